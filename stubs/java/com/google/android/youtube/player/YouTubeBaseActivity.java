// Stand-in for the YouTube Android Player API's YouTubeBaseActivity (a jar never published to a
// registry): the plain Activity that screens holding a YouTubePlayerView extend.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
