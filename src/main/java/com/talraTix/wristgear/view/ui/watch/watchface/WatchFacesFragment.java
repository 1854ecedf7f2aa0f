/*
 * Shows a grid of watch-face previews for the connected watch and lets the user pick a built-in
 * face, open the custom-face screen, or browse and install a cloud face. The grid first holds
 * local drawables chosen by the stored watch type. The host activity is then asked for saved
 * backgrounds, which arrive through updateBackgroundImage. Tapping the cloud row chains three
 * network calls (watch list, face count, face images) that rebuild the grid from downloaded
 * previews and reveal the submit button. Submit runs downloadUrl on a background thread to fetch a
 * binary and pass it to the watch over one of two BLE paths, while a progress dialog is fed by
 * BtManager's LiveData or by crpFileTransListener. Shared fields such as dialog, pgBar, textOk,
 * status and dialogShownOnce link these steps, and most exits replace this fragment with a fresh
 * instance.
 */
package com.talraTix.wristgear.view.ui.watch.watchface;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ce.com.cenewbluesdk.proxy.BleFactory;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.BtManager;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.model.data.BackgroundImageModel;
import com.talraTix.wristgear.model.data.response.WatchCountResponseDatum;
import com.talraTix.wristgear.model.data.response.WatchListImageResponseDatum;
import com.talraTix.wristgear.model.data.response.WatchListResponseDatum;
import com.talraTix.wristgear.model.db.WatchFaceBackground;
import com.talraTix.wristgear.model.webService.ApiUrl;
import com.talraTix.wristgear.model.webService.RetroClient;
import com.talraTix.wristgear.model.webService.RetroService;
import com.talraTix.wristgear.view.adapter.WatchFacesAdapter;
import com.talraTix.wristgear.view.ui.services.BleConnectHelper;
import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.bean.CRPCustomizeWatchFaceInfo;
import com.crrepa.ble.conn.bean.CRPWatchFaceInfo;
import com.crrepa.ble.conn.callback.CRPDeviceDisplayWatchFaceCallback;
import com.crrepa.ble.conn.callback.CRPDeviceWatchFaceCallback;
import com.crrepa.ble.conn.callback.CRPDeviceWatchFaceStoreCallback;
import com.crrepa.ble.conn.listener.CRPFileTransListener;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the header buttons and as the adapter's item-click listener,
 * so every tap on this screen arrives through onClick or onAdapterViewClick.
 */
public class WatchFacesFragment extends Fragment implements View.OnClickListener, WatchFacesAdapter.OnAdapterItemClickListener {

    private static final String TAG = "WatchFacesFragment";
    private WatchFacesAdapter watchFacesAdapter;
    private RecyclerView watchFacesGrid;
    private Button createCustomWatchFace;
    private TextView createCouldWatchFace;
    private RelativeLayout layoutWatchFaces;
    /**
     * Backing list for the grid. prepareData and getWatchListImage replace it rather than edit it,
     * so setAdapter must run after each swap for the grid to show the new list.
     */
    private List<WatchFaceBackground> mWatchFaces;
    private ProgressBar progressBarCyclic;
    private Button btnSubmit;
    private View divider;
    private ImageView backArrow;
    ImageView watchInfo;
    private TextView welcomeTv;
    /**
     * Analytics event names for "Flash" watches; each one is passed to EventUpdate as both the key
     * and the value.
     */
    private static String TAG1 = "BW_Watch_WatchFace";
    private static String TAG2 = "BW_WatchFace_Cloud";
    private static String TAG3 = "BW_WatchFace_CustomWatchFace";
    private int selectedBackgroundImageFromDrawable = -1;
    private int bgImageSelectedFrom = -1;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * first initialises this class; timer, download and transfer callbacks post through it before
     * touching views.
     */
    private static Handler handler = new Handler();
    Context m_contex;
    ProgressBar pgBar;
    TextView textOk, textcancel, textretry;
    CRPBleConnection crpBleConnection;
    /**
     * Static, so it is shared by every instance of this fragment; getWatchListImage appends each
     * response URL to it and nothing in this class removes entries.
     */
    public static ArrayList<String> watchImageList = new ArrayList<String>();
    CRPDeviceDisplayWatchFaceCallback crpDeviceDisplayWatchFaceCallback;
    CRPDeviceWatchFaceCallback crpDeviceWatchFaceCallback;
    CRPCustomizeWatchFaceInfo crpCustomizeWatchFaceInfo;
    CRPDeviceWatchFaceStoreCallback crpDeviceWatchFaceStoreCallback;
    CRPWatchFaceInfo crpWatchFaceInfo;
    /**
     * Listener that showDialog's OK button uses to signal that a transfer is starting.
     */
    public CRPFileTransListener crpWatchFaceTransListener;
    public String device_type;
    /**
     * Set by crpFileTransListener when a transfer starts or reports more than 1 percent; the
     * 40-second timer in getDialFileProgress reads it to decide whether to abandon the transfer.
     */
    private boolean status;

    private RetroService retroService;
    private RetroService retroServiceImage;
    List<BackgroundImageModel> watchFaceArrayList = null;
    /**
     * Number of cloud faces reported for the matched watch; getWatchCount uses it as the page
     * size, so a single page 0 request covers all of them.
     */
    private int watchCount;
    /**
     * Analytics event names for "Delta" watches, used the same way as the "Flash" names above.
     */
    private static String BWD_Watch_WatchFace = "BWD_Watch_WatchFace";
    private static String BWD_WatchFace_Cloud = "BWD_WatchFace_Cloud";
    private static String BWD_WatchFace_DialId = "BWD_WatchFace_DialId";
    private static String BW_WatchFace_DialId = "BW_WatchFace_DialId";
    private static String BW_InstructionsIcon_Clicked = "BW_InstructionsIcon_Clicked";
    private static String BW_InstructionsIcon_Seen = "BW_InstructionsIcon_Seen";
    private static String BW_InstructionsIcon_Done = "BW_InstructionsIcon_Done";
    private static String BWD_InstructionsIcon_Clicked = "BWD_InstructionsIcon_Clicked";
    private static String BWD_InstructionsIcon_Seen = "BWD_InstructionsIcon_Seen";
    private static String BWD_InstructionsIcon_Done = "BWD_InstructionsIcon_Done";
    /**
     * Holds the grid size after setAdapter and the last tapped position after onAdapterViewClick.
     * downloadUrl passes whichever is current as the face index of CRPCustomizeWatchFaceInfo.
     */
    private int watchFaceInfoList;
    /**
     * Keeps the progress dialog from being shown twice in one transfer cycle; it is cleared by the
     * OK buttons and by onDownloadFailed.
     */
    private Boolean dialogShownOnce = false;
    /**
     * Static, so a new fragment created after a transfer still holds and can dismiss the dialog
     * opened by the previous instance.
     */
    public static Dialog dialog = null;
    private BtManager listener;

    public WatchFacesFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored; the result is the same as calling the empty constructor.
     */
    public static WatchFacesFragment newInstance(String param1, String param2) {
        return new WatchFacesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * initViews also loads the grid, so the adapter exists before onViewCreated asks the activity
     * for saved backgrounds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_watch_faces, container, false);

        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((WatchFaceActivity) getActivity()).getWatchFaceBackground();
    }

    /**
     * Binds views and registers this fragment as their click listener. The cloud row and custom
     * button start hidden and are shown again at the end of initWatchFacesGrid. The spinner stays
     * hidden until a network load begins.
     */
    private void initViews(View view) {
        welcomeTv = view.findViewById(R.id.welcome_tv);
        backArrow = view.findViewById(R.id.back_arrow);
        divider = view.findViewById(R.id.divider);
        watchInfo = view.findViewById(R.id.watch_info);
        watchFacesGrid = view.findViewById(R.id.watch_faces_grid);
        createCustomWatchFace = view.findViewById(R.id.create_custom_watch_faces);
        layoutWatchFaces = view.findViewById(R.id.layout_watch_faces);
        createCouldWatchFace = view.findViewById(R.id.create_could_watch_faces);
        btnSubmit = view.findViewById(R.id.btn_submit);
        progressBarCyclic = view.findViewById(R.id.progressBar_cyclic);

        layoutWatchFaces.setVisibility(View.GONE);
        createCustomWatchFace.setVisibility(View.GONE);

        createCustomWatchFace.setOnClickListener(this);
        layoutWatchFaces.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        watchInfo.setOnClickListener(this);

        progressBarCyclic.setVisibility(View.GONE);
        initWatchFacesGrid();

    }

    /**
     * Prepares the two Retrofit services used by the cloud chain: one for getWatchList and one for
     * the count and image calls. It also sets up a two-column grid and the local faces. The info
     * icon is hidden for "Flash" and shown for "Delta"; any other type keeps the layout's default
     * visibility.
     */
    private void initWatchFacesGrid() {
        btnSubmit.setVisibility(View.GONE);

        RetroClient retroClient = new RetroClient(getActivity());
        retroService = ApiUrl.getRetroServiceWatchList();

        retroServiceImage = ApiUrl.getRetroServiceWatchCountImage();


        layoutWatchFaces.setVisibility(View.VISIBLE);
        createCustomWatchFace.setVisibility(View.VISIBLE);

        welcomeTv.setText("Watch Faces");
        watchFacesGrid.setHasFixedSize(true);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

        watchFacesGrid.setLayoutManager(layoutManager);
        prepareData();

        // The type is matched with contains here, while prepareData uses equals, so a type string
        // that merely includes "Flash" is treated as "Flash" for analytics and the icon only.
        device_type = SN80Constant.getWatchType(getContext());
        if (device_type != null) {
            if (device_type.contains("Flash")) {
                EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG1, TAG1);
                watchInfo.setVisibility(View.GONE);

            } else if (device_type.contains("Delta")) {
                EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Watch_WatchFace, BWD_Watch_WatchFace);
                watchInfo.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_custom_watch_faces:
                EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG3, TAG3);
                ((WatchFaceActivity) Objects.requireNonNull(getActivity())).addFragment(new CustomWatchFacesFragment());
                break;
            case R.id.layout_watch_faces:
                // The watch type is re-read on each tap so the analytics event follows the
                // currently stored type.
                device_type = SN80Constant.getWatchType(getContext());
                if (device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG2, TAG2);
                } else if (device_type.contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_WatchFace_Cloud, BWD_WatchFace_Cloud);
                }

                // A null active network means no connection; then only an alert is shown and the
                // screen stays in local mode.
                ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm.getActiveNetworkInfo() == null) {
                    new AlertDialog.Builder(getContext())
                            .setTitle(getResources().getString(R.string.app_name))
                            .setMessage(getResources().getString(R.string.internet_error))
                            .setPositiveButton("OK", null).show();
                } else {

                    // Switches the screen to cloud mode: Constants.isWatch becomes 2, the local
                    // controls and divider are hidden, and the spinner stays up until one of the
                    // three network callbacks hides it.
                    mWatchFaces.clear();
                    mWatchFaces = new ArrayList<>();
                    Constants.isWatch = 2;
                    progressBarCyclic.setVisibility(View.VISIBLE);
                    layoutWatchFaces.setVisibility(View.GONE);
                    createCustomWatchFace.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    welcomeTv.setText("Cloud Watch Faces");
                    getWatchList();
                }


                break;
            case R.id.watch_info:
                device_type = SN80Constant.getWatchType(getContext());
                if (device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_InstructionsIcon_Clicked, BW_InstructionsIcon_Clicked);
                } else if (device_type.contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_InstructionsIcon_Clicked, BWD_InstructionsIcon_Clicked);
                }
                info_ShowDialog();
                break;
            case R.id.back_arrow:
                getActivity().finish();
                break;
            case R.id.btn_submit:
                // Same connectivity check as the cloud row; without a network nothing is
                // downloaded.
                ConnectivityManager cm1 = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm1.getActiveNetworkInfo() == null) {
                    new AlertDialog.Builder(getContext())
                            .setTitle(getResources().getString(R.string.app_name))
                            .setMessage(getResources().getString(R.string.internet_error))
                            .setPositiveButton("OK", null).show();
                } else {
                    // The flag is set back to true by the OK button in getDialFileProgress and by
                    // the Done button of the info dialog.
                    SN80Constant.watchFace_delta_updating = false;
                    // The download runs on a background thread. Its progress callbacks update
                    // pgBar and textOk through handler posts, which run only after this click
                    // handler returns, and by then getDialFileProgress has created both views.
                    new downloadUrl().execute(null, null, null);
                    getDialFileProgress(getViewLifecycleOwner());
                    progressBarCyclic.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    /**
     * Eight "Flash" previews in grid order; onAdapterViewClick maps positions 0 to 7 onto dial
     * names in the same order.
     */
    public static final Integer[] watchFaceImages = {R.drawable.default_watch_one,
            R.drawable.default_watch_two, R.drawable.default_watch_three, R.drawable.default_watch_four, R.drawable.default_watch_five,
            R.drawable.default_watch_six, R.drawable.custom_watch, R.drawable.watchface_new
    };
    /**
     * Four "Delta" previews shown by prepareData in this order.
     */
    public static final Integer[] watchFaceImages_Delta = {R.drawable.default_watchface_delta,
            R.drawable.watchface_delta_1, R.drawable.watchface_delta_2, R.drawable.cloud_watchface_delta
    };

    /**
     * Builds the local face list by exact match on the watch type: "Flash" gives 8 entries,
     * "Delta" gives 4, and any other type leaves mWatchFaces unchanged. Each entry carries only a
     * drawable id and empty text fields. setAdapter then rebinds the grid, and the list is
     * returned for updateBackgroundImage.
     */
    private List<WatchFaceBackground> prepareData() {
        m_contex = getContext();
        device_type = SN80Constant.getWatchType(m_contex);
        Log.d(TAG, "device_type :" + device_type);
        if (device_type.equals("Flash")) {
            mWatchFaces = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                WatchFaceBackground watchFaceBackground = new WatchFaceBackground(0L, "", " ", false, false, false, false, false, false, false, false, watchFaceImages[i], null);
                mWatchFaces.add(watchFaceBackground);
            }
        } else if (device_type.equals("Delta")) {
            mWatchFaces = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                WatchFaceBackground watchFaceBackground = new WatchFaceBackground(0L, "", " ", false, false, false, false, false, false, false, false, watchFaceImages_Delta[i], null);
                mWatchFaces.add(watchFaceBackground);
            }
        }
        setAdapter();
        return mWatchFaces;
    }

    /**
     * Called with the saved backgrounds. It rebuilds the local list and appends every saved entry
     * after the built-ins, so a "Flash" watch with 2 saved backgrounds ends with 10 entries in
     * mWatchFaces. The adapter receives only the saved list, through updateWatchFace.
     */
    public void updateBackgroundImage(List<WatchFaceBackground> watchFaceBackgrounds) {
        mWatchFaces = prepareData();
        if (watchFaceBackgrounds != null && watchFaceBackgrounds.size() > 1) {
            watchFaceBackgrounds.get(1).getBackgroundPic();
        }
        if (watchFaceBackgrounds != null && watchFaceBackgrounds.size() > 0) {
            for (int i = 0; i < watchFaceBackgrounds.size(); i++) {
                mWatchFaces.add(watchFaceBackgrounds.get(i));
            }
        }
        if (watchFacesAdapter != null) {
            watchFacesAdapter.updateWatchFace(watchFaceBackgrounds);
        }
    }

    /**
     * First step of the cloud chain. It scans every returned watch and calls getWatchCount with
     * the id of each one whose name equals the current type. reqDetail belongs to this callback
     * object, so it starts as null for every request.
     */
    private void getWatchList() {
        text_status = true;
        retroService.getWatchListData().enqueue(new Callback<List<WatchListResponseDatum>>() {
            WatchListResponseDatum reqDetail;
            int watchId;
            String watchName;


            @Override
            public void onResponse(Call<List<WatchListResponseDatum>> call, Response<List<WatchListResponseDatum>> response) {
                if (response.isSuccessful()) {
                    List<WatchListResponseDatum> watchResponse = response.body();

                    if (watchResponse != null) {
                        for (WatchListResponseDatum watchListResponseDatum : watchResponse) {
                            // Example: on a "Delta" watch with a response of [Flash id 1, Delta id
                            // 2], only getWatchCount(2) is called.
                            if (device_type.equals("Flash") && watchListResponseDatum.getWatchName().equals("Flash")) {
                                reqDetail = watchListResponseDatum;
                                watchId = watchListResponseDatum.getId();
                                getWatchCount(watchId);
                                Log.d(TAG, "watch name :" + watchListResponseDatum.getWatchName() +
                                        "  watch code : " + watchListResponseDatum.getWatchCode() +
                                        "  watch id :" + watchListResponseDatum.getId());
                            } else if (device_type.equals("Delta") && watchListResponseDatum.getWatchName().equals("Delta")) {
                                reqDetail = watchListResponseDatum;
                                watchId = watchListResponseDatum.getId();
                                getWatchCount(watchId);
                                Log.d(TAG, "watch name :" + watchListResponseDatum.getWatchName() +
                                        "  watch code : " + watchListResponseDatum.getWatchCode() +
                                        "  watch id :" + watchListResponseDatum.getId());

                            }


                        }

                    }
                }
                // A failed response, a null body or no matching name all leave reqDetail null, so
                // the spinner is hidden; otherwise it stays until the image step.
                if (reqDetail == null) {
                    progressBarCyclic.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<WatchListResponseDatum>> call, Throwable t) {
                Log.d(TAG, "CheckError:" + call);
                call.cancel();
                progressBarCyclic.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Second step. It reads the face count and requests page 0 with that count as the limit, so a
     * count of 12 leads to one getWatchListImage(id, 0, 12) call.
     */
    private void getWatchCount(int watchId) {
        retroServiceImage.getWatchCount(watchId).enqueue(new Callback<WatchCountResponseDatum>() {
            @Override
            public void onResponse(Call<WatchCountResponseDatum> call, Response<WatchCountResponseDatum> response) {
                if (response.isSuccessful()) {
                    WatchCountResponseDatum watchCountResponse = response.body();
                    watchCount = watchCountResponse.getCount();
                    getWatchListImage(watchId, 0, watchCount);
                }
            }

            @Override
            public void onFailure(Call<WatchCountResponseDatum> call, Throwable t) {
                call.cancel();
                progressBarCyclic.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Final step. mWatchFaces is replaced with a fresh list on every response, successful or not,
     * and one cloud entry is added per image URL. setAdapter rebinds after each added entry, and
     * the divider and submit button appear once at least one face has been found.
     */
    private void getWatchListImage(int id, int page, int limit) {

        retroServiceImage.getWatchListImage(id, page, limit).enqueue(new Callback<List<WatchListImageResponseDatum>>() {


            @Override
            public void onResponse(Call<List<WatchListImageResponseDatum>> call, Response<List<WatchListImageResponseDatum>> response) {
                progressBarCyclic.setVisibility(View.GONE);

                mWatchFaces = new ArrayList<>();
                if (response.isSuccessful()) {
                    List<WatchListImageResponseDatum> watchListImageResponse = response.body();
                    if (watchListImageResponse != null) {
                        for (int i = 0; i < watchListImageResponse.size(); i++) {
                            watchImageList.add(watchListImageResponse.get(i).getWatchImage());
                            Log.d(TAG, "response ID" + watchListImageResponse.get(i).getWatchImage());


                            // Entries whose URL contains an image extension become faces. Each one
                            // also carries the value of the entry just before it in the response,
                            // or null when it is the first entry.
                            if (watchListImageResponse.get(i).getWatchImage().contains(".jpeg") || watchListImageResponse.get(i).getWatchImage().contains(".png") || watchListImageResponse.get(i).getWatchImage().contains(".jpg") && i + 1 <= watchListImageResponse.size()) {
                                // i is always below the size, so the i + 1 check always holds; a
                                // URL with any of the three extensions qualifies. For [f1.bin,
                                // f1.png, f2.png] this yields two faces: f1.png carrying f1.bin,
                                // and f2.png carrying f1.png. Each entry has drawable id 0, since
                                // its image comes from the URL.
                                WatchFaceBackground watchFaceBackground = new WatchFaceBackground(0L, "", watchListImageResponse.get(i).getWatchImage(),
                                        false, false, false, false, false, false, false, false, 0, i > 0 ? watchListImageResponse.get(i - 1).getWatchImage() : null);
                                mWatchFaces.add(watchFaceBackground);
                                setAdapter();
                                divider.setVisibility(View.VISIBLE);
                                btnSubmit.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<WatchListImageResponseDatum>> call, Throwable t) {
                call.cancel();
                progressBarCyclic.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Creates a new WatchFacesAdapter over the current mWatchFaces instead of notifying the old
     * one, and registers this fragment for item taps. It also stores the list size in
     * watchFaceInfoList, which downloadUrl uses unless a later tap overwrites it.
     */
    private void setAdapter() {
        Log.d(TAG, "size of watch faces" + mWatchFaces.size());
        watchFaceInfoList = mWatchFaces.size();
        watchFacesAdapter = new WatchFacesAdapter(getActivity(), mWatchFaces);
        watchFacesAdapter.setOnAdapterItemClickListener(this);
        watchFacesGrid.setAdapter(watchFacesAdapter);
    }


    /**
     * Maps a grid position to a dial name for analytics and passes the position on to the adapter.
     * Only positions 0 to 7 have names for "Flash" and 0 to 3 for "Delta"; any other position
     * leaves dialID null.
     */
    @Override
    public void onAdapterViewClick(int position) {
        Log.d(TAG, "watch_position: " + position);
        // A later submit sends this position to the watch as the face index through downloadUrl.
        watchFaceInfoList = position;
        String dialID = null;
        if (device_type.equals("Flash")){
            if (position
                    == 0) {
                dialID = "default_watch_one";

            } else if (position == 1) {
                dialID = "default_watch_two";

            } else if (position == 2) {
                dialID = "default_watch_three";
            } else if (position == 3) {
                dialID = "default_watch_four";
            } else if (position == 4) {
                dialID = "default_watch_five";
            } else if (position == 5) {
                dialID = "default_watch_six";
            } else if (position == 6) {
                dialID = "custom_watchface";
            } else if (position == 7) {
                dialID = "cloud_watchface";
            }
            // "Flash" watches log the chosen dial name; "Delta" watches log the event name as its
            // own value.
            device_type = SN80Constant.getWatchType(getContext());
            if (device_type.contains("Flash")) {
                EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_WatchFace_DialId, dialID);
            } else if (device_type.contains("Delta")) {
                EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_WatchFace_DialId, BWD_WatchFace_DialId);
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(BW_WatchFace_DialId, dialID);
            } catch (Exception e) {

            }
            watchFacesAdapter.updateWatchFace(position);

        }
        // A separate if rather than an else, but the two equals checks cannot both match, so at
        // most one branch runs per tap.
        if (device_type.equals("Delta")){
            if (position
                    == 0) {
                dialID = "watchface_delta_2";

            } else if (position == 1) {
                dialID = "watchface_delta_1";

            } else if (position == 2) {
                dialID = "cloud_watchface_delta";
            } else if (position == 3) {
                dialID = "custom_watch";
            }
            device_type = SN80Constant.getWatchType(getContext());
            if (device_type.contains("Flash")) {
                EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_WatchFace_DialId, dialID);
            } else if (device_type.contains("Delta")) {
                EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_WatchFace_DialId, BWD_WatchFace_DialId);
            }
            watchFacesAdapter.updateWatchFace(position);
        }



    }

    public static  int ProgressStatus = 0;
    public static  boolean text_status = false;

    /**
     * Builds the non-cancelable transfer dialog and connects it to progress sources. On "Delta"
     * watches a 40-second timer abandons a transfer that has not started. BtManager's
     * dial-progress LiveData drives the bar, and the OK button closes the dialog and loads a fresh
     * fragment.
     */
    private void getDialFileProgress(LifecycleOwner lifecycleOwner) {
        // The static dialog may still be showing from an earlier submit or instance, so it is
        // closed before the field is reused.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialog);
        pgBar = dialog.findViewById(R.id.progressBar_line);
        textOk = dialog.findViewById(R.id.txt_ok);
        TextView textView = dialog.findViewById(R.id.txt_title);
        textView.setText(R.string.txt_cloud_dialog);
        textOk.setVisibility(View.GONE);

        // If the transfer hasn't started within 40 seconds, give up and reload the list
        if (device_type.equals("Delta")) {
            // Timer fires once on its own thread after 40000 ms and cancels itself. The dismissal
            // and fragment swap are posted to handler because views must be changed on the UI
            // thread. A null activity means the fragment is detached, so then only the dialog is
            // closed.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    if (!status) {
                        Log.d(TAG, "Status False");
                        handler.post(() -> {
                            dialog.dismiss();
                            if (getActivity() != null) {
                                ((WatchFaceActivity) getActivity()).addFragment(new WatchFacesFragment());
                                Toast.makeText(getContext(), "Please check the connection and Try again", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }, 40000);
        }


            // The observer is tied to the owner passed in, which is this fragment's view. Each
            // call first removes that owner's earlier observers from the same LiveData.
            BtManager.INSTANCE.getDialFileProgress().removeObservers(lifecycleOwner);
            // Values above 1 hide the spinner. The bar is updated through handler, and OK appears
            // only when exactly 100 arrives; for example, 40 and 99 keep it hidden, and 100 shows
            // it.
            BtManager.INSTANCE.getDialFileProgress().observe(lifecycleOwner, integer -> {
                if(integer>1){
                    progressBarCyclic.setVisibility(View.GONE);
                }
                Log.e(TAG,"SyncDialstatus"+integer);
                textOk.setVisibility(View.GONE);
                handler.post(() -> {
                    pgBar.setProgress(integer);
                    if (integer == 100) {
                        textOk.setVisibility(View.VISIBLE);
                    }
                });
            });



        // Sets watchFace_delta_updating back to true and Constants.isWatch back to 1 before
        // reloading, so the new fragment starts in local mode.
        textOk.setOnClickListener(v -> {
            SN80Constant.watchFace_delta_updating = true;
            dialog.dismiss();
            dialogShownOnce = false;
            Constants.isWatch = 1;
            ((WatchFaceActivity) Objects.requireNonNull(getActivity())).addFragment(new WatchFacesFragment());
        });

        if (dialog != null && (dialog.isShowing()) && dialogShownOnce) {
            dialog.dismiss();
        }
        // A freshly built dialog is shown only while dialogShownOnce is false. If an earlier
        // submit was not closed through OK or a failure, the flag is still true and this dialog is
        // built but not shown.
        if (!dialog.isShowing() && !dialogShownOnce) {
            dialog.show();
            dialogShownOnce = true;
        }

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

    }

    private void showDialog(Integer integer) {
        try {
            Log.e("PROGRESS", "CHECK"+integer);
            if(integer>1){
                progressBarCyclic.setVisibility(View.GONE);
            }
            handler.post(() -> {
                pgBar.setProgress(integer);
                if (integer == 100) {
                    textOk.setVisibility(View.VISIBLE);
                    Constants.istextok = true;
                }
            });
            textOk.setOnClickListener(v -> {
                crpWatchFaceTransListener.onTransProgressStarting();
                dialog.dismiss();
            });

            if (!dialog.isShowing() && !dialogShownOnce) {
                dialog.show();
                dialogShownOnce = true;
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogShownOnce = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the non-cancelable instructions dialog, which only its Done button can close. It logs
     * a Seen event on opening and a Done event on closing, each under the name for the current
     * watch type.
     */
    public void info_ShowDialog() {
        Dialog informationDialog = new Dialog(getContext());
        informationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        informationDialog.setCancelable(false);

        informationDialog.setContentView(R.layout.dialog_watch_sync_fail);
        TextView txt_done = informationDialog.findViewById(R.id.txt_done);

        device_type = SN80Constant.getWatchType(getContext());
        if (device_type != null) {
            if (device_type.contains("Flash")) {
                EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_InstructionsIcon_Seen, BW_InstructionsIcon_Seen);
            } else if (device_type.contains("Delta")) {
                EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_InstructionsIcon_Seen, BWD_InstructionsIcon_Seen);
            }
        }
        txt_done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                device_type = SN80Constant.getWatchType(getContext());
                if (device_type != null) {
                    if (device_type.contains("Flash")) {
                        EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_InstructionsIcon_Done, BW_InstructionsIcon_Done);
                    } else if (device_type.contains("Delta")) {
                        EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_InstructionsIcon_Done, BWD_InstructionsIcon_Done);
                    }
                }
                // Done also sets watchFace_delta_updating to true, the same value the progress
                // dialog's OK button sets.
                SN80Constant.watchFace_delta_updating = true;
                informationDialog.dismiss();

            }
        });
        informationDialog.show();
    }

    /**
     * Can be called from the background download thread, so all view work is posted to handler.
     * Clearing dialogShownOnce lets the next submit show its dialog. The context check covers a
     * fragment that has already detached.
     */
    private void onDownloadFailed(Exception e) {
        Log.e(TAG, "watch face download or send failed", e);
        handler.post(() -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialogShownOnce = false;
            progressBarCyclic.setVisibility(View.GONE);
            if (getContext() != null) {
                Toast.makeText(getContext(), "Please check the connection and Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Downloads the binary at Constants.CLOUD_BIN into the app cache, then hands it to the watch.
     * It returns no result; failures close the progress dialog and show a message.
     */
    private class downloadUrl extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Void result) {

        }

        /**
         * Runs on a background thread. The file is written to a fixed cache path, and the send is
         * reached only after a complete download and write. Either failure stage calls
         * onDownloadFailed.
         */
        @Override
        protected Void doInBackground(Void... params) {
            {
                String binFileUrl = Constants.CLOUD_BIN;
                // The path is fixed, so every download overwrites the previous cloudImage.bin.
                String localFilePath = App.mContext.getCacheDir() + "/watchFace/cloudImage.bin";
                Log.d(TAG, "file name :" + localFilePath);
                File fileDir = new File(App.mContext.getCacheDir() + "/watchFace/");
                // mkdir returns false when the folder already exists; that result is ignored, and
                // the write below fails if the folder is missing.
                fileDir.mkdir();
                URL url;


                try {
                    url = new URL(binFileUrl);
                    Log.d(TAG, "binFileUrl :" + binFileUrl);
                    try {

                        // Only the Content-Length is read from this connection; the bytes come
                        // from a separate stream opened on the same URL. A length of -1 means the
                        // server sent none.
                        URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                        Log.d(TAG, "URL :" + url);
                        int fileLength = connection.getContentLength();
                        DataInputStream stream = new DataInputStream(FirebasePerfUrlConnection.openStream(url));
                        ByteArrayOutputStream content = new ByteArrayOutputStream();
                        byte chunk[] = new byte[8192];
                        int read;
                        try {
                            // Reads in 8 KB chunks until end of stream, holding the whole file in
                            // memory before anything is written.
                            while ((read = stream.read(chunk)) != -1) {
                                content.write(chunk, 0, read);
                            }
                        } finally {
                            stream.close();
                        }

                        // Example: a header of 100000 bytes but only 99000 read throws
                        // EOFException, which the catch below turns into onDownloadFailed. An
                        // unknown length skips the check.
                        if (fileLength >= 0 && content.size() < fileLength) {
                            throw new EOFException();
                        }
                        byte buffer[] = content.toByteArray();

                        // FileOutputStream truncates any existing file, so a shorter download
                        // leaves no bytes from the previous one.
                        DataOutputStream fos = new DataOutputStream(new FileOutputStream(localFilePath));


                        try {
                            fos.write(buffer);

                            fos.flush();
                        } finally {
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onDownloadFailed(e);
                        return null;
                    }

                    // Any download or write failure above ends the task before the steps below,
                    // so only a freshly written file at localFilePath is sent.
                    File file = new File(localFilePath);

                    Log.d(TAG, "file processed" + localFilePath);
                    Log.d(TAG, "watch custom id" + watchFaceInfoList);

                    // Command for the K6 proxy path. The File is stored as an object and rendered
                    // as its path string when serialised. The JSON is then reparsed with Gson and
                    // serialised again with String.valueOf before sending.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("cmd", 3);
                        jsonObject.put("index", 3);
                        jsonObject.put("filePath", file);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsonParser jsonParser = new JsonParser();
                    JsonObject gsonObject = (JsonObject) jsonParser.parse(jsonObject.toString()).getAsJsonObject();


                    // Routes by connected device: SN88Constant value 3 uses the K6 proxy,
                    // otherwise SN80Constant value 2 sends through the CRP connection with
                    // crpFileTransListener. If neither matches, no transfer starts. m_contex was
                    // set by prepareData.
                    if (SN88Constant.getConnectedDevice(m_contex) == 3) {
                        BleFactory.getInstance().getK6Proxy().startFileTrans(String.valueOf(gsonObject));
                    } else if (SN80Constant.getDevice(m_contex) == 2) {
                        File downloadFile = new File(localFilePath);
                        CRPCustomizeWatchFaceInfo customizeWatchFaceInfo = new CRPCustomizeWatchFaceInfo(watchFaceInfoList, downloadFile);
                        BleConnectHelper.getInstance().getBleConnection().sendWatchFace(customizeWatchFaceInfo, crpFileTransListener, 30);
                    }

                } catch (Exception e) {
                    // Catches a malformed URL and any error thrown while sending, which the inner
                    // catch does not cover.
                    onDownloadFailed(e);
                }

            }
            return null;
        }
    }

    /**
     * Receives transfer events from the CRP connection. Progress changes are posted to handler
     * before views are touched; status records whether the transfer has really begun, for the
     * 40-second timer.
     */
    CRPFileTransListener crpFileTransListener = new CRPFileTransListener() {


        @Override
        public void onTransProgressStarting() {
            status = true;
            Log.d(TAG, "progress Started");
        }

        @Override
        public void onTransProgressChanged(int i) {
            handler.post(() -> {
                progressBarCyclic.setVisibility(View.GONE);
                Log.d(TAG, "progress changed" + i);
                if (i > 1) {
                   status = true;
                    Log.d(TAG, "status true on Progress changed");
                } else {
                 status = false;
                }
                pgBar.setProgress(i);
                textOk.setVisibility(View.GONE);
                textOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        dialogShownOnce = false;
                        Constants.isWatch = 1;
                        ((WatchFaceActivity) Objects.requireNonNull(getActivity())).addFragment(new WatchFacesFragment());
                    }
                });
            });
        }


        @Override
        public void onTransCompleted() {
            Log.d(TAG, "progress completed");
            handler.post(() -> {
                textOk.setVisibility(View.VISIBLE);

            });
        }

        @Override
        public void onError(int errorCode) {
            if (errorCode == 2) {
                dialog.dismiss();
                Log.d(TAG, "WATCH_FACE_TIMEOUT" + errorCode);
                handler.post(() -> {
                    if (dialog != null && (dialog.isShowing())) {
                        dialog.dismiss();
                    }
                    if (getActivity() != null) {
                        dialog = new Dialog(getActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.show();
                        dialog.setContentView(R.layout.watchface_error_dialog);
                        textretry = dialog.findViewById(R.id.watchface_retry);
                        textcancel = dialog.findViewById(R.id.watchface_cancel);
                        TextView textView1 = dialog.findViewById(R.id.watchface_title);
                        textretry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Retry marks the transfer as started and swaps the error dialog
                                // for a new progress dialog. It rebinds pgBar and textOk so that
                                // later progress callbacks update the new dialog's views.
                                crpFileTransListener.onTransProgressStarting();
                                dialog.dismiss();
                                dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.show();
                                dialog.setContentView(R.layout.custom_dialog);
                                pgBar = dialog.findViewById(R.id.progressBar_line);
                                textOk = dialog.findViewById(R.id.txt_ok);
                                TextView textView = dialog.findViewById(R.id.txt_title);
                                textView.setText(R.string.txt_cloud_dialog);
                                textOk.setVisibility(View.GONE);
                            }
                        });
                        textcancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel closes the error dialog and reloads the screen; a
                                // detached fragment makes requireNonNull throw, and that exception
                                // is only logged.
                                dialog.dismiss();
                                try {
                                    ((WatchFaceActivity) Objects.requireNonNull(getActivity())).addFragment(new WatchFacesFragment());

                                } catch (Exception e) {
                                    Log.d(TAG, "" + e);
                                }

                            }
                        });
                    }
                });

            } else if (errorCode == 3) {
                // Posted to handler so the dismissal, fragment swap and Toast run on the UI
                // thread.
                handler.post(() -> {

                    dialog.dismiss();
                    ((WatchFaceActivity) Objects.requireNonNull(getActivity())).addFragment(new WatchFacesFragment());
                    Toast.makeText(getContext(), "Please check the connection and Try again", Toast.LENGTH_SHORT).show();
                });
            }
            Log.d(TAG, "Error" + errorCode);
        }
    };
}
