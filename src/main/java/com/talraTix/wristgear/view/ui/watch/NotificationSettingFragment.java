/*
 * Builds the watch's app-notification settings screen. onCreate fills notificationList from the
 * connected-device value in shared preferences and from which app packages are installed.
 * onCreateView then logs a watch-type event, inflates the layout and hands that list to a
 * NotificationAdapter in a vertical RecyclerView. Once the view exists, onViewCreated checks
 * whether this app is among the enabled notification listeners and offers a dialog that opens the
 * listener settings screen if it is not. It also requests READ_PHONE_STATE when that permission is
 * not granted. The list must exist before configureNotificationList runs, because the adapter and
 * the row click handler both read the same notificationList field.
 */
package com.talraTix.wristgear.view.ui.watch;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.model.data.Notifications;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.view.adapter.NotificationAdapter;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingFragment extends Fragment {
    private ImageView backButton;
    private RecyclerView notificationRV;
    private NotificationAdapter notificationAdapter;
    private List<Notifications> notificationList;
    /**
     * Event names passed to EventUpdate; the Flash branch passes TAG1, which holds the same text,
     * as its first argument.
     */
    private static final String BW_Watch_AppNotification = "BW_Watch_AppNotification";
    private static final String BWD_Watch_AppNotification = "BWD_Watch_AppNotification";
    /**
     * Intent action for the system screen where the user grants notification-listener access; only
     * the dialog's Allow button uses it.
     */
    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    /**
     * Settings.Secure key whose value lists the enabled notification listener components, read by
     * checkNotificationEnabled.
     */
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    private static final String TAG1 = "BW_Watch_AppNotification";
    /**
     * Watch type read in onCreateView; only the substrings Flash and Delta select an analytics
     * event.
     */
    public String device_type;
    public NotificationSettingFragment() {
        // Required empty public constructor
    }

    public static NotificationSettingFragment newInstance(String param1, String param2) {
        NotificationSettingFragment fragment = new NotificationSettingFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so notificationList is filled by the time
        // configureNotificationList passes it to the adapter.
        prepareFeatureList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The contains checks run in order, so a type containing both Flash and Delta logs only
        // the Flash event, and any other type logs nothing.
        device_type = SN80Constant.getWatchType(getContext());
        if (device_type.contains("Flash")){
            EventUpdate.getInstance().updateToFirebaseString(getContext(),TAG1, BW_Watch_AppNotification);
        }else if (device_type.contains("Delta")){
            EventUpdate.getInstance().updateToFirebaseString(getContext(),BWD_Watch_AppNotification, BWD_Watch_AppNotification);
        }
        View view = inflater.inflate(R.layout.fragment_notification_setting, container, false);
        backButton = view.findViewById(R.id.back_arrow);
        TextView welcome_tv = (TextView)view.findViewById(R.id.welcome_tv);
        welcome_tv.setText(getResources().getString(R.string.notification));
        notificationRV = view.findViewById(R.id.notifications);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        });
        // Needs notificationRV, found above, and the list built in onCreate.
        configureNotificationList();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog appears each time the view is created while access is missing; Cancel only
        // dismisses it.
        if (!checkNotificationEnabled()) {
            buildNotificationServiceAlertDialog().show();
        }
        // Request code 2 identifies this request in the host activity's permission-result
        // callback, since the request is made on the activity.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
        }
    }

    /**
     * Chooses rows by device type. A CONNECTED_DEVICE value of 1 gives Messages, each installed
     * app from a fixed package list, then Others. A value of 2, or SN88Constant reporting 3, gives
     * Messages, Incoming Call, a shorter app list, then Others. Any other combination leaves the
     * list empty, so the screen shows no rows. Example: value 1 with two of the checked packages
     * installed yields four rows: Messages, those two apps and Others.
     */
    private void prepareFeatureList() {

        notificationList = new ArrayList<>();
        // Checked first, so a stored value of 1 takes this branch even when SN88Constant reports
        // device 3.
        if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE",0)==1) {
            notificationList.add(new Notifications("Messages", Constants.MESSAGES_ICON_URL, true));

            if (isPackageInstalled("com.facebook.katana", getActivity().getPackageManager()) == true) {
                notificationList.add(new Notifications("Facebook", Constants.FACEBOOK_ICON_URL, true));
            }

            if (isPackageInstalled("com.facebook.orca", getActivity().getPackageManager()) == true) {
                notificationList.add(new Notifications("Messanger", Constants.MESSANGER_ICON_URL, true));
            }

            if (isPackageInstalled("com.twitter.android", getActivity().getPackageManager()) == true) {
                notificationList.add(new Notifications("Twitter", Constants.TWITTER_ICON_URL, true));
            }
            if (isPackageInstalled("com.whatsapp", getActivity().getPackageManager()) == true) {
                notificationList.add(new Notifications("WhatsApp", Constants.WHATSAPP_ICON_URL, true));
            }
            if (isPackageInstalled("com.instagram.android", getActivity().getPackageManager()) == true) {
                notificationList.add(new Notifications("Instagram", Constants.INSTAGRAM_ICON_URL, true));
            }
            if (isPackageInstalled("com.linkedin.android", getActivity().getPackageManager()) == true) {
                notificationList.add(new Notifications("LinkedIN", Constants.LINKEDIN_ICON_URL, true));
            }
            if (isPackageInstalled("com.skype.raider", getActivity().getPackageManager()) == true) {
                notificationList.add(new Notifications("Skype", Constants.SKYPE_ICON_URL, true));
            }
            if (isPackageInstalled("com.microsoft.office.outlook", getActivity().getPackageManager()) == true) {
                notificationList.add(new Notifications("Outlook", Constants.OUTLOOK_ICON_URL, true));
            }
            if (isPackageInstalled("com.google.android.gm", getActivity().getPackageManager()) == true) {
                notificationList.add(new Notifications("Gmail", Constants.GMAIL_ICON_URL, true));
            }
            notificationList.add(new Notifications("Others", Constants.MORE_ICON_URL, true));
        }else if(SN88Constant.getConnectedDevice(getContext())==3 || PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE",0)==2){
            notificationList.add(new Notifications("Messages", Constants.MESSAGES_ICON_URL, true));
            // The only entry that passes a drawable resource id instead of an icon URL.
            notificationList.add(new Notifications("Incoming Call", R.drawable.ic_phone, true));
            if (isPackageInstalled("com.facebook.katana", getActivity().getPackageManager()) == true) {
                notificationList.add(new Notifications("Facebook", Constants.FACEBOOK_ICON_URL, true));
            }else{
                // For these two apps in this branch, a missing package also clears the app's entry
                // through SN88Constant; other missing apps are simply left out of the list.
                SN88Constant.setApplistAppListIndex(getActivity(),"Facebook",false);
            }
            if (isPackageInstalled("com.whatsapp", getActivity().getPackageManager()) == true) {
                notificationList.add(new Notifications("WhatsApp", Constants.WHATSAPP_ICON_URL, true));
            }
            if (isPackageInstalled("com.twitter.android", getActivity().getPackageManager()) == true) {
                notificationList.add(new Notifications("Twitter", Constants.TWITTER_ICON_URL, true));
            }
            if (isPackageInstalled("com.instagram.android", getActivity().getPackageManager()) == true) {
                notificationList.add(new Notifications("Instagram", Constants.INSTAGRAM_ICON_URL, true));
            }
            if (isPackageInstalled("com.linkedin.android", getActivity().getPackageManager()) == true) {
                notificationList.add(new Notifications("LinkedIN", Constants.LINKEDIN_ICON_URL, true));
            }
            if (isPackageInstalled("com.skype.raider", getActivity().getPackageManager()) == true) {
                notificationList.add(new Notifications("Skype", Constants.SKYPE_ICON_URL, true));
            }
            if (isPackageInstalled("com.google.android.gm", getActivity().getPackageManager()) == true) {
                notificationList.add(new Notifications("Gmail", Constants.GMAIL_ICON_URL, true));
            }else{
                SN88Constant.setApplistAppListIndex(getActivity(),"Gmail",false);
            }
            notificationList.add(new Notifications("Others", Constants.MORE_ICON_URL, true));
        }
    }

    /**
     * Asks PackageManager for the package with no extra flags; only NameNotFoundException counts
     * as absence, so any other failure propagates to the caller.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void configureNotificationList() {
        // Fixed size lets RecyclerView skip re-measuring itself when items change, and disabling
        // nested scrolling keeps the list from passing scroll to a parent.
        notificationRV.setHasFixedSize(true);
        notificationRV.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        notificationRV.setLayoutManager(linearLayoutManager);
        notificationAdapter = new NotificationAdapter(notificationList, getActivity());
        notificationRV.setAdapter(notificationAdapter);
        notificationAdapter.setOnAdapterItemClickListener(new NotificationAdapter.OnAdapterItemClickListener() {
            @Override
            public void onAdapterViewClick(View view) {
                // getChildLayoutPosition maps the clicked row view back to its index, which lines
                // up with notificationList because the adapter was built from that same list.
                onAdapterItemClick(notificationList.get(notificationRV.getChildLayoutPosition(view)));
            }
        });
    }

    private void onAdapterItemClick(Notifications notification) {

    }

    /**
     * Builds but does not show the dialog; the caller shows it. Allow launches the listener
     * settings screen and leaves this fragment in place, so access is checked again only when the
     * view is next created.
     */
    private AlertDialog buildNotificationServiceAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Access Notification");
        alertDialogBuilder.setMessage("Allow read notification permission to read notification.");
        alertDialogBuilder.setPositiveButton("Allow",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS));
                    }
                });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Dialog just closes
            }
        });
        return (alertDialogBuilder.create());
    }

    /**
     * A plain substring test of this app's package name against the stored listener text. When the
     * setting is absent, getString returns null, contains throws, and the catch turns that into
     * false.
     */
    public boolean checkNotificationEnabled() {
        try {
            String flat = Settings.Secure.getString(getActivity().getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
            String packagename = getActivity().getPackageName();
            return flat.contains(packagename);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
