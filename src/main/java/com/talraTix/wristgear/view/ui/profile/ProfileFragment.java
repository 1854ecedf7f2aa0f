/*
 * Builds the account screen. It inflates the profile layout, picks a watch picture and logs an
 * account event based on the watch type, and wires click handling for profile editing, goals,
 * Google Fit, the support mail and the overlay button. It also shows the watch's Bluetooth state,
 * first from stored status in initViews and later through the ProfileConnectionStatus callback or
 * the static mListener handle. User details arrive through updateUI(UserDetails) after
 * onViewCreated asks MainActivity to load them. Google Fit access runs through signIn or
 * requestPermissions, both started with GOOGLE_SIGN_IN, so onActivityResult hands either reply to
 * handleSignInResult.
 */
package com.talraTix.wristgear.view.ui.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.interfaces.AllInterface;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.model.db.UserDetails;
import com.talraTix.wristgear.utils.DeviceUtils;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.fitness.FitnessOptions;

import java.io.File;
import java.util.Objects;

public class ProfileFragment extends Fragment implements View.OnClickListener, AllInterface.ProfileConnectionStatus {

    /**
     * Shared by the sign-in intent and the Fit permission request, so onActivityResult cannot tell
     * the two apart and routes both replies to handleSignInResult.
     */
    private static final int GOOGLE_SIGN_IN = 10;
    public static boolean profileStatus = false;
    private TextView connectedDeviceName, connectedDeviceStatus;
    private ImageView bluetoothImgTv;
    private LinearLayout layoutOkay;
    private Context m_context;
    private RelativeLayout rlOverlay;
    private FitnessOptions fitnessOptions;
    private LinearLayout personalDataLayout;
    private TextView google_fit_layout,customerSupportLayout;
    private TextView personalgoalset;
    private ImageView info,profilePic;
    private static final String TAG = "ProfileFragment";
    /**
     * TAG1 and TAG2 double as event names for Flash watches, and the BWD_ constants below are
     * their Delta counterparts; each event string is passed to EventUpdate as both key and value.
     */
    private static final String TAG1 = "BW_Account";
    private static final String TAG2 = "BW_Edit_Profile";
    private static final String BW_ProfileScreen_NudgeSeen = "BW_ProfileScreen_NudgeSeen";
    private static final String BW_ProfileScreen_Nudge_ButtonClicked = "BW_ProfileScreen_Nudge_ButtonClicked";
    private static final String BWD_ProfileScreen_NudgeSeen = "BWD_ProfileScreen_NudgeSeen";
    private static final String BWD_ProfileScreen_Nudge_ButtonClicked = "BWD_ProfileScreen_Nudge_ButtonClicked";
    private static final String BW_Profile_GoogleFit_Clicked = "BW_Profile_GoogleFit_Clicked";
    private static final String BWD_Profile_GoogleFit_Clicked = "BWD_Profile_GoogleFit_Clicked";
    private static final String BWD_Account = "BWD_Account";
    private static final String BWD_Edit_Profile = "BWD_Edit_Profile";

    private ImageView backArrow;
    private String device_type;

    private TextView userName;

    /**
     * Static handle to the live instance so other code can reach the current screen without a
     * reference to it.
     */
    public static ProfileFragment mListener;

    public ProfileFragment() {
        // Required empty public constructor
    }


    /**
     * Both parameters are ignored, and the fragment is created with no arguments bundle.
     */
    public static ProfileFragment newInstance(String param1, String param2) {
        ProfileFragment fragment = new ProfileFragment();


        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mListener = this;

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // Clears the handle only while it still points at this instance, so destroying an older
        // fragment does not wipe a newer one's registration.
        if (mListener == this) {
            mListener = null;
        }
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        m_context = getContext();
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        // The contains tests pick the account event, so a type such as "Flash X" still counts as
        // Flash; a type with neither word logs nothing.
        device_type = SN80Constant.getWatchType(getContext());

        if (device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG1, TAG1);
        } else if (device_type.contains("Delta")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Account, BWD_Account);
        }

        ImageView watch_imgview = view.findViewById(R.id.watch_imgview);

        device_type = SN80Constant.getWatchType(m_context);

        if (device_type != null) {
            Log.d(TAG, "device_type :" + device_type);
        }

        // Exact matches here, unlike the contains tests above, so a type that only contains
        // "Flash" keeps the layout's default picture.
        if (device_type.equals("Flash")) {
            watch_imgview.setImageResource(R.drawable.flash_sn88);
        } else if (device_type.equals("Delta")) {
            watch_imgview.setImageResource(R.drawable.delta_sn88);
        }


        // Cached for sunbscrerib; hasOAuthPermission fetches its own copy each time instead of
        // reading this field.
        fitnessOptions = GoogleFitSync.getInstance().getFitnessOptions();
        initViews(view);
        return view;


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both casts require the host activity to be MainActivity, otherwise a ClassCastException
        // is thrown; running them here means the views bound in initViews already exist.
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).getProfileDataFromDB();
        ((MainActivity) getActivity()).updateStatus();
    }

    private void initViews(View view) {
        ((TextView) view.findViewById(R.id.welcome_tv)).setText("Account");
        connectedDeviceName = view.findViewById(R.id.connected_devvice_name);
        connectedDeviceStatus = view.findViewById(R.id.connected_device_status);
        bluetoothImgTv = view.findViewById(R.id.bluetooth_img);
        userName = view.findViewById(R.id.user_name);
        rlOverlay = view.findViewById(R.id.rl_overlay);
        layoutOkay = view.findViewById(R.id.layout_okay);
        personalDataLayout = view.findViewById(R.id.personal_data_layout);
        personalgoalset = view.findViewById(R.id.personal_setgoal);
        info = view.findViewById(R.id.gfit_info);
        google_fit_layout = view.findViewById(R.id.personal_set_googlefit);
        customerSupportLayout = view.findViewById(R.id.customer_support_layout);
        profilePic = view.findViewById(R.id.profile_pic);
        SharedPreferences prefs = getContext().getSharedPreferences(Constants.PREFS_PROFILE_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // The flag defaults to true, so the first visit writes false with a synchronous commit and
        // logs the nudge-seen event exactly once; every later visit skips the event, and both
        // branches keep the overlay hidden.
        if (prefs.getBoolean("FIRST_PROFILE_RUN", true)) {
            editor.putBoolean("FIRST_PROFILE_RUN", false);
            editor.commit();
            device_type = SN80Constant.getWatchType(getContext());
            if (device_type.contains("Flash")) {
                EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_ProfileScreen_NudgeSeen, BW_ProfileScreen_NudgeSeen);
            } else if (device_type.contains("Delta")) {
                EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_ProfileScreen_NudgeSeen, BWD_ProfileScreen_NudgeSeen);
            }
            rlOverlay.setVisibility(View.GONE);
        } else {
            rlOverlay.setVisibility(View.GONE);
        }


        personalDataLayout.setOnClickListener(this);
        google_fit_layout.setOnClickListener(this);
        info.setOnClickListener(this);

        layoutOkay.setOnClickListener(this);
        personalgoalset.setOnClickListener(this);
        customerSupportLayout.setOnClickListener(this);

        // Read here but only used in the switch below; the default 0, or any value outside 1 to 3,
        // leaves the name text as the layout set it.
        int device = PrefUtils.getSharedPreference(getActivity())
                .getInt("CONNECTED_DEVICE", 0);


        // A device value of 2 uses the Delta connection flag, and any other value reads the stored
        // status through MainActivity.sContext.
        if (SN80Constant.getDevice(getContext()) == 2) {
            Log.d(TAG, "Delta_connection_status :" + SN80Constant.isConnectedDelta());
            updateUI(SN80Constant.isConnectedDelta());
        } else {

            if (SN88Constant.getConnectionStatus(MainActivity.sContext)) {
                updateUI(true);
            } else {
                updateUI(false);
            }
        }
        // The device name is only written while DeviceUtils reports a connection, so a
        // disconnected watch keeps whatever name the layout shows.
        if (DeviceUtils.isDeviceConnected(getActivity())) {

            // 1 = Wanderer, 2 = Delta, 3 = Flash
            switch (device) {
                case 1:
                    connectedDeviceName.setText("boat smart watch Wanderer");
                    break;
                case 2:
                    connectedDeviceName.setText("boat smart watch DELTA");
                    break;
                case 3:
                    connectedDeviceName.setText("boAt smart watch FLASH");
                    break;
            }
        }
        backArrow = view.findViewById(R.id.back_arrow);
        backArrow.setVisibility(View.GONE);
    }

    /**
     * A null details object, or a null picture path or name, leaves the current picture or name in
     * place instead of clearing it.
     */
    public void updateUI(UserDetails userDetail) {
        if (userDetail != null) {
            if (userDetail.profilePic != null) {
                setProfilePic(userDetail.profilePic);
            }
            if (userDetail.name != null) {
                userName.setText(userDetail.name);
            }
        }
    }

    /**
     * Decodes the whole file on the calling thread. A missing file leaves the picture unchanged,
     * but a file that exists and cannot be decoded gives a null bitmap, which clears the image
     * view.
     */
    private void setProfilePic(String mCurrentPhotoPath) {
        File file = new File(mCurrentPhotoPath);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Log.d(TAG, "file" + bitmap);
            profilePic.setImageBitmap(bitmap);
        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {


            case R.id.personal_data_layout:
                // The edit screen opens before the event is logged, and the Flash or Delta event
                // is chosen by the same containment test used elsewhere.
                startActivity(new Intent(getActivity(), ProfileActivity.class));


                device_type = SN80Constant.getWatchType(getContext());
                if (device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG2, TAG2);
                } else if (device_type.contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Edit_Profile, BWD_Edit_Profile);
                }


                break;
            case R.id.personal_setgoal:

                startActivity(new Intent(getActivity(), GoalActivity.class));


                break;


            case R.id.personal_set_googlefit:

                device_type = SN80Constant.getWatchType(getContext());
                if (device_type != null) {
                    if (device_type.contains("Flash")) {
                        EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_Profile_GoogleFit_Clicked, BW_Profile_GoogleFit_Clicked);
                    } else if (device_type.contains("Delta")) {
                        EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Profile_GoogleFit_Clicked, BWD_Profile_GoogleFit_Clicked);
                    }
                }


                // Without Fit permission the sign-in flow starts. With permission, a dialog
                // explains that disconnecting is done in the Fit app, since nothing here revokes
                // access.
                if (!hasOAuthPermission()) {
                    connectGoogle();
                } else {

                    androidx.appcompat.app.AlertDialog.Builder builder1 = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    String message = " You are already signed in to google fit. If you you wish to disconnect, please go to the google fit app and disconnect the boAt Wearables app through the ‘Manage connected apps’ section.";


                    builder1.setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    androidx.appcompat.app.AlertDialog alert11 = builder1.create();
                    // Setting this on the dialog as well as the builder means only OK closes it;
                    // back presses and taps outside are ignored.
                    alert11.setCancelable(false);
                    alert11.show();
                }
                break;

            case R.id.gfit_info: {
                // Info-only dialog using the same pattern, where only the OK button dismisses it.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                String message = "To sync the data from the Wearables app to Google fit, make sure the app is open and has an active internet connection.";
                builder1.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.setCancelable(false);
                alert11.show();
                break;
            }
            case R.id.customer_support_layout:
                // ACTION_SENDTO with a mailto URI limits the targets to mail apps, and the chooser
                // is shown on every tap, so no default app is remembered.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:support@company.example"));

                startActivity(Intent.createChooser(intent, "Send feedback"));

                break;

            // Dismissing the overlay logs the nudge-click event for the watch type, and the
            // overlay stays hidden for the rest of the view's life.
            case R.id.layout_okay:
                device_type = SN80Constant.getWatchType(getContext());
                if (device_type != null) {
                    if (device_type.contains("Flash")) {
                        EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_ProfileScreen_Nudge_ButtonClicked, BW_ProfileScreen_Nudge_ButtonClicked);
                    } else if (device_type.contains("Delta")) {
                        EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_ProfileScreen_Nudge_ButtonClicked, BWD_ProfileScreen_Nudge_ButtonClicked);
                    }
                }

                rlOverlay.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }


    /**
     * Reuses the last signed-in account if there is one and goes straight to the permission step,
     * otherwise it starts interactive sign-in. requireNonNull throws when the fragment is
     * detached, and the catch prints and swallows that along with any other failure.
     */
    public void connectGoogle() {

        try {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(Objects.requireNonNull(getContext()));

            if (Objects.isNull(account)) {
                signIn();
            } else {
                sunbscrerib(account);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests only the default sign-in with email; the Fit scopes are requested afterwards by
     * sunbscrerib once handleSignInResult receives the account.
     */
    private void signIn() {
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
        GoogleSignInClient signInClient = GoogleSignIn.getClient(getContext(), signInOptions);
        Intent signInIntent = signInClient.getSignInIntent();
        startActivityForResult(signInIntent, GOOGLE_SIGN_IN);

    }

    /**
     * Does nothing when the account already holds the Fit permissions; otherwise the permission
     * screen's reply also comes back under GOOGLE_SIGN_IN.
     */
    private void sunbscrerib(GoogleSignInAccount account) {

        if (!(GoogleSignIn.hasPermissions(account, fitnessOptions))) {

            GoogleSignIn.requestPermissions(
                    this, GOOGLE_SIGN_IN,
                    account, fitnessOptions);
        }
    }


    /**
     * Throws NullPointerException if called while the fragment has no activity, because
     * requireNonNull guards the account lookup.
     */
    private boolean hasOAuthPermission() {
        FitnessOptions fitnessOptions = GoogleFitSync.getInstance().getFitnessOptions();
        return GoogleSignIn.hasPermissions(
                GoogleSignIn.getLastSignedInAccount(Objects.requireNonNull(getActivity())),
                fitnessOptions);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 120 is only logged, and GOOGLE_SIGN_IN covers both the sign-in and
        // permission replies.
        if (requestCode == 120) {
            Log.d(TAG, "get back from mail");
        } else if (requestCode == GOOGLE_SIGN_IN) {
            handleSignInResult(data);

        }
    }

    /**
     * A null result does nothing, and only a successful result passes the account on to the
     * permission step. If the account cannot be read from the intent, the ApiException is printed
     * and the flow stops there.
     */
    public void handleSignInResult(Intent data) {
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (result != null) {
            try {
                if (result.isSuccess()) {
                    GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                    sunbscrerib(account);
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConnectionChanged(boolean status) {

        // A connected-device value of 3 uses the stored status read through App.mContext, and any
        // other value uses the Delta flag. This check uses getConnectedDevice with 3, while
        // initViews checks getDevice against 2.
        if (SN88Constant.getConnectedDevice(getContext()) == 3)
            updateUI(SN88Constant.getConnectionStatus(App.mContext));
        else
            updateUI(SN80Constant.isConnectedDelta());
    }

    /**
     * The parameter carries the connection state for any watch type, not just Delta. Work is
     * posted to MainActivity.mListener's UI thread so connection callbacks from other threads can
     * touch the views; when that handle is null, the update is silently dropped.
     */
    public void updateUI(boolean isConnectedDelta) {
        if (MainActivity.mListener != null) {

            MainActivity.mListener.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isConnectedDelta) {

                        connectedDeviceStatus.setText("Connected");
                        bluetoothImgTv.setImageDrawable(ContextCompat.getDrawable(MainActivity.sContext, R.drawable.ic_bluetooth_on));

                    } else {
                        connectedDeviceStatus.setText("Disconnected");

                        bluetoothImgTv.setImageDrawable(ContextCompat.getDrawable(MainActivity.sContext, R.drawable.ic_bluetooth_off));
                    }

                }
            });
        }
    }
}
