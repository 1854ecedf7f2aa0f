/*
 * Plays one tutorial video in an embedded YouTube player, with its description below it. The
 * starting intent supplies the video id and the text as extras. onCreate binds the views first,
 * then reads the extras, then initializes the player, whose success callback loads the video and
 * sets the text. It extends YouTubeBaseActivity because this library's YouTubePlayerView must be
 * hosted by that activity type.
 */
package com.talraTix.wristgear.view.ui.watch;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talraTix.wristgear.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class VideoTutorialActivity extends YouTubeBaseActivity {
    /**
     * Both stay null if the intent carries no extras; urlLink holds a bare video id, not a full
     * link.
     */
    String urlLink, contentQA;
    private TextView txtContent;
    private YouTubePlayerView youtube_player;
    private ImageView backArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_tutorial);
        initViews();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            urlLink = (String) bundle.get("videoUrl");
            contentQA = (String) bundle.get("videoContent");

        }
        initializeplayer();


    }

    private void initViews() {
        youtube_player = (YouTubePlayerView) findViewById(R.id.youtube_player);
        backArrow = (ImageView) findViewById(R.id.back_arrow);
        txtContent = (TextView) findViewById(R.id.txt_content);
        // contentQA is still null here because the extras are read after initViews returns; the
        // text is set again in the player's success callback.
        txtContent.setText(contentQA);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed applies the normal back handling instead of calling finish
                // directly.
                onBackPressed();
            }
        });
    }


    private void initializeplayer() {
        // initialize works asynchronously and reports its outcome through the listener below.
        youtube_player.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {

                        youTubePlayer.loadVideo(urlLink);

                        txtContent.setText(contentQA);

                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                        // On failure no video is loaded and the result is only logged.
                        Log.e("Failed", youTubeInitializationResult.toString() + "");
                    }
                }

        );


    }
}
