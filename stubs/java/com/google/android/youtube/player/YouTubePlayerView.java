/* Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no registry serves: only the members this app calls. */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The view a player draws in. The real player needs the YouTube app; this stand-in's player shows
 * the loaded video's id as text ("Video: id") in a TextView inside the view.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView videoText;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoText = new TextView(context);
        videoText.setGravity(Gravity.CENTER);
        addView(videoText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Reports success to the listener, posted to the main thread, with a player bound to this
     * view. The API key is not checked.
     */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        final YouTubePlayer player = new TextPlayer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
                }
            }
        });
    }

    private class TextPlayer implements YouTubePlayer {

        @Override
        public void loadVideo(String videoId) {
            videoText.setText("Video: " + videoId);
        }
    }
}
