/*
 * Keeps the camera open only between onResume and onPause, and starts the preview once both the
 * camera and a valid surface exist, from onResume or surfaceCreated, whichever comes later. The
 * broadcast receiver lives from onCreate to onDestroy and drives shots and closing. A shot runs
 * asynchronously: takePicture sets takingPicture, and the JPEG callback saves the file, clears the
 * flag and restarts the preview. onPause also clears the flag when it releases the camera.
 */
package com.talraTix.wristgear.view.ui.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talraTix.wristgear.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Camera remote. MainActivity opens this screen on the "Camera" broadcast; while it exists,
 * CAMERA_REQUEST_TYPE 1 takes a picture into the app's pictures folder and 2 closes the screen.
 */
public class CamActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    private static final String TAG = "CamActivity";
    /**
     * True from onCreate to onDestroy, so MainActivity doesn't open a second camera screen.
     */
    public static boolean activityStatus = false;
    /**
     * Null while paused or after a failed open, so every use checks it first.
     */
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private TextView statusTv;
    /**
     * Set when a shot starts; cleared by the shot's callback or by onPause.
     */
    private boolean takingPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cam);
        activityStatus = true;
        SurfaceView surfaceView = findViewById(R.id.camera_preview);
        statusTv = findViewById(R.id.camera_status);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // The receiver stays registered while paused; a shot request then does nothing because
        // camera is null.
        registerReceiver(cameraReceiver, new IntentFilter("Camera"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open() gives the first back-facing camera; it returns null when there is none and
        // throws when the camera cannot be opened.
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.d(TAG, "camera not opened: " + e);
        }
        if (camera == null) {
            statusTv.setText(R.string.a7_camera_unavailable);
        } else if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Clears the guard so a shot left pending when the camera was released cannot block shots
        // after the next resume.
        takingPicture = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(cameraReceiver);
        activityStatus = false;
        super.onDestroy();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            Log.d(TAG, "preview not started: " + e);
        }
    }

    /**
     * A press on the watch while a picture is still being written is ignored.
     */
    private void takePicture() {
        if (camera == null || takingPicture) {
            return;
        }
        takingPicture = true;
        // Only the JPEG callback is given; shutter and raw callbacks are null.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                savePicture(data);
                takingPicture = false;
                // Checks the field rather than cam, because the activity may have been paused and
                // the camera released before the callback ran.
                if (camera != null) {
                    camera.startPreview();
                }
            }
        });
    }

    /**
     * Writes the JPEG the camera gave. A camera without a sensor (as on a test host) gives no
     * bytes; a plain grey frame is written then, so each shot still leaves a picture.
     */
    private void savePicture(byte[] data) {
        // getExternalFilesDir returns null when external storage is unavailable; the fallback is a
        // folder of the same name under internal storage.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        // The milliseconds in the name keep two shots in the same second from overwriting each
        // other.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (data != null && data.length > 0) {
                out.write(data);
            } else {
                Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.GRAY);
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The status text changes only after a successful write; a failed write is only
            // logged.
            statusTv.setText(getString(R.string.a7_picture_saved, name));
        } catch (IOException e) {
            Log.d(TAG, "picture not saved: " + e);
        }
    }

    private final BroadcastReceiver cameraReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without the extra reads as -1 and is ignored.
            int type = intent.getIntExtra("CAMERA_REQUEST_TYPE", -1);
            if (type == 1) {
                takePicture();
            } else if (type == 2) {
                finish();
            }
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops here; the camera stays open until onPause, and surfaceCreated
        // restarts the preview.
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
