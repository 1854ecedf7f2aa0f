/*
 * Fetches watch firmware (OTA) details from a remote API and reports them to a WatchViewModel
 * through its LiveData fields, and can stream a downloaded response body to a file on external
 * storage. getFirmwareDetails lists the watches, keeps entries whose name matches a fixed string
 * ignoring case, and calls getOTA with each match's id. getOTA then posts the version and turns
 * off the progress flag. Each Rx chain subscribes on the io scheduler and delivers results on the
 * ui scheduler. Subscriptions made by getFirmwareDetails and getOTA go into one shared
 * CompositeDisposable, which onClear clears.
 */
package com.talraTix.wristgear.model.db;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.talraTix.wristgear.core.AppSchedulerProvider;
import com.talraTix.wristgear.core.BaseViewModel;
import com.talraTix.wristgear.core.SchedulerProvider;
import com.talraTix.wristgear.model.SDK.BLEApiHelper;
import com.talraTix.wristgear.model.api.Api;
import com.talraTix.wristgear.model.data.WatchList;
import com.talraTix.wristgear.model.data.WatchOTA;
import com.talraTix.wristgear.viewmodel.WatchViewModel;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

public class DataRepository implements BaseViewModel {
    private BLEApiHelper bleApiHelper;
    private SchedulerProvider schedulerProvider;
    /**
     * Shared by getFirmwareDetails and getOTA so that one onClear call disposes every request they
     * started; clear() leaves the container usable for later subscriptions.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    private Api api;

    @Inject
    DataRepository(BLEApiHelper bleApiHelper, AppDatabase appDatabase, Api api, AppSchedulerProvider schedulerProvider) {
        this.bleApiHelper = bleApiHelper;
        this.schedulerProvider = schedulerProvider;
        this.api = api;
    }

    public void getSleepData() {
        // Passes the request straight to the BLE helper; no result is handled here.
        bleApiHelper.getSleepData();
    }


    public void getFirmwareDetails(WatchViewModel viewModel) {
        api.getWatchList()
                .observeOn(schedulerProvider.ui())
                .subscribeOn(schedulerProvider.io())
                .subscribe(new Observer<List<WatchList>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(List<WatchList> watchLists) {
                        // Tracks whether any entry matched, because only getOTA turns the progress
                        // flag off once a request is made; for example, a list with no matching
                        // name turns it off below instead.
                        boolean requested = false;
                        for (WatchList watchList : watchLists) {
                            // The null check skips unnamed entries before the case-insensitive
                            // comparison. Two matching entries start two independent getOTA
                            // requests.
                            if (watchList.getWatch_name() != null && watchList.getWatch_name().equalsIgnoreCase("Wanderer")) {
                                getOTA(watchList.id, viewModel);
                                requested = true;
                            }
                        }
                        if (!requested) {
                            viewModel.otaVersionProgressStatus.postValue(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clears the progress flag so the UI stops waiting; String.valueOf turns a
                        // null message into the text "null" before logging.
                        viewModel.otaVersionProgressStatus.postValue(false);
                        Log.d("DronaD", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    public void getOTA(int id, WatchViewModel viewModel) {
        api.getOTA(id)
                .observeOn(schedulerProvider.ui())
                .subscribeOn(schedulerProvider.io())
                .subscribe(new Observer<List<WatchOTA>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(List<WatchOTA> list) {
                        // The flag is cleared before scanning, so it is off even when no entry in
                        // the list matches.
                        viewModel.otaVersionProgressStatus.postValue(false);
                        for (WatchOTA watchOTA : list) {
                            if (watchOTA.getWatch_name() != null && watchOTA.getWatch_name().equalsIgnoreCase("Wanderer")) {
                                // postValue hands the value to the main thread; if several entries
                                // match before it runs, observers may only receive the last posted
                                // version.
                                viewModel.otaVersion.postValue(watchOTA.ota_version);
                                Log.d("DronaD", watchOTA.ota_file);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        viewModel.otaVersionProgressStatus.postValue(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Handles results the same way as getOTA, but its data comes from the getOTABinfile endpoint.
     */
    public void getOTAcheck(int id, WatchViewModel viewModel) {
        api.getOTABinfile(id)
                .observeOn(schedulerProvider.ui())
                .subscribeOn(schedulerProvider.io())
                .subscribe(new Observer<List<WatchOTA>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<WatchOTA> list) {
                        viewModel.otaVersionProgressStatus.postValue(false);
                        for (WatchOTA watchOTA : list) {
                            if (watchOTA.getWatch_name() != null && watchOTA.getWatch_name().equalsIgnoreCase("Wanderer")) {
                                viewModel.otaVersion.postValue(watchOTA.ota_version);
                                Log.d("DronaD", watchOTA.ota_file);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        viewModel.otaVersionProgressStatus.postValue(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void downloadOTAFile(String index) {
        api.getOTAFile(index)
                .observeOn(schedulerProvider.ui())
                .subscribeOn(schedulerProvider.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // onNext runs on the ui scheduler, so the disk write is moved to an
                        // AsyncTask background thread; the logged text carries the true or false
                        // result.
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... voids) {
                                Log.d("DronaF", "file download was a success? " + writeResponseBodyToDisk(responseBody));
                                return null;
                            }
                        }.execute();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            // Always writes ota.zip at the external storage root; FileOutputStream without append
            // truncates any existing file there.
            File futureStudioIconFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ota.zip");

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies in 4096-byte chunks until read returns -1, writing only the bytes
                // actually read in each pass.
                byte[] fileReader = new byte[4096];

                // contentLength can be -1 when the size is unknown; it is only used in the
                // progress log.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    // Running total for the log; a 10000-byte body whose reads fill the buffer
                    // logs 4096, 8192, then 10000.
                    fileSizeDownloaded += read;

                    Log.d("DronaF", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onClear() {
        // Disposes the tracked subscriptions so no further LiveData posts come from those
        // requests.
        disposable.clear();
    }
}
