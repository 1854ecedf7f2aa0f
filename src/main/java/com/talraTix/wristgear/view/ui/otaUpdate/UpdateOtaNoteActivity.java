/*
 * Shows the newest watch firmware available from the server and runs an over-the-air update on
 * request. On creation, a Retrofit call fills in the version and notes and remembers the firmware
 * URL. Confirming the update starts an AsyncTask that downloads the file to the cache directory
 * and hands its path to the BLE SDK's startOta. At the same time, a progress dialog is opened. The
 * progress_ongoing and connectionDisconnected callbacks then swap that dialog for a success or a
 * failure dialog. They reach the UI through the static mListenerota and dialog fields, guarded by
 * count. Analytics events are logged under BW_ names for Flash watches and BWD_ names for Delta
 * watches.
 */
package com.talraTix.wristgear.view.ui.otaUpdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import ce.com.cenewbluesdk.proxy.BleFactory;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.interfaces.AllInterface;
import com.talraTix.wristgear.SN88Universal.interfaces.CheckOTAProgress;
import com.talraTix.wristgear.model.data.response.ResponseOTAversion;
import com.talraTix.wristgear.model.webService.ApiUrl;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listener ota Update
 */
public class UpdateOtaNoteActivity extends Activity implements CheckOTAProgress, AllInterface.OnConnectionChange {

    private static final String TAG = "UserManualActivity";

    /**
     * Static so the static-state callbacks can reach them. onDestroy clears them so no destroyed
     * activity's views stay referenced.
     */
    private static TextView version_header, update_text,  txtTitle;

    /**
     * Last percentage reported by progress_ongoing; it is only written to the log.
     */
    public static Integer progresscount = 0;
    private ProgressBar progressBar;
    /**
     * Remains empty until the version request succeeds with a non-empty list. In that case new
     * URL("") throws in the download task, and the failure dialog is shown.
     */
    String binFileUrl = "";
    /**
     * The live instance. Callbacks run their UI work through it and do nothing once onDestroy has
     * set it to null.
     */
    public static UpdateOtaNoteActivity mListenerota;
    public static ProgressBar pgBar;
    /**
     * Whichever progress, success or failure dialog is showing. It is replaced on every
     * getDialFileProgress call, so callers dismiss the old one first.
     */
    public static Dialog dialog;
    private static LinearLayout success_done;
    /**
     * 0 while an update is in progress, and set to 1 once the success dialog has been shown. It
     * stops duplicate success dialogs and stops a later disconnect from being reported as a
     * failure.
     */
    private int count = 0;
    public String device_type;
    /**
     * Paired event names, one per watch family and action: BW_ for types containing "Flash", BWD_
     * for those containing "Delta".
     */
    private static final String BW_OTA_UpdateNow = "BW_OTA_UpdateNow";
    private static final String BWD_OTA_UpdateNow ="BWD_OTA_UpdateNow";

    private static final String BWD_OTA_CancelUpdate = "BWD_OTA_CancelUpdate";
    private static final String BW_OTA_CancelUpdate ="BW_OTA_CancelUpdate";


    private static final String BWD_OTA_ConfUpdate = "BWD_OTA_ConfUpdate";
    private static final String BW_OTA_ConfUpdate ="BW_OTA_ConfUpdate";

    private static final String BW_OTA_RetryUpdate = "BW_OTA_RetryUpdate";
    private static final String BWD_OTA_RetryUpdate ="BWD_OTA_RetryUpdate";

    private static final String BW_OTA_UpdateDone = "BW_OTA_UpdateDone";
    private static final String BWD_OTA_UpdateDone ="BWD_OTA_UpdateDone";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ota_note);
        // Registered before any dialog exists, so callbacks arriving now pass the mListenerota
        // check but are still dropped by the pgBar and dialog null checks.
        mListenerota = this;
        version_header = findViewById(R.id.version_header);
        update_text = findViewById(R.id.update_text);
        TextView watch_system_update = findViewById(R.id.welcome_tv);
        watch_system_update.setText(getString(R.string.watch_system_update));


        ImageView backImage = findViewById(R.id.back_arrow);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout softwareUpdate = findViewById(R.id.software_update_layout);
        softwareUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                device_type= SN80Constant.getWatchType(getApplicationContext());
                if (device_type.contains("Flash")){
                    EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_OTA_UpdateNow, BW_OTA_UpdateNow);
                }else if (device_type.contains("Delta")){
                    EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_OTA_UpdateNow, BWD_OTA_UpdateNow);

                }

                showDialog();


            }
        });

        // The fetch starts immediately, so Update tapped before it answers downloads from an empty
        // URL and ends in the failure dialog.
        geOTAList();



    }

    @Override
    protected void onDestroy() {
        // Statics are cleared only when this is still the registered instance. A newer instance
        // created before this one is destroyed keeps its views and dialog.
        if (mListenerota == this) {
            if (dialog != null) {
                dialog.dismiss();
            }
            mListenerota = null;
            dialog = null;
            pgBar = null;
            version_header = null;
            update_text = null;
            txtTitle = null;
            success_done = null;
        }
        super.onDestroy();
    }

    /**
     * Show ota update confirm dialog
     */
    private void showDialog() {

        // Confirmation dialog, held only locally. Being non-cancelable, it closes only through its
        // two buttons.
        final Dialog appControlDialog = new Dialog(UpdateOtaNoteActivity.this);
        appControlDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appControlDialog.setCancelable(false);
        appControlDialog.setContentView(R.layout.custom_ota_dialog);
        appControlDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView retry = appControlDialog.findViewById(R.id.txt_retry);
        TextView cancel = appControlDialog.findViewById(R.id.txt_cancel);
        TextView subHead = appControlDialog.findViewById(R.id.txt_subhead);
        TextView title = appControlDialog.findViewById(R.id.txt_title);

        title.setText("Update confirmation");
        subHead.setText("Are you sure you want to update your watch firmware?");
        cancel.setText("Cancel");
        retry.setText("Update");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                device_type= SN80Constant.getWatchType(getApplicationContext());
                if (device_type.contains("Flash")){
                    EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_OTA_CancelUpdate, BW_OTA_CancelUpdate);
                }else if (device_type.contains("Delta")){
                    EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_OTA_CancelUpdate, BWD_OTA_CancelUpdate);
                }
                appControlDialog.dismiss();
            }
        });

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                device_type= SN80Constant.getWatchType(getApplicationContext());
                if (device_type.contains("Flash")){
                    EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_OTA_ConfUpdate, BW_OTA_ConfUpdate);
                }else if (device_type.contains("Delta")){
                    EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_OTA_ConfUpdate, BWD_OTA_ConfUpdate);
                }
                appControlDialog.dismiss();
                // The task runs its work off the UI thread and posts any failure back with
                // runOnUiThread. The progress dialog opened on the next line is therefore already
                // in dialog when the failure handler dismisses it.
                new downloadUrl().execute();
                getDialFileProgress(R.string.update_firm, 0);

            }
        });

        appControlDialog.show();


    }

    /**
     * get newest ota software detail
     */
    private void geOTAList() {
        progressBar = findViewById(R.id.Usermanual_progress);
        progressBar.setVisibility(View.VISIBLE);
        // The argument 6 is sent to the version endpoint unchanged. A failed or unsuccessful call
        // leaves binFileUrl as it was.
        ApiUrl.getRetroServiceWatchList().getOTAversion(6).enqueue(new Callback<List<ResponseOTAversion>>() {
            @Override
            public void onResponse(Call<List<ResponseOTAversion>> call, Response<List<ResponseOTAversion>> response) {
                progressBar.setVisibility(View.GONE);
                // A null version_header means onDestroy already ran, so the late response is
                // ignored. An unsuccessful status only hides the spinner.
                if (response.isSuccessful() && version_header != null) {

                    if (response.body().size()!=0) {
                        // Only the first entry of the list is used; the rest are ignored.
                        binFileUrl = response.body().get(0).getOtaFile();

                        // The version string is formatted by Versions_concat, which needs at least
                        // four characters.
                        version_header.setText("OTA version: " + Versions_concat(response.body().get(0).getOtaVersion()));
                        update_text.setText(response.body().get(0).getDescription());
                    }else {
                        Toast.makeText(UpdateOtaNoteActivity.this, "Something went wrong ,Please try again!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ResponseOTAversion>> call, Throwable t) {
                Log.d(TAG, "CheckError:" + call);
                call.cancel();
                progressBar.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Software update progress dialog
     */
    private void getDialFileProgress(int message, int status) {
        // Builds a new dialog each time and repoints the static dialog, pgBar, txtTitle and
        // success_done fields. Status 1 shows success, 2 shows failure, and any other value, such
        // as 0, leaves the progress bar visible.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.custom_progress_dialog);
        pgBar = dialog.findViewById(R.id.progressBar_line);
        TextView ok = dialog.findViewById(R.id.txt_ok);
        txtTitle = dialog.findViewById(R.id.txt_title);
        success_done = dialog.findViewById(R.id.success_done_ota);
        LinearLayout fail_ota_layout = dialog.findViewById(R.id.fail_ota);

        TextView retry = dialog.findViewById(R.id.retry_txt);
        TextView cancel = dialog.findViewById(R.id.txt_cancel);
        txtTitle.setText(message);
        ok.setVisibility(View.GONE);
        fail_ota_layout.setVisibility(View.GONE);
        if (status == 1) {
            pgBar.setVisibility(View.GONE);
            success_done.setVisibility(View.VISIBLE);

            // The done event is logged each time a success dialog is built, which the count guard
            // limits to once per update run.
            device_type= SN80Constant.getWatchType(getApplicationContext());
            if (device_type.contains("Flash")){
                EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_OTA_UpdateDone, BW_OTA_UpdateDone);
            }else if (device_type.contains("Delta")){
                EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_OTA_UpdateDone, BWD_OTA_UpdateDone);

            }


        }
        else if (status == 2) {
            success_done.setVisibility(View.GONE);
            pgBar.setVisibility(View.GONE);
            fail_ota_layout.setVisibility(View.VISIBLE);

        }
        Log.e(TAG, "SyncDialstatus" + progresscount);

        ok.setVisibility(View.GONE);

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                device_type= SN80Constant.getWatchType(getApplicationContext());
                if (device_type.contains("Flash")){
                    EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_OTA_RetryUpdate, BW_OTA_RetryUpdate);
                }else if (device_type.contains("Delta")){
                    EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_OTA_RetryUpdate, BWD_OTA_RetryUpdate);
                }

                // Retry starts a new download and progress dialog only while the watch is
                // connected. Otherwise a toast is shown and the failure dialog stays open.
                if (SN88Constant.getConnectionStatus(UpdateOtaNoteActivity.this)) {
                    dialog.dismiss();
                    new downloadUrl().execute();
                    getDialFileProgress(R.string.update_firm, 0);

                } else {
                    Toast.makeText(UpdateOtaNoteActivity.this, "Make sure your watch is within the range and connected to the app.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back finishes the activity, and onDestroy then dismisses this dialog and
                // clears the static fields.
                onBackPressed();
            }
        });


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        success_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        dialog.show();
    }

    /**
     * Ota update progress percentage value
     * @param percentage ota update percentage
     */
    @Override
    public void progress_ongoing(final int percentage) {
        Log.e("starus countttt", "->" + percentage);
        progresscount = percentage;


        // Progress that arrives before any progress dialog exists, or after onDestroy, is only
        // recorded in progresscount.
        if (pgBar != null && dialog != null && mListenerota != null) {


            // Example: 40 sets the bar to 40 and resets count to 0, and 100 then posts a success
            // dialog and sets count to 1. A second 100 posts again but finds count at 1 and does
            // nothing.
            if (percentage == 100) {
                mListenerota.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (count == 0) {
                            Log.e("progress complete", "->");
                            dialog.dismiss();
                            getDialFileProgress(R.string.update_success_ota, 1);
                            count++;
                        }
                    }
                });
            } else {
                count = 0;
                pgBar.setProgress(percentage);
            }

        }



    }


    /**
     *  watch disconnected; shows the failure dialog unless the update already completed
     */
    @Override
    public void connectionDisconnected() {
        Log.e("disconnected", "->");
        if (dialog != null && pgBar != null && mListenerota != null) {

            mListenerota.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A disconnect with count still 0 replaces the progress dialog with the
                    // failure dialog (status 2). After 100 has been handled, count is 1 and a
                    // disconnect leaves the success dialog alone.
                    if (count == 0) {
                        dialog.dismiss();
                        getDialFileProgress(R.string.fail_ota, 2);

                    }
                }
            });
        }
    }


    public String Versions_concat(String Result) {
        char[] NodeKey = Result.toCharArray();
        String value = NodeKey[0] + "." + NodeKey[1] + "." + NodeKey[2] + "." + NodeKey[3];
        return value;
    }


    /**
     * class download update url
     */
    private class downloadUrl extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // A fixed name, so each download overwrites the previous firmware file.
            String filePath = App.mContext.getCacheDir()
                    + "/ota/newotaversion" + ".bin";

            File debugoutFile = new File(
                    App.mContext.getCacheDir()
                            + "/ota/");
            // mkdir creates only the final ota folder and its result is ignored. If the folder is
            // missing, FileOutputStream throws and the outer catch shows the failure dialog.
            debugoutFile.mkdir();

            try {

                URL fileUrl = new URL(binFileUrl);
                try {
                    // This instrumented connection supplies only the content length. The bytes are
                    // read from a separate stream that openStream opens on the same URL.
                    URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(fileUrl.openConnection());
                    int contentLength = urlConnection.getContentLength();

                    try (DataInputStream stream = new DataInputStream(FirebasePerfUrlConnection.openStream(fileUrl));
                         DataOutputStream fos = new DataOutputStream(new FileOutputStream(filePath))) {
                        // With a known length, the whole file is read into one array of that size,
                        // and readFully throws if the stream ends early. An unknown length (-1) is
                        // copied in 8192-byte chunks until end of stream.
                        if (contentLength >= 0) {
                            byte[] buffer = new byte[contentLength];
                            stream.readFully(buffer);
                            fos.write(buffer);
                        } else {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = stream.read(buffer)) != -1) {
                                fos.write(buffer, 0, read);
                            }
                        }
                        fos.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rethrown so that the outer catch, not this one, decides the failure handling
                    // and shows the failure dialog.
                    throw e;
                }



                File outputFile = new File(filePath);

                Log.d(TAG, "file processed" + filePath);

                // Payload for startOta. The File value is written out through its string form, its
                // path. netVer and devVer are both the constant "1".
                JSONObject json = new JSONObject();
                try {
                    json.put("url", outputFile);
                    json.put("netVer", "1");
                    json.put("devVer", "1");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JsonParser jsonParser = new JsonParser();
                // Gson reparses the text, and String.valueOf turns it back into JSON text for the
                // SDK call.
                JsonObject jsonObject = jsonParser.parse(json.toString()).getAsJsonObject();


                BleFactory.getInstance().getK6Proxy().startOta(String.valueOf(jsonObject));

            } catch (final Exception e) {
                e.printStackTrace();
                UpdateOtaNoteActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the failure dialog only if this activity is still the registered
                        // instance, so a destroyed activity never opens one.
                        if (mListenerota == UpdateOtaNoteActivity.this) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            getDialFileProgress(R.string.fail_ota, 2);
                        }
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


        }


    }
}
