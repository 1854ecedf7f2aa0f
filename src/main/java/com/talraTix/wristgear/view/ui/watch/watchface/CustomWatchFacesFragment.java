/*
 * Lets the user build a custom watch face in three tabs: a background image, the time position
 * with a text colour, and one info item above and one below the time, while an on-screen preview
 * mirrors each choice. Choices are held partly in the selected flags of the views and partly in
 * the shared static fields of Constants, which handleRadioGroup re-syncs just before saving. The
 * next button, once storage permission is granted, runs SaveImageTask. Its background step writes
 * the chosen image to storage and returns a path; its main-thread step turns the choices into
 * numeric codes, stores them and sends them to the watch through one of two BLE SDKs, picked by
 * the connected device id. The screen then switches to a finished layout, and a progress dialog
 * follows the transfer through a file-transfer listener, a lifecycle-bound progress observer and,
 * for one watch type, a 40-second timeout.
 */
package com.talraTix.wristgear.view.ui.watch.watchface;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ce.com.cenewbluesdk.proxy.BleFactory;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Adapter.ColorAdapter;
import com.talraTix.wristgear.SN88Universal.BtManager;
import com.talraTix.wristgear.SN88Universal.Models.ColorScroll;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.interfaces.AllInterface;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.model.data.BackgroundImageModel;
import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.WatchFaceBackground;
import com.talraTix.wristgear.utils.Utils;
import com.talraTix.wristgear.view.adapter.WatchFaceBgImagesAdapter;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
import com.crrepa.ble.conn.bean.CRPWatchFaceBackgroundInfo;
import com.crrepa.ble.conn.bean.CRPWatchFaceLayoutInfo;
import com.crrepa.ble.conn.listener.CRPFileTransListener;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener for tabs, radios and buttons, as the colour callback for
 * ColorAdapter and as the item-click callback for the background grid, so every user action
 * arrives at a method of this class. Instance fields describe the face being built. The static
 * fields (dialog, ProgressStatus, m_context) and the Constants fields outlive any single instance
 * and are shared with other screens, so a new instance starts from whatever the last one left
 * there.
 */
public class CustomWatchFacesFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AllInterface.ScrollColorChange, WatchFaceBgImagesAdapter.OnAdapterItemClickListener {

    /**
     * The two request codes tell the two permission prompts apart in onRequestPermissionsResult.
     * The storage prompt asks for read and write together, so its result array holds two entries
     * in that order.
     */
    public static final int PERMISSION_REQUEST_CODE = 6001;
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 6002;
    /**
     * Cumulative percentage shown on the transfer bar. getDialFileProgress resets it to 0 and
     * every reported multiple of ten adds 10. Because it is static, it is shared by every instance
     * of the fragment.
     */
    public static int ProgressStatus;
    public String device_type;
    /**
     * The transfer progress dialog. It is static so that the file-transfer error callback and both
     * teardown methods can dismiss the instance getDialFileProgress created most recently, even
     * from a callback that outlives the view.
     */
    public static Dialog dialog;

    private ImageView backArrow;
    private TextView timeTab;
    private TextView backgroundTab;
    private TextView infoTab;
    ImageView imgDone;
    private FrameLayout timeFormatLayout;
    private FrameLayout backgroundLayout;
    private FrameLayout infoLayoutAbove;
    private FrameLayout infoLayoutBelow;
    private LinearLayout layoutDialAbove;
    private LinearLayout layoutDialBelow;
    private ImageView timePointerIV;
    private ImageView backgroundPointerIV;
    private ImageView infoPointerIV;
    private FrameLayout analogLayout, analogTickLayout;
    private RelativeLayout horizontalBelt, verticalBelt;
    private TextView timeTextIV, timeTextIV2;
    private LinearLayout tabLayout, nextLayout;
    private TextView statusAddedToLibrary, statusWatchfaceCreated;
    private Button doneBtn, nextButton;
    private TextView browse;
    private RecyclerView backgroundRV;
    private ImageView watchBacgroundIV;
    private LinearLayout infoIconsLayoutAbove, infoIconsLayoutBelow, infoIconsLayoutAbove2, infoIconsLayoutBelow2;
    private LinearLayout iconInfoLayoutAbove, iconInfoLayoutBelow;
    private ImageView iconAbove, iconAbove2, iconBelow, iconBelow2;
    private TextView textAbove, textAbove2, textBelow, textBelow2;
    private RadioGroup radioGroupTimeFormat;
    private RadioButton radioAbove, radioBelow;
    private RadioButton radioSleepAbove, radioStepAbove, radioHRAbove, radioDateAbove;
    private RadioButton radioSleepBelow, radioStepBelow, radioHRBelow, radioDateBelow;

    /**
     * Camera thumbnail from request 0 in onActivityResult. Both save steps use it only when
     * selectedImage1 is null.
     */
    private Bitmap selectedProfilePic = null;
    /**
     * Gallery image decoded by loadFromUri. Both save steps prefer it over selectedProfilePic. In
     * the device-2 branch of onPostExecute it is replaced by its resized 240 by 240 copy.
     */
    private Bitmap selectedImage1 = null;
    /**
     * Created anew on each press of the next button, before SaveImageTask runs. onPreExecute shows
     * it, and onPostExecute or the finish methods dismiss it.
     */
    private ProgressDialog progressDialog = null;

    private CustomWatchFacesFragment mListener;

    private int currentTab = 0;
    private RecyclerView rvColorScroll;
    private ColorAdapter colorAdapter;
    private ArrayList<ColorScroll> colorScrolls;

    /**
     * Starts holding 0, 1 and 2, added in onCreateView. Only handleCheck reads or changes it.
     */
    private List<Integer> selectedInfoList = new ArrayList<>();
    private static String TAG ="CustomWatchFace";
    public int selectedTimeFormat = 1;
    /**
     * Static context taken in onCreateView. The device-id lookups in onClick, loadFromUri and
     * onPostExecute read it instead of calling getContext().
     */
    private static Context m_context;
    List<BackgroundImageModel> watchFaceArrayList = null;
    /**
     * Drawable resource id of the background to send when bgImageSelectedFrom is -1 or 0. It stays
     * -1 until a grid item is tapped or the save task falls back to the first list entry.
     */
    private int selectedBackgroundImageFromDrawable = -1;
    /**
     * Source of the background. -1 means nothing was chosen and the save falls back to grid entry
     * 0; 0 means a grid drawable; 1 means a camera or gallery bitmap. Both save steps branch on
     * this value, so any new source needs matching branches in doInBackground and onPostExecute.
     */
    private int bgImageSelectedFrom = -1;
    /**
     * Set when the next button had to ask for storage permission, so that a later grant runs the
     * save instead of opening the image chooser. browseImage clears it, and the grant path clears
     * it before saving.
     */
    private boolean saveAfterStoragePermission = false;
    private WatchFaceBgImagesAdapter watchFaceBgImagesAdapter;
    private AppDatabase appDatabase;
    private boolean infoSleep = true;
    private boolean infoStep = true;
    private boolean infoHR = true;
    private boolean infoDate;
    private boolean infoWeather;
    private boolean infoDTargets;
    private int isTab = 0;
    TextView textOk;
    private TextView textcancel,textretry;
    private List<WatchFaceBackground> mWatchFaces;
    /**
     * Flag set by crpFileTransListener: true once a transfer starts or reports progress above 1,
     * false for a report of 0 or 1. The 40-second timer in getDialFileProgress treats null and
     * false alike as no progress.
     */
    private Boolean status;
    ProgressBar pgBar;

    private int progressStatus = 0;
    /**
     * Built when the fragment is constructed on the main thread, so the runnables posted to it run
     * on the main thread. The SDK callbacks, the timer and the progress observer use it to reach
     * views.
     */
    private Handler handler = new Handler();

    /**
     * Event name reported through EventUpdate after a successful save for the second watch type
     * tested in customPreviewUpdate. The same text is passed as both key and value.
     */
    private static String BWD_WatchFace_CustomWatchFace_Success = "BWD_WatchFace_CustomWatchFace_Success";
    /**
     * Event name for the first watch type tested in customPreviewUpdate, also passed as both key
     * and value.
     */
    private static String TAG1 = "BW_WatchFace_CustomWatchFace_Success";

    public static CustomWatchFacesFragment newInstance(String param1, String param2)
    {
        CustomWatchFacesFragment fragment = new CustomWatchFacesFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are bound and listeners attached before the view is returned, so every later
        // method can assume the fields are set. The three default entries give selectedInfoList a
        // starting size of three.
        View view = inflater.inflate(R.layout.fragment_custom_watch_faces, container, false);
        initViews(view);
        m_context = getContext();
        selectedInfoList.add(0);
        selectedInfoList.add(1);
        selectedInfoList.add(2);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Watch type string read from stored settings. For a type containing the tested text, the
        // sleep option below the time is removed from the info tab.
        device_type = SN80Constant.getWatchType(getContext());
        if(device_type != null){
            if(device_type.contains("Delta")){
                radioSleepBelow.setVisibility(View.GONE);
            }
        }
        // Builds the background grid, then asks the hosting activity, which must be a
        // WatchFaceActivity for the cast to succeed, to load the stored backgrounds.
        initWatchFacesGrid();
        ((WatchFaceActivity) getActivity()).getWatchFaceBackground();
    }

    /**
     * Binds every view, routes clicks to onClick, restores the time position from
     * Constants.isTimeBelow so a reopened screen keeps the previous choice, installs the
     * time-position group listener and builds the colour strip. It must run before onViewCreated
     * touches radioSleepBelow or the grid.
     */
    private void initViews(View view) {

        TextView mainFragmentTitleTV = view.findViewById(R.id.welcome_tv);
        mainFragmentTitleTV.setText("Custom Watch Face");

        backArrow = (ImageView) view.findViewById(R.id.back_arrow);
        timeTab = (TextView) view.findViewById(R.id.time);
        backgroundTab = (TextView) view.findViewById(R.id.background);
        infoTab = (TextView) view.findViewById(R.id.information);
        timeFormatLayout = (FrameLayout) view.findViewById(R.id.time_format_layout);
        backgroundLayout = (FrameLayout) view.findViewById(R.id.background_layout);
        timePointerIV = (ImageView) view.findViewById(R.id.time_pointer);
        backgroundPointerIV = (ImageView) view.findViewById(R.id.background_pointer);
        infoPointerIV = (ImageView) view.findViewById(R.id.info_pointer);
        analogTickLayout = (FrameLayout) view.findViewById(R.id.analog_tick_layout);
        backgroundRV = (RecyclerView) view.findViewById(R.id.background_rv);
        horizontalBelt = view.findViewById(R.id.horizontal_belt);
        verticalBelt = view.findViewById(R.id.vertical_belt);
        timeTextIV = view.findViewById(R.id.time_text);
        timeTextIV2 = view.findViewById(R.id.time_text2);
        tabLayout = view.findViewById(R.id.tabLayout);
        nextLayout = view.findViewById(R.id.next_layout);
        statusAddedToLibrary = view.findViewById(R.id.status_added_to_library);
        doneBtn = view.findViewById(R.id.done_button);
        statusWatchfaceCreated = view.findViewById(R.id.status_new_watchface_created);
        imgDone = view.findViewById(R.id.img_done);
        browse = view.findViewById(R.id.browse);
        watchBacgroundIV = view.findViewById(R.id.watch_bg);
        nextButton = view.findViewById(R.id.next_button);

        //information layout above
        infoIconsLayoutAbove = view.findViewById(R.id.icon_info_layout_above);
        infoIconsLayoutBelow = view.findViewById(R.id.icon_info_layout_below);

        // information layout below
        infoIconsLayoutAbove2 = view.findViewById(R.id.icon_info_layout_above2);
        infoIconsLayoutBelow2 = view.findViewById(R.id.icon_info_layout_below2);
        iconAbove = view.findViewById(R.id.icon_above);
        iconAbove2 = view.findViewById(R.id.icon_above2);
        iconBelow = view.findViewById(R.id.icon_below);
        iconBelow2 = view.findViewById(R.id.icon_below2);
        textAbove = view.findViewById(R.id.text_above);
        textAbove2 = view.findViewById(R.id.text_above2);
        textBelow = view.findViewById(R.id.text_below);
        textBelow2 = view.findViewById(R.id.text_below2);

        //radio Group for Time(down, middle, up) and Information(up, down)
        radioGroupTimeFormat = view.findViewById(R.id.radio_group_time_format);

        //set visibility of time(middle, up, down)
        layoutDialAbove = view.findViewById(R.id.layout_dial_above);
        layoutDialBelow = view.findViewById(R.id.layout_dial_below);
        //time(up, down), radio buttons
        infoLayoutAbove = view.findViewById(R.id.info_layout_above);
        radioSleepAbove = view.findViewById(R.id.radio_info_sleep_above);
        radioDateAbove = view.findViewById(R.id.radio_info_date_above);
        radioHRAbove = view.findViewById(R.id.radio_info_heart_above);
        radioStepAbove = view.findViewById(R.id.radio_info_steps_above);
        //time(up, down), radio buttons
        infoLayoutBelow = view.findViewById(R.id.info_layout_below);
        radioSleepBelow = view.findViewById(R.id.radio_info_sleep_below);
        radioDateBelow = view.findViewById(R.id.radio_info_date_below);
        radioHRBelow = view.findViewById(R.id.radio_info_heart_below);
        radioStepBelow = view.findViewById(R.id.radio_info_steps_below);
        //radio button(above, below) for Time Format
        radioAbove = view.findViewById(R.id.radio_above);
        radioBelow = view.findViewById(R.id.radio_below);

        radioSleepAbove.setOnClickListener(this);
        radioDateAbove.setOnClickListener(this);
        radioHRAbove.setOnClickListener(this);
        radioStepAbove.setOnClickListener(this);

        radioSleepBelow.setOnClickListener(this);
        radioDateBelow.setOnClickListener(this);
        radioHRBelow.setOnClickListener(this);
        radioStepBelow.setOnClickListener(this);

        nextButton.setOnClickListener(this);

        browse.setOnClickListener(this);
        timeTab.setOnClickListener(this);
        backgroundTab.setOnClickListener(this);
        infoTab.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        doneBtn.setOnClickListener(this);
        imgDone.setOnClickListener(this);

        // The time position is restored from the static Constants.isTimeBelow, so it carries over
        // between instances. Both checked and selected are set because handleRadioGroup reads
        // isSelected rather than isChecked.
        selectedTimeFormat = 1;
        layoutDialAbove.setVisibility(View.VISIBLE);

        if(Constants.isTimeBelow)
        {
            radioAbove.setChecked(false);
            radioAbove.setSelected(false);
            radioBelow.setChecked(true);
            radioBelow.setSelected(true);
            layoutDialBelow.setVisibility(View.VISIBLE);
            layoutDialAbove.setVisibility(View.INVISIBLE);
        }
        else
        {
            radioAbove.setChecked(true);
            radioAbove.setSelected(true);
            radioBelow.setChecked(false);
            radioBelow.setSelected(false);
            layoutDialAbove.setVisibility(View.VISIBLE);
            layoutDialBelow.setVisibility(View.INVISIBLE);
        }

        // Switching the time position stores it in Constants.isTimeBelow, swaps which dial preview
        // is visible and redraws the chosen info items into that preview's views: the views ending
        // in 2 when the time is below, the others when it is above. A slot with no selected radio
        // stores null, which onPostExecute turns into code 0.
        radioGroupTimeFormat.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
                if(radioButtonId == R.id.radio_below)
                {
                    Constants.isTimeBelow = true;

                    layoutDialBelow.setVisibility(View.VISIBLE);
                    layoutDialAbove.setVisibility(View.INVISIBLE);

                    // Each slot is decided by the selected flags of its four radios. At most one
                    // is selected because onClick clears the other three. Date has no icon, so its
                    // icon view is set to GONE.
                    if(radioSleepAbove.isSelected())
                    {
                        // Constants.isInfoTimeUp holds the resource text. onPostExecute and
                        // customInfoUpdate compare it with the literals "Date", "Sleep", "Heart
                        // Rate" and "Steps", so these resources must hold exactly those texts for
                        // a nonzero code to be sent.
                        Constants.isInfoTimeUp = getResources().getString(R.string.info_sleep);
                        iconAbove2.setVisibility(View.VISIBLE);
                        textAbove2.setVisibility(View.VISIBLE);
                        iconAbove2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_sleep));
                        // Fixed sample readings for the preview only. onPostExecute sends just the
                        // kind of each slot as a code, never these texts.
                        textAbove2.setText("8h30m");
                    }
                    else if(radioDateAbove.isSelected())
                    {
                        Constants.isInfoTimeUp = getResources().getString(R.string.info_date);
                        textAbove2.setVisibility(View.VISIBLE);
                        iconAbove2.setVisibility(View.GONE);
                        textAbove2.setText("23/12");
                    }
                    else if(radioHRAbove.isSelected())
                    {
                        Constants.isInfoTimeUp = getResources().getString(R.string.info_heart_rate);
                        iconAbove2.setVisibility(View.VISIBLE);
                        textAbove2.setVisibility(View.VISIBLE);
                        iconAbove2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_heart));
                        textAbove2.setText("110");
                    }
                    else if(radioStepAbove.isSelected())
                    {
                        Constants.isInfoTimeUp = getResources().getString(R.string.info_steps);
                        iconAbove2.setVisibility(View.VISIBLE);
                        textAbove2.setVisibility(View.VISIBLE);
                        iconAbove2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_walk));
                        textAbove2.setText("10000");
                    }
                    else
                    {
                        Constants.isInfoTimeUp = null;
                    }

                    // The below slot is decided independently of the above slot, so both can show
                    // the same kind.
                    if(radioSleepBelow.isSelected())
                    {
                        Constants.isInfoTimeDown = getResources().getString(R.string.info_sleep);
                        iconBelow2.setVisibility(View.VISIBLE);
                        textBelow2.setVisibility(View.VISIBLE);
                        iconBelow2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_sleep));
                        textBelow2.setText("8h30m");
                    }
                    else if(radioDateBelow.isSelected())
                    {
                        Constants.isInfoTimeDown = getResources().getString(R.string.info_date);
                        textBelow2.setVisibility(View.VISIBLE);
                        iconBelow2.setVisibility(View.GONE);
                        textBelow2.setText("23/12");
                    }
                    else if(radioHRBelow.isSelected())
                    {
                        Constants.isInfoTimeDown = getResources().getString(R.string.info_heart_rate);
                        iconBelow2.setVisibility(View.VISIBLE);
                        textBelow2.setVisibility(View.VISIBLE);
                        iconBelow2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_heart));
                        textBelow2.setText("110");
                    }
                    else if(radioStepBelow.isSelected())
                    {
                        Constants.isInfoTimeDown = getResources().getString(R.string.info_steps);
                        iconBelow2.setVisibility(View.VISIBLE);
                        textBelow2.setVisibility(View.VISIBLE);
                        iconBelow2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_walk));
                        textBelow2.setText("10000");
                    }
                    else
                    {
                        Constants.isInfoTimeDown = null;
                    }
                }
                else
                {
                    // Any checked id other than radio_below is treated as time above, including
                    // the time-above radio itself.
                    Constants.isTimeBelow = false;

                    layoutDialAbove.setVisibility(View.VISIBLE);
                    layoutDialBelow.setVisibility(View.INVISIBLE);

                    if(radioSleepAbove.isSelected())
                    {
                        Constants.isInfoTimeUp = getResources().getString(R.string.info_sleep);
                        iconAbove.setVisibility(View.VISIBLE);
                        textAbove.setVisibility(View.VISIBLE);
                        iconAbove.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_sleep));
                        textAbove.setText("8h30m");
                    }
                    else if(radioDateAbove.isSelected())
                    {
                        Constants.isInfoTimeUp = getResources().getString(R.string.info_date);
                        textAbove.setVisibility(View.VISIBLE);
                        iconAbove.setVisibility(View.GONE);
                        textAbove.setText("23/12");
                    }
                    else if(radioHRAbove.isSelected())
                    {
                        Constants.isInfoTimeUp = getResources().getString(R.string.info_heart_rate);
                        iconAbove.setVisibility(View.VISIBLE);
                        textAbove.setVisibility(View.VISIBLE);
                        iconAbove.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_heart));
                        textAbove.setText("110");
                    }
                    else if(radioStepAbove.isSelected())
                    {
                        Constants.isInfoTimeUp = getResources().getString(R.string.info_steps);
                        iconAbove.setVisibility(View.VISIBLE);
                        textAbove.setVisibility(View.VISIBLE);
                        iconAbove.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_walk));
                        textAbove.setText("10000");
                    }
                    else
                    {
                        Constants.isInfoTimeUp = null;
                    }

                    if(radioSleepBelow.isSelected())
                    {
                        Constants.isInfoTimeDown = getResources().getString(R.string.info_sleep);
                        iconBelow.setVisibility(View.VISIBLE);
                        textBelow.setVisibility(View.VISIBLE);
                        iconBelow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_sleep));
                        textBelow.setText("8h30m");
                    }
                    else if(radioDateBelow.isSelected())
                    {
                        Constants.isInfoTimeDown = getResources().getString(R.string.info_date);
                        textBelow.setVisibility(View.VISIBLE);
                        iconBelow.setVisibility(View.GONE);
                        textBelow.setText("23/12");
                    }
                    else if(radioHRBelow.isSelected())
                    {
                        Constants.isInfoTimeDown = getResources().getString(R.string.info_heart_rate);
                        iconBelow.setVisibility(View.VISIBLE);
                        textBelow.setVisibility(View.VISIBLE);
                        iconBelow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_heart));
                        textBelow.setText("110");
                    }
                    else if(radioStepBelow.isSelected())
                    {
                        Constants.isInfoTimeDown = getResources().getString(R.string.info_steps);
                        iconBelow.setVisibility(View.VISIBLE);
                        textBelow.setVisibility(View.VISIBLE);
                        iconBelow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_walk));
                        textBelow.setText("10000");
                    }
                    else
                    {
                        Constants.isInfoTimeDown = null;
                    }
                }
            }
        });


        rvColorScroll = view.findViewById(R.id.rvColorScroll);
        // The fragment passes itself as the listener, so taps in the colour strip reach
        // onColorSelection.
        mListener = this;
        colorScrolls = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvColorScroll.setLayoutManager(linearLayoutManager);
        colorAdapter = new ColorAdapter(getContext(), colorScrolls, mListener);
        // Fills the colour list and attaches a new adapter built around it.
        setColor();
    }

    /**
     * Re-derives Constants.isInfoTimeUp and isInfoTimeDown from the radio selected flags and
     * refreshes the matching preview views. onClick runs it just before saving, so the codes sent
     * match what the user sees. It branches on the selected flags of radioAbove and radioBelow as
     * initViews set them. If neither is selected, Constants is left unchanged.
     */
    private void handleRadioGroup()
    {
        if(radioBelow.isSelected()) // radioBelow = time below, radioAbove = time above
        {
            if(radioSleepAbove.isSelected())
            {
                Constants.isInfoTimeUp = getResources().getString(R.string.info_sleep);
                iconAbove2.setVisibility(View.VISIBLE);
                textAbove2.setVisibility(View.VISIBLE);
                iconAbove2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_sleep));
                textAbove2.setText("8h30m");
            }
            else if(radioDateAbove.isSelected())
            {
                Constants.isInfoTimeUp = getResources().getString(R.string.info_date);
                textAbove2.setVisibility(View.VISIBLE);
                iconAbove2.setVisibility(View.GONE);
                textAbove2.setText("23/12");
            }
            else if(radioHRAbove.isSelected())
            {
                Constants.isInfoTimeUp = getResources().getString(R.string.info_heart_rate);
                iconAbove2.setVisibility(View.VISIBLE);
                textAbove2.setVisibility(View.VISIBLE);
                iconAbove2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_heart));
                textAbove2.setText("110");
            }
            else if(radioStepAbove.isSelected())
            {
                Constants.isInfoTimeUp = getResources().getString(R.string.info_steps);
                iconAbove2.setVisibility(View.VISIBLE);
                textAbove2.setVisibility(View.VISIBLE);
                iconAbove2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_walk));
                textAbove2.setText("10000");
            }
            else
            {
                Constants.isInfoTimeUp = null;
            }

            if(radioSleepBelow.isSelected())
            {
                Constants.isInfoTimeDown = getResources().getString(R.string.info_sleep);
                iconBelow2.setVisibility(View.VISIBLE);
                textBelow2.setVisibility(View.VISIBLE);
                iconBelow2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_sleep));
                textBelow2.setText("8h30m");
            }
            else if(radioDateBelow.isSelected())
            {
                Constants.isInfoTimeDown = getResources().getString(R.string.info_date);
                textBelow2.setVisibility(View.VISIBLE);
                iconBelow2.setVisibility(View.GONE);
                textBelow2.setText("23/12");
            }
            else if(radioHRBelow.isSelected())
            {
                Constants.isInfoTimeDown = getResources().getString(R.string.info_heart_rate);
                iconBelow2.setVisibility(View.VISIBLE);
                textBelow2.setVisibility(View.VISIBLE);
                iconBelow2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_heart));
                textBelow2.setText("110");
            }
            else if(radioStepBelow.isSelected())
            {
                Constants.isInfoTimeDown = getResources().getString(R.string.info_steps);
                iconBelow2.setVisibility(View.VISIBLE);
                textBelow2.setVisibility(View.VISIBLE);
                iconBelow2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_walk));
                textBelow2.setText("10000");
            }
            else
            {
                Constants.isInfoTimeDown = null;
            }
        }
        else if(radioAbove.isSelected())
        {
            if(radioSleepAbove.isSelected())
            {
                Constants.isInfoTimeUp = getResources().getString(R.string.info_sleep);
                iconAbove.setVisibility(View.VISIBLE);
                textAbove.setVisibility(View.VISIBLE);
                iconAbove.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_sleep));
                textAbove.setText("8h30m");
            }
            else if(radioDateAbove.isSelected())
            {
                Constants.isInfoTimeUp = getResources().getString(R.string.info_date);
                textAbove.setVisibility(View.VISIBLE);
                iconAbove.setVisibility(View.GONE);
                textAbove.setText("23/12");
            }
            else if(radioHRAbove.isSelected())
            {
                Constants.isInfoTimeUp = getResources().getString(R.string.info_heart_rate);
                iconAbove.setVisibility(View.VISIBLE);
                textAbove.setVisibility(View.VISIBLE);
                iconAbove.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_heart));
                textAbove.setText("110");
            }
            else if(radioStepAbove.isSelected())
            {
                Constants.isInfoTimeUp = getResources().getString(R.string.info_steps);
                iconAbove.setVisibility(View.VISIBLE);
                textAbove.setVisibility(View.VISIBLE);
                iconAbove.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_walk));
                textAbove.setText("10000");
            }
            else
            {
                Constants.isInfoTimeUp = null;
            }

            if(radioSleepBelow.isSelected())
            {
                Constants.isInfoTimeDown = getResources().getString(R.string.info_sleep);
                iconBelow.setVisibility(View.VISIBLE);
                textBelow.setVisibility(View.VISIBLE);
                iconBelow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_sleep));
                textBelow.setText("8h30m");
            }
            else if(radioDateBelow.isSelected())
            {
                Constants.isInfoTimeDown = getResources().getString(R.string.info_date);
                textBelow.setVisibility(View.VISIBLE);
                iconBelow.setVisibility(View.GONE);
                textBelow.setText("23/12");
            }
            else if(radioHRBelow.isSelected())
            {
                Constants.isInfoTimeDown = getResources().getString(R.string.info_heart_rate);
                iconBelow.setVisibility(View.VISIBLE);
                textBelow.setVisibility(View.VISIBLE);
                iconBelow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_heart));
                textBelow.setText("110");
            }
            else if(radioStepBelow.isSelected())
            {
                Constants.isInfoTimeDown = getResources().getString(R.string.info_steps);
                iconBelow.setVisibility(View.VISIBLE);
                textBelow.setVisibility(View.VISIBLE);
                iconBelow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_walk));
                textBelow.setText("10000");
            }
            else
            {
                Constants.isInfoTimeDown = null;
            }
        }

    }

    /**
     * Nine fixed colours in strip order, each starting unselected. White is also the default of
     * selectedColor, so saving without picking a colour sends white text. The adapter is rebuilt
     * around the filled list so it sees all nine entries.
     */
    private void setColor() {
        Log.d(TAG, "color adding");
        colorScrolls.add(new ColorScroll(Color.WHITE, false));
        colorScrolls.add(new ColorScroll(Color.BLACK, false));
        colorScrolls.add(new ColorScroll(Color.parseColor("#F4BC47"), false));
        colorScrolls.add(new ColorScroll(Color.parseColor("#E42416"), false));
        colorScrolls.add(new ColorScroll(Color.parseColor("#1D517D"), false));
        colorScrolls.add(new ColorScroll(Color.parseColor("#170059"), false));
        colorScrolls.add(new ColorScroll(Color.parseColor("#6ACDF7"), false));
        colorScrolls.add(new ColorScroll(Color.parseColor("#67BB35"), false));
        colorScrolls.add(new ColorScroll(Color.parseColor("#E06293"), false));
        colorAdapter = new ColorAdapter(getContext(), colorScrolls, mListener);
        rvColorScroll.setAdapter(colorAdapter);
    }

    /**
     * Dispatches by view id. The tab labels map to handleTab positions out of screen order: time
     * is 1, background 0, information 2. The next button re-syncs the info choices, prepares the
     * progress dialog, then saves at once or after a storage grant. The eight info radios act as
     * two rows of four, where tapping the selected one again clears that row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
                    ((WatchFaceActivity) getActivity()).popUpFragment();
                break;
            case R.id.time:
                handleTab(1);
                break;
            case R.id.background:
                handleTab(0);
                break;
            case R.id.information:
                handleTab(2);
                break;
            case R.id.browse:
                browseImage();
                break;
            case R.id.next_button:

                // Must run before SaveImageTask, because onPostExecute builds the codes from
                // Constants.isInfoTimeUp and isInfoTimeDown.
                handleRadioGroup();

                // The dialog has to exist before execute(), since onPreExecute shows it. It is
                // also created when permission is still missing, and the save started later from
                // onRequestPermissionsResult reuses this same object.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Syncing image please wait..");
                //Creating wallpaper in the background

                if (checkExternalStoragePermission()) {
                    Log.d(TAG, "checkExternalStoragePermission");
                    new SaveImageTask().execute(null, null, null);
                    // The update flag is lowered as soon as the task is queued. The OK button of
                    // the transfer dialog, the transfer error callback and both teardown methods
                    // raise it again.
                    SN80Constant.watchFace_delta_updating = false;

                } else {
                    Log.d(TAG, "checkPermission");
                    saveAfterStoragePermission = true;
                    requestStoragePermission();
                }
                break;
            case R.id.done_button:
                // The two device ids come from different settings helpers: id 3 from
                // SN88Constant.getConnectedDevice, id 2 from SN80Constant.getDevice. For id 3,
                // Done returns to the previous screen; for id 2 it opens the watch face list. With
                // neither id, Done does nothing.
                if (SN88Constant.getConnectedDevice(m_context) == 3) {
                    ((WatchFaceActivity) getActivity()).popUpFragment();
                } else if (SN80Constant.getDevice(m_context) == 2) {
                    ((WatchFaceActivity) getActivity()).addFragment(new WatchFacesFragment());
                }
                break;
            case R.id.radio_info_sleep_above:
                // A radio button is already checked when its click listener runs, so isChecked
                // cannot tell a second tap from a first. The selected flag keeps the earlier state
                // instead. A second tap clears both flags and hides the slot. A first tap selects
                // this radio, clears the other three in its row and shows its sample in the
                // preview that matches Constants.isTimeBelow.
                if (radioSleepAbove.isSelected()) {
                    radioSleepAbove.setChecked(false);
                    radioSleepAbove.setSelected(false);

                    // Clearing hides both info rows of the active preview as well as this slot's
                    // icon and text.
                    if (Constants.isTimeBelow) {
                        infoIconsLayoutAbove2.setVisibility(View.INVISIBLE);
                        infoIconsLayoutBelow2.setVisibility(View.INVISIBLE);
                        iconAbove2.setVisibility(View.INVISIBLE);
                        textAbove2.setVisibility(View.INVISIBLE);
                    } else {
                        infoIconsLayoutAbove.setVisibility(View.INVISIBLE);
                        infoIconsLayoutBelow.setVisibility(View.INVISIBLE);
                        iconAbove.setVisibility(View.INVISIBLE);
                        textAbove.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Only one radio per row can be selected because each radio clears the checked
                    // and selected flags of the other three. handleRadioGroup and the
                    // time-position listener rely on this.
                    radioSleepAbove.setChecked(true);
                    radioSleepAbove.setSelected(true);

                    radioDateAbove.setChecked(false);
                    radioDateAbove.setSelected(false);
                    radioHRAbove.setChecked(false);
                    radioHRAbove.setSelected(false);
                    radioStepAbove.setChecked(false);
                    radioStepAbove.setSelected(false);

                    if (Constants.isTimeBelow) {
                        infoIconsLayoutAbove2.setVisibility(View.VISIBLE);
                        infoIconsLayoutBelow2.setVisibility(View.VISIBLE);
                        iconAbove2.setVisibility(View.VISIBLE);
                        textAbove2.setVisibility(View.VISIBLE);
                        iconAbove2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_sleep));
                        textAbove2.setText("8h30m");
                    } else {
                        infoIconsLayoutAbove.setVisibility(View.VISIBLE);
                        infoIconsLayoutBelow.setVisibility(View.VISIBLE);
                        iconAbove.setVisibility(View.VISIBLE);
                        textAbove.setVisibility(View.VISIBLE);
                        iconAbove.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_sleep));
                        textAbove.setText("8h30m");
                    }
                }
                break;
            // Date has no icon. Showing it sets the icon to GONE, and clearing it hides only the
            // text.
            case R.id.radio_info_date_above:
                if (radioDateAbove.isSelected()) {
                    radioDateAbove.setChecked(false);
                    radioDateAbove.setSelected(false);

                    if (Constants.isTimeBelow) {
                        infoIconsLayoutAbove2.setVisibility(View.INVISIBLE);
                        infoIconsLayoutBelow2.setVisibility(View.INVISIBLE);
                        textAbove2.setVisibility(View.INVISIBLE);
                    } else {
                        infoIconsLayoutAbove.setVisibility(View.INVISIBLE);
                        infoIconsLayoutBelow.setVisibility(View.INVISIBLE);
                        textAbove.setVisibility(View.INVISIBLE);
                    }
                } else {
                    radioDateAbove.setChecked(true);
                    radioDateAbove.setSelected(true);

                    radioSleepAbove.setChecked(false);
                    radioSleepAbove.setSelected(false);
                    radioHRAbove.setChecked(false);
                    radioHRAbove.setSelected(false);
                    radioStepAbove.setChecked(false);
                    radioStepAbove.setSelected(false);

                    if (Constants.isTimeBelow)
                    {
                        infoIconsLayoutAbove2.setVisibility(View.VISIBLE);
                        infoIconsLayoutBelow2.setVisibility(View.VISIBLE);
                        textAbove2.setVisibility(View.VISIBLE);
                        iconAbove2.setVisibility(View.GONE);
                        textAbove2.setText("23/12");
                    }
                    else
                    {
                        infoIconsLayoutAbove.setVisibility(View.VISIBLE);
                        infoIconsLayoutBelow.setVisibility(View.VISIBLE);
                        textAbove.setVisibility(View.VISIBLE);
                        iconAbove.setVisibility(View.GONE);
                        textAbove.setText("23/12");
                    }
                }
                break;
            case R.id.radio_info_heart_above:
                if (radioHRAbove.isSelected()) {
                    radioHRAbove.setChecked(false);
                    radioHRAbove.setSelected(false);

                    if (Constants.isTimeBelow) {
                        infoIconsLayoutAbove2.setVisibility(View.INVISIBLE);
                        infoIconsLayoutBelow2.setVisibility(View.INVISIBLE);
                        iconAbove2.setVisibility(View.INVISIBLE);
                        textAbove2.setVisibility(View.INVISIBLE);
                    } else {
                        infoIconsLayoutAbove.setVisibility(View.INVISIBLE);
                        infoIconsLayoutBelow.setVisibility(View.INVISIBLE);
                        iconAbove.setVisibility(View.INVISIBLE);
                        textAbove.setVisibility(View.INVISIBLE);
                    }
                } else {
                    radioHRAbove.setChecked(true);
                    radioHRAbove.setSelected(true);

                    radioSleepAbove.setChecked(false);
                    radioSleepAbove.setSelected(false);
                    radioDateAbove.setChecked(false);
                    radioDateAbove.setSelected(false);
                    radioStepAbove.setChecked(false);
                    radioStepAbove.setSelected(false);

                    if (Constants.isTimeBelow) {
                        infoIconsLayoutAbove2.setVisibility(View.VISIBLE);
                        infoIconsLayoutBelow2.setVisibility(View.VISIBLE);
                        iconAbove2.setVisibility(View.VISIBLE);
                        textAbove2.setVisibility(View.VISIBLE);
                        iconAbove2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_heart));
                        textAbove2.setText("110");
                    } else {
                        infoIconsLayoutAbove.setVisibility(View.VISIBLE);
                        infoIconsLayoutBelow.setVisibility(View.VISIBLE);
                        iconAbove.setVisibility(View.VISIBLE);
                        textAbove.setVisibility(View.VISIBLE);
                        iconAbove.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_heart));
                        textAbove.setText("110");
                    }
                }
                break;
            case R.id.radio_info_steps_above:
                if (radioStepAbove.isSelected()) {
                    radioStepAbove.setChecked(false);
                    radioStepAbove.setSelected(false);

                    if (Constants.isTimeBelow) {
                        infoIconsLayoutAbove2.setVisibility(View.INVISIBLE);
                        infoIconsLayoutBelow2.setVisibility(View.INVISIBLE);
                        iconAbove2.setVisibility(View.INVISIBLE);
                        textAbove2.setVisibility(View.INVISIBLE);
                    } else {
                        infoIconsLayoutAbove.setVisibility(View.INVISIBLE);
                        infoIconsLayoutBelow.setVisibility(View.INVISIBLE);
                        iconAbove.setVisibility(View.INVISIBLE);
                        textAbove.setVisibility(View.INVISIBLE);
                    }
                } else {
                    radioStepAbove.setChecked(true);
                    radioStepAbove.setSelected(true);

                    radioSleepAbove.setChecked(false);
                    radioSleepAbove.setSelected(false);
                    radioDateAbove.setChecked(false);
                    radioDateAbove.setSelected(false);
                    radioHRAbove.setChecked(false);
                    radioHRAbove.setSelected(false);

                    if (Constants.isTimeBelow) {
                        infoIconsLayoutAbove2.setVisibility(View.VISIBLE);
                        infoIconsLayoutBelow2.setVisibility(View.VISIBLE);
                        iconAbove2.setVisibility(View.VISIBLE);
                        textAbove2.setVisibility(View.VISIBLE);
                        iconAbove2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_walk));
                        textAbove2.setText("10000");
                    } else {
                        infoIconsLayoutAbove.setVisibility(View.VISIBLE);
                        infoIconsLayoutBelow.setVisibility(View.VISIBLE);
                        iconAbove.setVisibility(View.VISIBLE);
                        textAbove.setVisibility(View.VISIBLE);
                        iconAbove.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_walk));
                        textAbove.setText("10000");
                    }
                }
                break;
            // The below row mirrors the above row, but writes the Below views when the time is
            // above and the Below2 views when it is below.
            case R.id.radio_info_sleep_below:
                if (radioSleepBelow.isSelected()) {
                    radioSleepBelow.setChecked(false);
                    radioSleepBelow.setSelected(false);

                    if (Constants.isTimeBelow) {
                        infoIconsLayoutAbove2.setVisibility(View.INVISIBLE);
                        infoIconsLayoutBelow2.setVisibility(View.INVISIBLE);
                        iconBelow2.setVisibility(View.INVISIBLE);
                        textBelow2.setVisibility(View.INVISIBLE);
                    } else {
                        infoIconsLayoutAbove.setVisibility(View.INVISIBLE);
                        infoIconsLayoutBelow.setVisibility(View.INVISIBLE);
                        iconBelow.setVisibility(View.INVISIBLE);
                        textBelow.setVisibility(View.INVISIBLE);
                    }
                } else {
                    radioSleepBelow.setChecked(true);
                    radioSleepBelow.setSelected(true);

                    radioDateBelow.setChecked(false);
                    radioDateBelow.setSelected(false);
                    radioHRBelow.setChecked(false);
                    radioHRBelow.setSelected(false);
                    radioStepBelow.setChecked(false);
                    radioStepBelow.setSelected(false);

                    if (Constants.isTimeBelow) {
                        infoIconsLayoutAbove2.setVisibility(View.VISIBLE);
                        infoIconsLayoutBelow2.setVisibility(View.VISIBLE);
                        iconBelow2.setVisibility(View.VISIBLE);
                        textBelow2.setVisibility(View.VISIBLE);
                        iconBelow2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_sleep));
                        textBelow2.setText("8h30m");
                    } else {
                        infoIconsLayoutAbove.setVisibility(View.VISIBLE);
                        infoIconsLayoutBelow.setVisibility(View.VISIBLE);
                        iconBelow.setVisibility(View.VISIBLE);
                        textBelow.setVisibility(View.VISIBLE);
                        iconBelow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_sleep));
                        textBelow.setText("8h30m");
                    }
                }
                break;
            case R.id.radio_info_date_below:
                if (radioDateBelow.isSelected()) {
                    radioDateBelow.setChecked(false);
                    radioDateBelow.setSelected(false);

                    if (Constants.isTimeBelow) {
                        infoIconsLayoutAbove2.setVisibility(View.INVISIBLE);
                        infoIconsLayoutBelow2.setVisibility(View.INVISIBLE);
                        textBelow2.setVisibility(View.INVISIBLE);
                    } else {
                        infoIconsLayoutAbove.setVisibility(View.INVISIBLE);
                        infoIconsLayoutBelow.setVisibility(View.INVISIBLE);
                        textBelow.setVisibility(View.INVISIBLE);
                    }
                } else {
                    radioDateBelow.setChecked(true);
                    radioDateBelow.setSelected(true);

                    radioSleepBelow.setChecked(false);
                    radioSleepBelow.setSelected(false);
                    radioHRBelow.setChecked(false);
                    radioHRBelow.setSelected(false);
                    radioStepBelow.setChecked(false);
                    radioStepBelow.setSelected(false);

                    if (Constants.isTimeBelow) {
                        infoIconsLayoutAbove2.setVisibility(View.VISIBLE);
                        infoIconsLayoutBelow2.setVisibility(View.VISIBLE);
                        iconBelow2.setVisibility(View.GONE);
                        textBelow2.setVisibility(View.VISIBLE);
                        textBelow2.setText("23/12");
                    } else {
                        infoIconsLayoutAbove.setVisibility(View.VISIBLE);
                        infoIconsLayoutBelow.setVisibility(View.VISIBLE);
                        iconBelow.setVisibility(View.GONE);
                        textBelow.setVisibility(View.VISIBLE);
                        textBelow.setText("23/12");
                    }
                }
                break;
            case R.id.radio_info_heart_below:
                if (radioHRBelow.isSelected()) {
                    radioHRBelow.setChecked(false);
                    radioHRBelow.setSelected(false);

                    if (Constants.isTimeBelow) {
                        infoIconsLayoutAbove2.setVisibility(View.INVISIBLE);
                        infoIconsLayoutBelow2.setVisibility(View.INVISIBLE);
                        iconBelow2.setVisibility(View.INVISIBLE);
                        textBelow2.setVisibility(View.INVISIBLE);
                    } else {
                        infoIconsLayoutAbove.setVisibility(View.INVISIBLE);
                        infoIconsLayoutBelow.setVisibility(View.INVISIBLE);
                        iconBelow.setVisibility(View.INVISIBLE);
                        textBelow.setVisibility(View.INVISIBLE);
                    }
                } else {
                    radioHRBelow.setChecked(true);
                    radioHRBelow.setSelected(true);

                    radioSleepBelow.setChecked(false);
                    radioSleepBelow.setSelected(false);
                    radioDateBelow.setChecked(false);
                    radioDateBelow.setSelected(false);
                    radioStepBelow.setChecked(false);
                    radioStepBelow.setSelected(false);

                    if (Constants.isTimeBelow) {
                        infoIconsLayoutAbove2.setVisibility(View.VISIBLE);
                        infoIconsLayoutBelow2.setVisibility(View.VISIBLE);
                        iconBelow2.setVisibility(View.VISIBLE);
                        textBelow2.setVisibility(View.VISIBLE);
                        iconBelow2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_heart));
                        textBelow2.setText("110");
                    } else {
                        infoIconsLayoutAbove.setVisibility(View.VISIBLE);
                        infoIconsLayoutBelow.setVisibility(View.VISIBLE);
                        iconBelow.setVisibility(View.VISIBLE);
                        textBelow.setVisibility(View.VISIBLE);
                        iconBelow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_heart));
                        textBelow.setText("110");
                    }
                }
                break;
            case R.id.radio_info_steps_below:
                if (radioStepBelow.isSelected()) {
                    radioStepBelow.setChecked(false);
                    radioStepBelow.setSelected(false);

                    if (Constants.isTimeBelow) {
                        infoIconsLayoutAbove2.setVisibility(View.INVISIBLE);
                        infoIconsLayoutBelow2.setVisibility(View.INVISIBLE);
                        iconBelow2.setVisibility(View.INVISIBLE);
                        textBelow2.setVisibility(View.INVISIBLE);
                    } else {
                        infoIconsLayoutAbove.setVisibility(View.INVISIBLE);
                        infoIconsLayoutBelow.setVisibility(View.INVISIBLE);
                        iconBelow.setVisibility(View.INVISIBLE);
                        textBelow.setVisibility(View.INVISIBLE);
                    }
                } else {
                    radioStepBelow.setChecked(true);
                    radioStepBelow.setSelected(true);

                    radioSleepBelow.setChecked(false);
                    radioSleepBelow.setSelected(false);
                    radioDateBelow.setChecked(false);
                    radioDateBelow.setSelected(false);
                    radioHRBelow.setChecked(false);
                    radioHRBelow.setSelected(false);

                    if (Constants.isTimeBelow) {
                        infoIconsLayoutAbove2.setVisibility(View.VISIBLE);
                        infoIconsLayoutBelow2.setVisibility(View.VISIBLE);
                        iconBelow2.setVisibility(View.VISIBLE);
                        textBelow2.setVisibility(View.VISIBLE);
                        iconBelow2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_walk));
                        textBelow2.setText("10000");
                    } else {
                        infoIconsLayoutAbove.setVisibility(View.VISIBLE);
                        infoIconsLayoutBelow.setVisibility(View.VISIBLE);
                        iconBelow.setVisibility(View.VISIBLE);
                        textBelow.setVisibility(View.VISIBLE);
                        iconBelow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_walk));
                        textBelow.setText("10000");
                    }
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Shows one editor panel and hides the others. The info tab shows both info panels and
     * re-applies the preview for Constants.isTimeBelow. currentTab records the tab; after a save,
     * tab 2 leads to customInfoUpdate and tabs 0 and 1 to customPreviewUpdate. The active tab
     * label turns white_90 and the others color_white.
     */
    private void handleTab(int pos) {
        switch (pos) {
            case 0:

                currentTab = 0;
                backgroundLayout.setVisibility(View.VISIBLE);
                timeFormatLayout.setVisibility(View.GONE);
                infoLayoutAbove.setVisibility(View.GONE);
                infoLayoutBelow.setVisibility(View.GONE);
                timeTab.setTextColor(getResources().getColor(R.color.color_white));
                backgroundTab.setTextColor(getResources().getColor(R.color.white_90));
                infoTab.setTextColor(getResources().getColor(R.color.color_white));
                watchBacgroundIV.setVisibility(View.VISIBLE);

                break;
            case 1:
                currentTab = 1;
                timeFormatLayout.setVisibility(View.VISIBLE);
                backgroundLayout.setVisibility(View.GONE);
                infoLayoutAbove.setVisibility(View.GONE);
                infoLayoutBelow.setVisibility(View.GONE);
                timeTab.setTextColor(getResources().getColor(R.color.white_90));
                backgroundTab.setTextColor(getResources().getColor(R.color.color_white));
                infoTab.setTextColor(getResources().getColor(R.color.color_white));
                watchBacgroundIV.setVisibility(View.VISIBLE);
                break;
            case 2:
                currentTab = 2;
                timeFormatLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                infoLayoutAbove.setVisibility(View.VISIBLE);
                infoLayoutBelow.setVisibility(View.VISIBLE);
                if(Constants.isTimeBelow)
                {
                    layoutDialBelow.setVisibility(View.VISIBLE);
                    layoutDialAbove.setVisibility(View.INVISIBLE);
                }
                else
                {
                    layoutDialAbove.setVisibility(View.VISIBLE);
                    layoutDialBelow.setVisibility(View.INVISIBLE);
                }
                timeTab.setTextColor(getResources().getColor(R.color.color_white));
                backgroundTab.setTextColor(getResources().getColor(R.color.color_white));
                infoTab.setTextColor(getResources().getColor(R.color.white_90));
                watchBacgroundIV.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void updateBackgroundImage(List<WatchFaceBackground> watchFaces) {
        mWatchFaces= watchFaces;
    }

    /**
     * Grid of twelve drawable backgrounds, three per row. Entry 0 is also the fallback
     * SaveImageTask uses when nothing was chosen, so the default image must stay first.
     * setHasFixedSize suits this list, which never changes length after it is built.
     */
    private void initWatchFacesGrid() {
        backgroundRV.setHasFixedSize(true);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        backgroundRV.setLayoutManager(mGridLayoutManager);

        watchFaceArrayList = new ArrayList<>();
        watchFaceArrayList.add(new BackgroundImageModel(R.drawable.custom_watch));
        watchFaceArrayList.add(new BackgroundImageModel(R.drawable.bg_one));
        watchFaceArrayList.add(new BackgroundImageModel(R.drawable.bg_two));
        watchFaceArrayList.add(new BackgroundImageModel(R.drawable.bg_three_new));
        watchFaceArrayList.add(new BackgroundImageModel(R.drawable.bg_four_new));
        watchFaceArrayList.add(new BackgroundImageModel(R.drawable.bg_five_new));
        watchFaceArrayList.add(new BackgroundImageModel(R.drawable.bg_six_custom));
        watchFaceArrayList.add(new BackgroundImageModel(R.drawable.bg_four_custom));
        watchFaceArrayList.add(new BackgroundImageModel(R.drawable.bg_nine_custom));
        watchFaceArrayList.add(new BackgroundImageModel(R.drawable.bg_five_custom));
        watchFaceArrayList.add(new BackgroundImageModel(R.drawable.bg_seven_custom));
        watchFaceArrayList.add(new BackgroundImageModel(R.drawable.bg_eighty));

        watchFaceBgImagesAdapter = new WatchFaceBgImagesAdapter(getActivity(), watchFaceArrayList);
        watchFaceBgImagesAdapter.setOnAdapterItemClickListener(this);
        backgroundRV.setAdapter(watchFaceBgImagesAdapter);
    }


    /**
     * Camera permission is checked first and storage second. Each missing permission triggers a
     * request whose result comes back to onRequestPermissionsResult and leads back here, so the
     * chooser opens only once both are granted. Clearing saveAfterStoragePermission makes a
     * storage grant open the chooser instead of saving.
     */
    private void browseImage() {

        saveAfterStoragePermission = false;
        if (checkCameraPermission()) {
            if (checkExternalStoragePermission()) {
                selectImage(getActivity());
            } else {
                requestStoragePermission();
            }
        } else {
            requestCameraPermission();
        }
    }

    /**
     * Read and write storage must both be granted; if either is missing the result is false. The
     * next button and browseImage both depend on this check.
     */
    private boolean checkExternalStoragePermission() {
        int result = ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when the camera permission is granted. browseImage checks it before storage.
     */
    private boolean checkCameraPermission() {
        int result = ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestCameraPermission() {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
    }

    private void requestStoragePermission() {
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Request code 0 starts the camera and 1 the gallery, and onActivityResult branches on those
     * codes. The choice is made by comparing label text, so renaming a label requires changing the
     * matching equals test.
     */
    private void selectImage(Context context) {

        final CharSequence[] options = { "Take Photo", "Choose from Gallery","Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Choose your profile picture");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("Take Photo"))
                {
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(takePicture, 0);
                }
                else if (options[item].equals("Choose from Gallery"))
                {
                    Intent pickPhoto = new Intent();
                    pickPhoto.setType("image/*");
                    pickPhoto.setAction(Intent.ACTION_GET_CONTENT);

                    // The gallery opens only if some activity can handle the GET_CONTENT intent.
                    // Otherwise the tap does nothing and no result arrives.
                    if (pickPhoto.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivityForResult(pickPhoto, 1);
                    }
                }
                else if (options[item].equals("Cancel"))
                {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * A resultCode of 0 is RESULT_CANCELED, so a cancelled camera or gallery is ignored and the
     * previous background and preview stay unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        if (resultCode != 0) {
            if (requestCode == 0){
                if (resultCode == Activity.RESULT_OK) {

                    if (imageReturnedIntent != null) {

                        // Without an output Uri, the camera intent returns only a small thumbnail
                        // under the "data" extra. That thumbnail is what gets previewed, saved and
                        // later scaled to 240 by 240.
                        Bundle bundle = imageReturnedIntent.getExtras();

                        selectedProfilePic = (Bitmap) bundle.get("data");

                        watchBacgroundIV.setImageBitmap(selectedProfilePic);
                        selectedImage1 = null;

                        // Camera and gallery both set the source to 1 but fill different fields.
                        // A new photo clears the gallery image. SaveImageTask and onPostExecute
                        // prefer selectedImage1 when both are set.
                        bgImageSelectedFrom = 1;
                    }
                }
            } else if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    if (imageReturnedIntent != null) {

                        if (imageReturnedIntent != null) {
                            // loadFromUri can return null after a failed decode or on an unmatched
                            // device. In that case the preview is cleared and source 1 has no
                            // gallery bitmap, so the save uses the camera bitmap if one exists.
                            selectedImage1 = loadFromUri(imageReturnedIntent.getData());
                            Log.d(TAG, "hardwareaccel" + watchBacgroundIV.isHardwareAccelerated());
                            watchBacgroundIV.setImageBitmap(selectedImage1);
                            bgImageSelectedFrom = 1;
                        }
                    }
                }
            }
        }
    }

    /**
     * On API 28 and above ImageDecoder is used, but only for connected device id 3 or 2; any other
     * device gets null on these versions. Device 2 gets a mutable RGBA_F16 copy, because
     * ImageDecoder may return a hardware bitmap whose pixels the CPU cannot read for resizing and
     * sending. Below API 28, MediaStore decodes the image whatever the device. An IOException is
     * logged and null is returned.
     */
    public Bitmap loadFromUri(Uri photoUri) {
        Bitmap bitmap = null;
        try {
            if (Build.VERSION.SDK_INT > 27) {
                if ((SN88Constant.getConnectedDevice(m_context) == 3)) {
                    ImageDecoder.Source source = ImageDecoder.createSource(getActivity().getContentResolver(),
                            photoUri);
                    bitmap = ImageDecoder.decodeBitmap(source);
                } else if ((SN80Constant.getDevice(m_context) == 2)) {
                    ImageDecoder.Source source = ImageDecoder.createSource(getActivity().getContentResolver(),
                            photoUri);
                    bitmap = ImageDecoder.decodeBitmap(source);
                    bitmap = bitmap.copy(Bitmap.Config.RGBA_F16, true);
                }
            } else {
                bitmap = android.provider.MediaStore.Images.Media.getBitmap(
                        getActivity().getContentResolver(), photoUri);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Pauses 200 ms on the calling thread before handling the result. For storage, a full grant
     * either resumes a pending save or opens the chooser. For the camera, a grant leads back into
     * browseImage, where storage is checked next. A refusal that still allows a rationale shows an
     * Allow/Cancel dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:

                if (grantResults.length > 0) {
                    boolean readExternalStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    // Index 1 is the write permission, the second entry of the array in
                    // requestStoragePermission. Both entries must be granted before anything
                    // proceeds.
                    boolean writeExternalStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (readExternalStorage && writeExternalStorage) {
                        if (saveAfterStoragePermission) {
                            saveAfterStoragePermission = false;
                            new SaveImageTask().execute(null, null, null);
                            SN80Constant.watchFace_delta_updating = false;
                        } else {
                            selectImage(getActivity());
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                                    || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // One listener serves both buttons, so it acts only on
                                // BUTTON_POSITIVE; Cancel just closes. When the system no longer
                                // allows a rationale, nothing is shown and the flow stops.
                                showMessageOKCancel("Enable storage permission"
                                        , new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                        requestPermissions(
                                                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                PERMISSION_REQUEST_CODE);
                                                    }
                                                }


                                            }
                                        });
                            }
                        }
                    }
                }

                break;
            case CAMERA_PERMISSION_REQUEST_CODE:

                if (grantResults.length > 0) {
                    boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    if (cameraPermission) {
                        // Goes back through browseImage so the storage permission is checked and
                        // requested in turn.
                        browseImage();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                                showMessageOKCancel("Enable camera permission"
                                        , new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                        requestPermissions(new String[]{Manifest.permission.CAMERA},
                                                                CAMERA_PERMISSION_REQUEST_CODE);
                                                    }
                                                }
                                            }
                                        });
                                return;
                            }
                        }
                    }
                }

                break;
        }
    }

    /**
     * Both buttons share okListener, so callers must tell them apart by the which argument.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("Allow", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * doInBackground writes the chosen background into storage through Utils and returns its path.
     * It returns null when the source is 1 and no bitmap exists. onPostExecute then does the
     * device work on the main thread. Each save creates a new task; both steps read and write
     * fragment fields directly.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            Log.d(TAG, "selected value" + bgImageSelectedFrom);

            // With nothing chosen, grid entry 0 is used and recorded in
            // selectedBackgroundImageFromDrawable, which the device-2 branch of onPostExecute
            // decodes again. The preview change is posted because views may be changed only on the
            // main thread.
            if (bgImageSelectedFrom == -1) {
                selectedBackgroundImageFromDrawable = watchFaceArrayList.get(0).backgroundPic;
                watchBacgroundIV.post(() -> watchBacgroundIV.setImageResource(watchFaceArrayList.get(0).backgroundPic));
                Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), selectedBackgroundImageFromDrawable);
                // Above API 29, the image goes through storeImageAdvanced and the path comes from
                // getWatchFacePath. Otherwise it is written the generic way and the returned path
                // is a fixed file under the cache directory. Both branches use the name "bgimage".
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    Utils.storeImageAdvanced(bitmap, "bgimage", getContext());
                    return Utils.getWatchFacePath("/boAt/bg/", "bgimage", getContext());
                } else {
                    Utils.storeGenericWay(bitmap, "bgimage", getContext());
                    return getContext().getCacheDir() + "/boAtWatchFace/face.png";
                }

            } else if (bgImageSelectedFrom == 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), selectedBackgroundImageFromDrawable);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    Utils.storeImageAdvanced(bitmap, "bgimage", getContext());
                    return Utils.getWatchFacePath("/boAt/bg/", "bgimage", getContext());
                } else {
                    Utils.storeGenericWay(bitmap, "bgimage", getContext());
                    return getContext().getCacheDir() + "/boAtWatchFace/face.png";
                }

            } else {
                // The gallery bitmap is tried before the camera bitmap, the same order
                // onPostExecute uses.
                if (bgImageSelectedFrom == 1 && selectedImage1 != null) {

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

                        Utils.storeImageAdvanced(selectedImage1, "bgimage", getContext());
                        return Utils.getWatchFacePath("/boAt/bg/", "bgimage", getContext());
                    } else {
                        Utils.storeGenericWay(selectedImage1, "bgimage", getContext());

                        if (getContext() != null) {
                            return getContext().getCacheDir() + "/boAtWatchFace/face.png";
                        } else {
                            // An empty path is returned when the fragment no longer has a context.
                            return "";
                        }
                    }
                } else if (bgImageSelectedFrom == 1 && selectedProfilePic != null) {

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        Utils.storeImageAdvanced(selectedProfilePic, "bgimage", getContext());
                        return Utils.getWatchFacePath("/boAt/bg/", "bgimage", getContext());
                    } else {
                        Utils.storeGenericWay(selectedProfilePic, "bgimage", getContext());
                        return getContext().getCacheDir() + "/boAtWatchFace/face.png";
                    }
                }
            }
            // Reached only when the source is 1 and both bitmaps are null. onPostExecute then
            // stores null in WATCH_BGFILE, which sends the device-3 branch down the path without
            // an image.
            return null;
        }

        @Override
        protected void onPreExecute() {
            // progressDialog was created by onClick before execute, so it is not null here.
            progressDialog.show();
        }

        /**
         * Runs on the main thread with the stored path. It sets Constants.isWatch to 1, encodes
         * the time position and the two info slots, saves the camera face path and a JSON copy of
         * the layout, sends everything to the watch through the SDK for the connected device, then
         * switches to the finished layout for the current tab.
         */
        @Override
        protected void onPostExecute(String s) {
            int timeFormatIndex = selectedTimeFormat;
            Constants.isWatch = 1;
            try {
                // The time position code is 1 for time below and 0 for time above, for both
                // devices.
                if (Constants.isTimeBelow) {
                    time_pos = 1;
                } else {
                    time_pos = 0;
                }
                // Device 3 encodes the info kinds as 1, 2, 4 and 8 (Date, Sleep, Heart Rate,
                // Steps); device 2 uses 1 to 4 in the same order; an empty slot is 0. Example:
                // Heart Rate above and Steps below gives time_up 4 and time_down 8 on device 3,
                // but 3 and 4 on device 2. A non-null text matching no literal keeps the field's
                // previous value.
                if ((SN88Constant.getConnectedDevice(m_context) == 3)) {
                    try {
                        if ("Date".equals(Constants.isInfoTimeUp)) {
                            time_up = 1;
                        } else if ("Sleep".equals(Constants.isInfoTimeUp)) {
                            time_up = 2;
                        } else if ("Heart Rate".equals(Constants.isInfoTimeUp)) {
                            time_up = 4;
                        } else if ("Steps".equals(Constants.isInfoTimeUp)) {
                            time_up = 8;
                        }
                        else if (Constants.isInfoTimeUp == null)
                        {
                            time_up = 0;
                        }
                    }catch(NullPointerException npe){
                        System.err.println("Null pointer exception");
                    }
                    try {
                        if ("Date".equals(Constants.isInfoTimeDown)) {
                            time_down = 1;
                        } else if ("Sleep".equals(Constants.isInfoTimeDown)) {
                            time_down = 2;
                        } else if ("Heart Rate".equals(Constants.isInfoTimeDown)) {
                            time_down = 4;
                        } else if ("Steps".equals(Constants.isInfoTimeDown)) {
                            time_down = 8;
                        }
                        else if (Constants.isInfoTimeDown == null)
                        {
                            time_down = 0;
                        }
                    }catch(NullPointerException npe){
                        System.err.println("Null pointer exception");
                    }
                } else if ((SN80Constant.getDevice(m_context) == 2)) {
                    try {
                        if ("Date".equals(Constants.isInfoTimeUp)) {
                            time_up = 1;
                        } else if ("Sleep".equals(Constants.isInfoTimeUp)) {
                            time_up = 2;
                        } else if ("Heart Rate".equals(Constants.isInfoTimeUp)) {
                            time_up = 3;
                        } else if ("Steps".equals(Constants.isInfoTimeUp)) {
                            time_up = 4;
                        }
                        else if (Constants.isInfoTimeUp == null)
                        {
                            time_up = 0;
                        }
                    }catch(NullPointerException npe){
                        System.err.println("Null pointer exception");
                    }
                    try {
                        if ("Date".equals(Constants.isInfoTimeDown)) {
                            time_down = 1;
                        } else if ("Sleep".equals(Constants.isInfoTimeDown)) {
                            time_down = 2;
                        } else if ("Heart Rate".equals(Constants.isInfoTimeDown)) {
                            time_down = 3;
                        } else if ("Steps".equals(Constants.isInfoTimeDown)) {
                            time_down = 4;
                        }
                        else if (Constants.isInfoTimeDown == null)
                        {
                            time_down = 0;
                        }
                    }catch(NullPointerException npe){
                        System.err.println("Null pointer exception");
                    }
                }

                // WATCH_BGFILE keeps the path from doInBackground. The device-3 branch tests it
                // for null to decide whether to send the layout with or without an image.
                Constants.WATCH_BGFILE = s;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    // Above API 29, the path passed on is rebuilt from the Pictures folder and the
                    // name returned by getsavePath, replacing the one doInBackground returned.
                    // WATCH_BGFILE still holds the original.
                    s = "storage/emulated/0/Pictures/boAtWatchFace/" + SN88Constant.getsavePath(getContext()) + ".png";
                }
                SN88Constant.setCameraFace(getContext(), s);
                // The layout is also stored as JSON under the keys time_pos, time_up, time_down
                // and selectedColor. Example, with key order free to vary:
                // {"time_pos":1,"time_up":4,"time_down":8,"selectedColor":-1}, where -1 is
                // Color.WHITE as an int.
                Map<String, Integer> map = new HashMap<>();
                map.put("time_pos", time_pos);
                map.put("time_up", time_up);
                map.put("time_down", time_down);
                map.put("selectedColor", selectedColor);
                Gson gson = new Gson();
                SN88Constant.setWatchElement(getContext(), gson.toJson(map));
                Log.d(TAG, "custom watch details:- time_po - " + time_pos + ",time above data - " + time_up + ",time below data - " + time_down);
                if ((SN88Constant.getConnectedDevice(m_context) == 3)) {
                    if (Constants.WATCH_BGFILE != null) {
                        // Device 3 sends the image path, a 240 by 240 size, the three layout codes
                        // and the colour in one modifyDial call.
                        BleFactory.getInstance().getK6Proxy().modifyDial(s, Integer.parseInt("240"), Integer.parseInt("240"), time_pos, time_up, time_down, selectedColor, 0);
                    } else {
                        // Without an image path, only the layout codes and the colour are sent.
                        BleFactory.getInstance().getK6Proxy().modifyDial(time_pos, time_up, time_down, selectedColor, false);
                    }
                } else if ((SN80Constant.getDevice(m_context) == 2)) {
                    // getMD5EncryptedString hashes the characters of the path s, and the result is
                    // set as the layout's background MD5.
                    String md5EncryptString = getMD5EncryptedString(s);
                    CRPWatchFaceLayoutInfo crpWatchFaceLayoutInfo = new CRPWatchFaceLayoutInfo();
                    crpWatchFaceLayoutInfo.setTimePosition(time_pos);
                    crpWatchFaceLayoutInfo.setTimeTopContent(time_up);
                    crpWatchFaceLayoutInfo.setTimeBottomContent(time_down);
                    crpWatchFaceLayoutInfo.setTextColor(selectedColor);
                    crpWatchFaceLayoutInfo.setBackgroundPictureMd5(md5EncryptString);
                    // 240 by 240 is both the layout size sent to the watch and the size every
                    // background below is scaled to before sending.
                    crpWatchFaceLayoutInfo.setHeight(240);
                    crpWatchFaceLayoutInfo.setWidth(240);
                    Log.d(TAG, "watchface change entering");
                    // The layout goes first, then the display command, then the background, whose
                    // transfer reports progress through crpFileTransListener. The connection is a
                    // static member of SyncWearableDataService, so that service must have set it
                    // up.
                    SyncWearableDataService.crpBleConnection.sendWatchFaceLayout(crpWatchFaceLayoutInfo);
                    SyncWearableDataService.crpBleConnection.sendDisplayWatchFace((byte) 0x03);

                    if (bgImageSelectedFrom == -1) {
                        Log.d(TAG, "enterted no image");
                        BitmapFactory.Options bo = new BitmapFactory.Options();
                        // With inScaled false the resource is decoded at its own pixel size, not
                        // scaled for screen density, so the resize to 240 by 240 starts from the
                        // real image.
                        bo.inScaled = false;
                        Log.d(TAG, "image" + selectedBackgroundImageFromDrawable);
                        Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), selectedBackgroundImageFromDrawable, bo);
                        int height = crpWatchFaceLayoutInfo.getHeight();
                        int weight = crpWatchFaceLayoutInfo.getWidth();
                        Log.d(TAG, "height: " + height + ", width: " + weight);
                        Log.d(TAG, "bitmap info" + String.valueOf(bitmap));
                        bitmap = CustomWatchFacesFragment.changeBitmapSize(bitmap, weight, height);

                        Bitmap thumb = null;
                        int thumWidth = crpWatchFaceLayoutInfo.getThumWidth();
                        int thumHeight = crpWatchFaceLayoutInfo.getThumHeight();
                        Log.d(TAG, "thumHeight: " + thumHeight + ", thumWidth: " + thumWidth);
                        // A thumbnail is made only when the layout info reports positive thumbnail
                        // sizes; otherwise null is passed in its place.
                        if (thumHeight > 0 && thumWidth > 0) {
                            thumb = CustomWatchFacesFragment.changeBitmapSize(bitmap, thumWidth, thumHeight);
                        }
                        CRPWatchFaceBackgroundInfo crpWatchFaceBackgroundInfo = new CRPWatchFaceBackgroundInfo(bitmap, thumb, crpWatchFaceLayoutInfo.getCompressionType());
                        Log.d(TAG, "BITMAP: " + String.valueOf(bitmap) + ", thumb bitmap: " + String.valueOf(thumb) + crpWatchFaceLayoutInfo.getCompressionType());
                        SyncWearableDataService.crpBleConnection.sendWatchFaceBackground(crpWatchFaceBackgroundInfo, crpFileTransListener);
                    } else if (bgImageSelectedFrom == 0) {
                        Log.d(TAG, "enterted List image");
                        BitmapFactory.Options bo = new BitmapFactory.Options();
                        bo.inScaled = false;
                        Log.d(TAG, "image" + selectedBackgroundImageFromDrawable);
                        Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), selectedBackgroundImageFromDrawable, bo);
                        int height = crpWatchFaceLayoutInfo.getHeight();
                        int weight = crpWatchFaceLayoutInfo.getWidth();
                        Log.d(TAG, "height: " + height + ", width: " + weight);
                        Log.d(TAG, "bitmap info" + String.valueOf(bitmap));
                        bitmap = CustomWatchFacesFragment.changeBitmapSize(bitmap, weight, height);

                        Bitmap thumb = null;
                        int thumWidth = crpWatchFaceLayoutInfo.getThumWidth();
                        int thumHeight = crpWatchFaceLayoutInfo.getThumHeight();
                        Log.d(TAG, "thumHeight: " + thumHeight + ", thumWidth: " + thumWidth);
                        if (thumHeight > 0 && thumWidth > 0) {
                            thumb = CustomWatchFacesFragment.changeBitmapSize(bitmap, thumWidth, thumHeight);
                        }
                        CRPWatchFaceBackgroundInfo crpWatchFaceBackgroundInfo = new CRPWatchFaceBackgroundInfo(bitmap, thumb, crpWatchFaceLayoutInfo.getCompressionType());
                        Log.d(TAG, "BITMAP: " + String.valueOf(bitmap) + ", thumb bitmap: " + String.valueOf(thumb) + crpWatchFaceLayoutInfo.getCompressionType());
                        SyncWearableDataService.crpBleConnection.sendWatchFaceBackground(crpWatchFaceBackgroundInfo, crpFileTransListener);
                    } else if (bgImageSelectedFrom == 1 && selectedImage1 != null) {
                        Log.d(TAG, "enterted gallery");
                        int height = crpWatchFaceLayoutInfo.getHeight();
                        int weight = crpWatchFaceLayoutInfo.getWidth();
                        Log.d(TAG, "height: " + height + ", width: " + weight);
                        Log.d(TAG, "bitmap info" + String.valueOf(selectedImage1));
                        // The gallery field itself is replaced by the 240 by 240 copy, so a second
                        // save starts from the already resized image.
                        selectedImage1 = changeBitmapSize(selectedImage1, weight, height);

                        Bitmap thumb = null;
                        int thumWidth = crpWatchFaceLayoutInfo.getThumWidth();
                        int thumHeight = crpWatchFaceLayoutInfo.getThumHeight();
                        Log.d(TAG, "thumHeight: " + thumHeight + ", thumWidth: " + thumWidth);
                        if (thumHeight > 0 && thumWidth > 0) {
                            thumb = CustomWatchFacesFragment.changeBitmapSize(selectedImage1, thumWidth, thumHeight);

                        }
                        Log.d(TAG, "After compression bitmap" + String.valueOf(selectedImage1));
                        CRPWatchFaceBackgroundInfo crpWatchFaceBackgroundInfo = new CRPWatchFaceBackgroundInfo(selectedImage1, thumb, crpWatchFaceLayoutInfo.getCompressionType());
                        SyncWearableDataService.crpBleConnection.sendWatchFaceBackground(crpWatchFaceBackgroundInfo, crpFileTransListener);
                    } else if (bgImageSelectedFrom == 1 && selectedProfilePic != null) {
                        Log.d(TAG, "enterted camera");
                        int height = crpWatchFaceLayoutInfo.getHeight();
                        int weight = crpWatchFaceLayoutInfo.getWidth();
                        Log.d(TAG, "height: " + height + ", width: " + weight);
                        Log.d(TAG, "bitmap info" + String.valueOf(selectedProfilePic));
                        // As with the gallery image, the camera field is replaced by its resized
                        // copy.
                        selectedProfilePic = changeBitmapSize(selectedProfilePic, weight, height);

                        Bitmap thumb = null;
                        int thumWidth = crpWatchFaceLayoutInfo.getThumWidth();
                        int thumHeight = crpWatchFaceLayoutInfo.getThumHeight();
                        Log.d(TAG, "thumHeight: " + thumHeight + ", thumWidth: " + thumWidth);
                        if (thumHeight > 0 && thumWidth > 0) {
                            thumb = CustomWatchFacesFragment.changeBitmapSize(selectedProfilePic, thumWidth, thumHeight);
                        }
                        CRPWatchFaceBackgroundInfo crpWatchFaceBackgroundInfo = new CRPWatchFaceBackgroundInfo(selectedProfilePic, thumb, crpWatchFaceLayoutInfo.getCompressionType());
                        SyncWearableDataService.crpBleConnection.sendWatchFaceBackground(crpWatchFaceBackgroundInfo, crpFileTransListener);
                    }
                }
                // After sending, the finished layout is shown. Tabs 0 and 1 share
                // customPreviewUpdate; tab 2 also redraws the info samples.
                progressDialog.dismiss();
                if (currentTab == 0) {
                    customPreviewUpdate();
                } else if (currentTab == 1) {
                    customPreviewUpdate();
                } else if (currentTab == 2) {
                    customInfoUpdate();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while encoding or sending dismisses the progress dialog and, if
                // the fragment is still attached, shows a connection toast. The finished layout is
                // skipped.
                progressDialog.dismiss();
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Please check the connection and Try again", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Marks the tapped item in the adapter, switches the source to 0 and stores the drawable id.
     * Existing camera and gallery bitmaps are kept but ignored until a new photo or gallery pick
     * sets the source back to 1.
     */
    @Override
    public void onAdapterViewClick(int position) {
        watchFaceBgImagesAdapter.updateWatchFace(position);
        bgImageSelectedFrom = 0;
        selectedBackgroundImageFromDrawable = watchFaceArrayList.get(position).backgroundPic;
        watchBacgroundIV.setImageResource(watchFaceArrayList.get(position).backgroundPic);
    }

    /**
     * Limits selectedInfoList to one entry. A check when the list is empty adds resId and returns
     * true. A check when it holds exactly one reverts the button and shows a toast. An uncheck
     * removes resId if present. Any other case, such as a check when the list holds more than one,
     * leaves everything unchanged and returns false.
     */
    private boolean handleCheck(CompoundButton buttonView, int resId, boolean isChecked) {
        if (isChecked && selectedInfoList.size() < 1) {
            selectedInfoList.add(resId);
            return true;
        } else if (isChecked && selectedInfoList.size() == 1) {
            buttonView.setChecked(false);
            Toast.makeText(getActivity(), "You can select maximum 1 information", Toast.LENGTH_LONG).show();
            return false;
        } else if (!isChecked && selectedInfoList.contains(resId)) {
            selectedInfoList.remove(selectedInfoList.indexOf(resId));
            return false;
        }
        return false;
    }

    /**
     * Applies the picked colour to all six preview texts and stores it in selectedColor, which
     * onPostExecute sends to the watch and saves in the JSON.
     */
    @Override
    public void onColorSelection(ColorScroll colorScroll) {
        timeTextIV.setTextColor(colorScroll.getColorCode());
        timeTextIV2.setTextColor(colorScroll.getColorCode());

        textAbove.setTextColor(colorScroll.getColorCode());
        textAbove2.setTextColor(colorScroll.getColorCode());

        textBelow.setTextColor(colorScroll.getColorCode());
        textBelow2.setTextColor(colorScroll.getColorCode());

        selectedColor = colorScroll.getColorCode();
    }

    /**
     * Layout codes filled in by onPostExecute. They start at 0 and keep their values between
     * saves, so a slot text that matches nothing reuses the previous code.
     */
    private int time_pos, time_up, time_down;
    /**
     * Text colour sent with the layout; white until onColorSelection changes it.
     */
    private int selectedColor = Color.WHITE;

    /**
     * Reports a success event through EventUpdate when the watch type contains either tested text,
     * dismisses the progress dialog, switches the screen to the finished state with only the
     * matching dial preview visible, then opens the transfer dialog.
     */
    private void customPreviewUpdate() {
        device_type = SN80Constant.getWatchType(getContext());
        if(device_type != null && device_type.contains("Flash")){
            EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG1, TAG1);
        } else if(device_type != null && device_type.contains("Delta")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_WatchFace_CustomWatchFace_Success, BWD_WatchFace_CustomWatchFace_Success);

        }

        isTab = 0;
        progressDialog.dismiss();
        try {
            horizontalBelt.setVisibility(View.VISIBLE);
            verticalBelt.setVisibility(View.GONE);
            statusWatchfaceCreated.setVisibility(View.VISIBLE);
            statusAddedToLibrary.setVisibility(View.VISIBLE);
            doneBtn.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.INVISIBLE);
            timeFormatLayout.setVisibility(View.INVISIBLE);
            backgroundLayout.setVisibility(View.INVISIBLE);
            infoLayoutAbove.setVisibility(View.INVISIBLE);
            infoLayoutBelow.setVisibility(View.INVISIBLE);

            nextLayout.setVisibility(View.INVISIBLE);

            if(Constants.isTimeBelow)
            {
                layoutDialBelow.setVisibility(View.VISIBLE);
                layoutDialAbove.setVisibility(View.INVISIBLE);
            }
            else
            {
                layoutDialBelow.setVisibility(View.INVISIBLE);
                layoutDialAbove.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The view lifecycle owner ties the progress observer to this view rather than to the
        // fragment.
        getDialFileProgress(getViewLifecycleOwner());
    }

    /**
     * Shows the same finished layout with isTab set to 1, but unlike the other two finish methods
     * it does not dismiss the progress dialog, report an event or open the transfer dialog.
     */
    private void customBackgroundUpdate() {
        isTab = 1;
        try {
            horizontalBelt.setVisibility(View.VISIBLE);
            verticalBelt.setVisibility(View.GONE);
            statusWatchfaceCreated.setVisibility(View.VISIBLE);
            statusAddedToLibrary.setVisibility(View.VISIBLE);
            doneBtn.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.INVISIBLE);
            timeFormatLayout.setVisibility(View.INVISIBLE);
            backgroundLayout.setVisibility(View.INVISIBLE);
            infoLayoutAbove.setVisibility(View.INVISIBLE);
            infoLayoutBelow.setVisibility(View.INVISIBLE);

            nextLayout.setVisibility(View.INVISIBLE);

            if(Constants.isTimeBelow)
            {
                layoutDialBelow.setVisibility(View.VISIBLE);
                layoutDialAbove.setVisibility(View.INVISIBLE);
            }
            else
            {
                layoutDialBelow.setVisibility(View.INVISIBLE);
                layoutDialAbove.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the finished layout, then redraws the info samples by comparing the stored Constants
     * texts with the literals through equals. A null slot throws there, and the catch skips the
     * remaining view updates. getDialFileProgress runs either way.
     */
    private void customInfoUpdate() {
        isTab = 2;
        progressDialog.dismiss();
        try {
            horizontalBelt.setVisibility(View.VISIBLE);
            verticalBelt.setVisibility(View.GONE);
            statusWatchfaceCreated.setVisibility(View.VISIBLE);
            statusAddedToLibrary.setVisibility(View.VISIBLE);
            doneBtn.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.INVISIBLE);
            timeFormatLayout.setVisibility(View.INVISIBLE);
            backgroundLayout.setVisibility(View.INVISIBLE);
            infoLayoutAbove.setVisibility(View.INVISIBLE);
            infoLayoutBelow.setVisibility(View.INVISIBLE);

            nextLayout.setVisibility(View.INVISIBLE);

            if (Constants.isTimeBelow) {
                layoutDialBelow.setVisibility(View.VISIBLE);
                layoutDialAbove.setVisibility(View.INVISIBLE);

                if (Constants.isInfoTimeUp.equals("Date")) {
                    iconAbove2.setVisibility(View.INVISIBLE);
                    textAbove2.setText("23/12");
                } else if (Constants.isInfoTimeUp.equals("Sleep")) {
                    iconAbove2.setVisibility(View.VISIBLE);
                    iconAbove2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_sleep));
                    textAbove2.setText("8h30m");
                } else if (Constants.isInfoTimeUp.equals("Heart Rate")) {
                    iconAbove2.setVisibility(View.VISIBLE);
                    iconAbove2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_heart));
                    textAbove2.setText("110");
                } else if (Constants.isInfoTimeUp.equals("Steps")) {
                    iconAbove2.setVisibility(View.VISIBLE);
                    iconAbove2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_walk));
                    textAbove2.setText("10000");
                }

                if (Constants.isInfoTimeDown.equals("Date")) {
                    iconBelow2.setVisibility(View.INVISIBLE);
                    textBelow2.setText("23/12");
                } else if (Constants.isInfoTimeDown.equals("Sleep")) {
                    iconBelow2.setVisibility(View.VISIBLE);
                    iconBelow2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_sleep));
                    textBelow2.setText("8h30m");
                } else if (Constants.isInfoTimeDown.equals("Heart Rate")) {
                    iconBelow2.setVisibility(View.VISIBLE);
                    iconBelow2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_heart));
                    textBelow2.setText("110");
                } else if (Constants.isInfoTimeDown.equals("Steps")) {
                    iconBelow2.setVisibility(View.VISIBLE);
                    iconBelow2.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_walk));
                    textBelow2.setText("10000");
                }
            } else {
                layoutDialBelow.setVisibility(View.INVISIBLE);
                layoutDialAbove.setVisibility(View.VISIBLE);

                if (Constants.isInfoTimeUp.equals("Date")) {
                    iconAbove.setVisibility(View.INVISIBLE);
                    textAbove.setText("23/12");
                } else if (Constants.isInfoTimeUp.equals("Sleep")) {
                    iconAbove.setVisibility(View.VISIBLE);
                    iconAbove.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_sleep));
                    textAbove.setText("8h30m");
                } else if (Constants.isInfoTimeUp.equals("Heart Rate")) {
                    iconAbove.setVisibility(View.VISIBLE);
                    iconAbove.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_heart));
                    textAbove.setText("110");
                } else if (Constants.isInfoTimeUp.equals("Steps")) {
                    iconAbove.setVisibility(View.VISIBLE);
                    iconAbove.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_walk));
                    textAbove.setText("10000");
                }

                if (Constants.isInfoTimeDown.equals("Date")) {
                    iconBelow.setVisibility(View.INVISIBLE);
                    textBelow.setText("23/12");
                } else if (Constants.isInfoTimeDown.equals("Sleep")) {
                    iconBelow.setVisibility(View.VISIBLE);
                    iconBelow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_sleep));
                    textBelow.setText("8h30m");
                } else if (Constants.isInfoTimeDown.equals("Heart Rate")) {
                    iconBelow.setVisibility(View.VISIBLE);
                    iconBelow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_heart));
                    textBelow.setText("110");
                } else if (Constants.isInfoTimeDown.equals("Steps")) {
                    iconBelow.setVisibility(View.VISIBLE);
                    iconBelow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.img_walk));
                    textBelow.setText("10000");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        getDialFileProgress(getViewLifecycleOwner());
    }


    /**
     * Returns 32 lowercase hex digits. The byte count passed to update is the character count,
     * which equals the byte length only for single-byte text such as ASCII paths. BigInteger with
     * signum 1 reads the digest as positive, and toString(16) drops leading zeros, so the loop
     * pads them back. Example: a digest starting with byte 0x0a gives 31 digits, and one "0" is
     * added.
     */
    public static String getMD5EncryptedString(String fileUrl) {
        MessageDigest mdEnc = null;
        try {
            mdEnc = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            System.out.println("Exception while encrypting to md5");
            e.printStackTrace();
        }
        mdEnc.update(fileUrl.getBytes(), 0, fileUrl.length());
        String md5 = new BigInteger(1, mdEnc.digest()).toString(16);
        while (md5.length() < 32) {
            md5 = "0" + md5;
        }
        return md5;
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept. Example: 480 by 320 to 240 by
     * 240 uses scales 0.5 and 0.75 and gives 240 by 240. An image already at the target size gives
     * an identity matrix, and Bitmap.createBitmap may then return the source itself. Filtering is
     * off.
     */
    public static Bitmap changeBitmapSize(Bitmap bitmap, int newImageWidth, int newImageHeight) {

        int width = bitmap.getWidth();

        int height = bitmap.getHeight();
        float scaleWidth = ((float) newImageWidth) / width;
        float scaleHeight = ((float) newImageHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    /**
     * Receives background transfer events from the SDK. The progress, completion and error
     * callbacks post to handler so that view changes happen on the main thread. Those posts run
     * after onPostExecute returns, by which time getDialFileProgress has created pgBar and textOk.
     */
    CRPFileTransListener crpFileTransListener = new CRPFileTransListener() {
        @Override
        public void onTransProgressStarting() {
            // Set directly without posting; the timer only reads the flag after its 40-second
            // delay.
            status = true;
            Log.d(TAG, "onTransProgressStarting");
        }

        @Override
        public void onTransProgressChanged(int progress) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Progress above 1 counts as a live transfer for the timeout check; 0 or 1
                    // does not.
                    if (progress > 1) {
                        status = true;
                    } else {
                        status = false;
                    }
                    Log.d(TAG, "onTransProgressChanged: " + progress);
                    pgBar.setProgress(progress);
                    textOk.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onTransCompleted() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onTransCompleted");
                    textOk.setVisibility(View.VISIBLE);
                    // A completed transfer sets dialogShownOnce, so the next getDialFileProgress
                    // keeps its dialog hidden until OK or an error-dialog button resets the flag.
                    dialogShownOnce = true;
                    imgDone.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onError(int i) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Dismisses the transfer dialog, raises the update flag and shows a
                    // non-cancelable retry/cancel dialog. Both buttons reset dialogShownOnce, set
                    // Constants.isWatch to 1 and open WatchFacesFragment; retry also shows a
                    // toast. The local dialog hides the static field of the same name inside this
                    // block.
                    if (CustomWatchFacesFragment.dialog != null) {
                        CustomWatchFacesFragment.dialog.dismiss();
                    }
                    if (getActivity() != null) {
                        SN80Constant.watchFace_delta_updating = true;
                        // custom dialog
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.show();
                        dialog.setContentView(R.layout.watchface_error_dialog);

                        textretry = dialog.findViewById(R.id.watchface_retry);
                        textcancel = dialog.findViewById(R.id.watchface_cancel);
                        TextView txtTitle = dialog.findViewById(R.id.watchface_title);

                        textretry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                dialogShownOnce = false;
                                Constants.isWatch = 1;
                                ((WatchFaceActivity) Objects.requireNonNull(getActivity())).addFragment(new WatchFacesFragment());
                                Toast.makeText(getContext(), "Please connect the watch and try again", Toast.LENGTH_SHORT).show();
                            }
                        });

                        textcancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                dialogShownOnce = false;
                                Constants.isWatch = 1;
                                ((WatchFaceActivity) Objects.requireNonNull(getActivity())).addFragment(new WatchFacesFragment());
                            }
                        });
                    }
                }
            });
        }
    };


    /**
     * Builds the transfer dialog, arms the timeout for one watch type, starts observing dial file
     * progress, and shows the dialog unless dialogShownOnce blocks it. The static dialog field is
     * replaced on every call, so the teardown methods and the error callback act on the newest
     * one.
     */
    private void getDialFileProgress(LifecycleOwner lifecycleOwner) {
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialog);
        pgBar = (ProgressBar) dialog.findViewById(R.id.progressBar_line);
        textOk = (TextView) dialog.findViewById(R.id.txt_ok);
        TextView txtTitle = dialog.findViewById(R.id.txt_title);

        txtTitle.setText(R.string.txt_custom_dialog);

        textOk.setVisibility(View.GONE);

        dialog.dismiss();

        // The timeout applies only when device_type equals the literal exactly, while
        // onViewCreated and customPreviewUpdate test with contains. It fires once after 40000 ms,
        // that is 40 seconds. If status is still not TRUE, it returns to the watch face list with
        // a toast. TimerTask runs on the Timer's own thread, hence the post.
        if ("Delta".equals(device_type)) {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    timer.cancel();
                    // no transfer progress reported within the timeout
                    if (!Boolean.TRUE.equals(status)) {
                        Log.d(TAG, "Status False");
                        handler.post(new Runnable() {
                            public void run() {
                                if (getActivity() == null) {
                                    return;
                                }
                                dialog.dismiss();
                                ((WatchFaceActivity) Objects.requireNonNull(getActivity())).addFragment(new WatchFacesFragment());
                                Toast.makeText(getContext(), "Please check the connection and Try again", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }, 40000);//delay in milliseconds
        }

        // The observer uses the fragment's view as its owner, so it ends with this view, and an
        // earlier observer from the same view is removed first.
        ProgressStatus = 0;
        BtManager.INSTANCE.getDialFileProgress().removeObservers(lifecycleOwner);
        BtManager.INSTANCE.getDialFileProgress().observe(lifecycleOwner, integer -> {
            Log.e(TAG, "SyncDialstatus" + integer);
            textOk.setVisibility(View.GONE);
            handler.post(new Runnable() {
                public void run() {
                    // A report of 0 resets the bar but not ProgressStatus, and each multiple of
                    // ten adds 10 whatever its value. Example: reports 10, 25, 30 move the bar to
                    // 10, 10, 20. OK appears once ProgressStatus reaches 100 or a report of 100
                    // arrives.
                    if (integer == 0) {
                        pgBar.setProgress(0);
                    } else if (integer % 10 == 0) {
                        ProgressStatus += 10;
                        pgBar.setProgress(ProgressStatus);
                    }
                    if (ProgressStatus == 100 || integer == 100) {
                        Log.d(TAG, "ProgressStatus 100");
                        textOk.setVisibility(View.VISIBLE);
                    }
                }
            });
        });

        // OK closes the dialog, raises the update flag and resets dialogShownOnce so the next save
        // shows the dialog again.
        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SN80Constant.watchFace_delta_updating = true;
                dialogShownOnce = false;
            }
        });
        // Example: on the first call the flag is false, so the dialog is shown and the flag
        // becomes true. On a later call before OK, the flag is true, so the dialog is dismissed
        // and not shown.
        if (dialogShownOnce) {
            dialog.dismiss();
        }
        if (dialog != null && !dialog.isShowing() && !dialogShownOnce) {
            dialog.show();
            dialogShownOnce = true;
        }
    }

    /**
     * True from the first showing of the transfer dialog, or from a completed transfer, until OK
     * or an error-dialog button resets it. While it is true, getDialFileProgress keeps the dialog
     * hidden.
     */
    Boolean dialogShownOnce = false;
    /**
     * Raises the update flag and dismisses the shared static dialog if it is showing, so no dialog
     * stays attached once the fragment goes away.
     */
    @Override
    public void onDestroy() {
        SN80Constant.watchFace_delta_updating = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Does the same as onDestroy when only the view is torn down, which also ends the progress
     * observer registered with the view lifecycle owner.
     */
    @Override
    public void onDestroyView() {

        SN80Constant.watchFace_delta_updating = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

}
