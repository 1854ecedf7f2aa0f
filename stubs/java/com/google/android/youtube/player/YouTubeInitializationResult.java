// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (a jar never published to
// a registry): why a player could not be set up.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /** initialize was given no developer key. */
    DEVELOPER_KEY_INVALID
}
