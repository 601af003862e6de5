/* Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no registry serves: only the members this app calls. */
package com.google.android.youtube.player;

/**
 * Why a player failed to initialize. The app names no result, and the stand-in player never
 * fails, so there are no constants.
 */
public enum YouTubeInitializationResult {
}
