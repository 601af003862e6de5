/* Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no registry serves: only the members this app calls. */
package com.google.android.youtube.player;

/**
 * A player handed out by a Provider once it is initialized.
 */
public interface YouTubePlayer {

    /**
     * Loads the video with the given YouTube id and plays it.
     */
    void loadVideo(String videoId);

    /**
     * Something that initializes players, such as a YouTubePlayerView.
     */
    interface Provider {
    }

    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
