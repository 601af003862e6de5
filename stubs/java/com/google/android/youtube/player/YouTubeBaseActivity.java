/* Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no registry serves: only the members this app calls. */
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * An activity that can host a YouTubePlayerView. The stand-in player needs nothing from it.
 */
public class YouTubeBaseActivity extends Activity {
}
