/*
 * Displays the watch's user manual as a PDF bundled in the app assets. onCreate records a screen
 * event under the class tag, sets the title and back arrow, then calls openpdf. openpdf shows a
 * progress bar for a fixed five seconds and picks the manual from stored device values. Device 3
 * from SN88Constant loads one file; otherwise a device of 2 from SN80Constant loads the Delta
 * manual, and any other combination leaves the viewer empty.
 */
package com.talraTix.wristgear.view.ui.watch;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.github.barteksc.pdfviewer.PDFView;

public class UserManualActivity extends Activity {
    /**
     * The tag is passed as both the event name and its value in the call in onCreate.
     */
    private static String TAG = "UserManualActivity";
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), TAG, TAG);
        setContentView(R.layout.activity_usermanual);
        TextView tv = (TextView) findViewById(R.id.welcome_tv);
        tv.setText(getString(R.string.user_manual));
        ImageView imageView=(ImageView) findViewById(R.id.back_arrow);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        openpdf();
    }
    private void openpdf() {
        progressBar = (ProgressBar) findViewById(R.id.Usermanual_progress);
        progressBar.setVisibility(View.VISIBLE);
        // The spinner is hidden on a timer rather than when loading finishes, so it goes away
        // after 5000 ms whether or not the PDF has rendered. A Handler made with no argument binds
        // to the calling thread's looper, here the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);

            }
        }, 5000);
        PDFView pdfView = (PDFView) findViewById(R.id.pdfView);

        if(SN88Constant.getConnectedDevice(App.mContext)==3)
        {
            // Both builder chains use the same settings: vertical scrolling from page 0,
            // double-tap zoom and antialiasing, with no annotations, password, scroll handle or
            // page spacing.
            pdfView.fromAsset("converted.pdf")
                    .enableSwipe(true) // allows to block changing pages using swipe
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .enableAnnotationRendering(false)
                    .password(null)
                    .scrollHandle(null)
                    .enableAntialiasing(true)
                    .spacing(0) // in dp
                    .load();
        }else
        {
            // This check is reached only when the device 3 check fails; the two checks read
            // different stores.
            if(SN80Constant.getDevice(App.mContext)==2)
            {


                pdfView.fromAsset("deltausermanual.pdf")
                        .enableSwipe(true) // allows to block changing pages using swipe
                        .swipeHorizontal(false)
                        .enableDoubletap(true)
                        .defaultPage(0)
                        .enableAnnotationRendering(false)
                        .password(null)
                        .scrollHandle(null)
                        .enableAntialiasing(true)
                        .spacing(0) // in dp
                        .load();

            }
        }


    }
}
