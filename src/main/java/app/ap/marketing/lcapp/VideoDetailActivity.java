/*
 * Plays one YouTube video inside an AppCompat activity. onCreate reads the video reference passed
 * in the intent under videoEmbed, then initializes the player view with the configured API key.
 * The success callback loads that video.
 */
package app.ap.marketing.lcapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import app.ap.YouTubeConfig;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class VideoDetailActivity extends AppCompatActivity {

    YouTubePlayerView aYouTubePlayerView;
    YouTubePlayer.OnInitializedListener aOnInitializedListener;
    String url = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);

        aYouTubePlayerView = findViewById(R.id.playerYoutubeProd);

        // This is read before initialize so the callback can use it. An intent without this extra
        // leaves url null.
        url = getIntent().getStringExtra("videoEmbed");

        aOnInitializedListener = new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                Log.d("onClick", "Initilizing player Successfully");
                // loadVideo takes a video id and starts playing it once the player is ready.
                youTubePlayer.loadVideo(url);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                // A failure is only logged; the user sees no message.
                Log.d("onClick", "Initilizing player Failed");
            }
        };

        aYouTubePlayerView.initialize(YouTubeConfig.getApiKey(), aOnInitializedListener);
    }
}
