// Stand-in for the YouTube Android Player API's YouTubePlayer (a jar never published to a registry):
// a player that is given a video by its id, and the listener told when a player is ready.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void loadVideo(String videoId);

    /** What made the player: a YouTubePlayerView. */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
