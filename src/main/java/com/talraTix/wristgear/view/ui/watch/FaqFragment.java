/*
 * Shows a list of watch FAQs as question and answer pairs in a RecyclerView. When a network
 * connection is present, it fetches the watch list, picks the entry whose name matches the
 * connected watch, downloads that watch's FAQs and saves them to the Room table. It then displays
 * that table. When offline, or when any request fails or no watch matches, it goes straight to the
 * table. When the table is empty, it falls back to one of two hard-coded FAQ sets, chosen by the
 * stored watch type. Every path ends in getDatafromDb, which fills the two parallel string lists
 * and hands them to FaqAdapter.
 */
package com.talraTix.wristgear.view.ui.watch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.model.data.response.FaqResponseDatum;
import com.talraTix.wristgear.model.data.response.WatchListResponseDatum;
import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.FaqDetails;
import com.talraTix.wristgear.model.webService.ApiUrl;
import com.talraTix.wristgear.model.webService.RetroClient;
import com.talraTix.wristgear.model.webService.RetroService;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.view.adapter.FaqAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that owns the FAQ screen. All loading starts from initviews during onCreateView, so the
 * network callbacks and the database observer below may fire any time after the view is returned.
 */
public class FaqFragment extends Fragment {
    private ImageView back;
    private TextView welcome_tv;
    private RecyclerView faqrecycler;
    private ArrayList<FaqResponseDatum> faqlist;
    /**
     * Service used only for the watch-list request in getWatchList.
     */
    private RetroService retroService;
    /**
     * Service used only for the per-watch FAQ request in getFaq. It is obtained from
     * ApiUrl.getForceUpdateStatus.
     */
    private RetroService retroServiceFaq;
    /**
     * Questions shown by the adapter. Entry i pairs with entry i of answerslist, so the two lists
     * must always grow and shrink together.
     */
    ArrayList<String> questionslist = new ArrayList<>();
    /**
     * Answers shown by the adapter, kept index-aligned with questionslist.
     */
    ArrayList<String> answerslist = new ArrayList<>();

    /**
     * Watch type string read from SN80Constant when the database is empty. It selects which
     * built-in FAQ set is used.
     */
    public String device_type;

    // Built-in FAQs shown when the local database holds none.
    private static String[] dummyQuestionslist = new String[27];
    /**
     * Answers for dummyQuestionslist. Both arrays have 27 slots, and slot i answers question i, so
     * adding a question means adding its answer at the same index and raising both sizes.
     */
    private static String[] dummyAnswerslist = new String[27];
    /**
     * Second built-in set with 31 question slots and 31 matching answer slots, paired by index
     * just like the first set.
     */
    private static String[] delta_dummyQuestionslist = new String[31];
    private static String[] delta_dummyAnswerslist = new String[31];

    static {
        dummyQuestionslist[0] = "Unable to connect the watch Flash with the phone";
        dummyQuestionslist[1] = "There are scratches on the back side of the watch.";
        dummyQuestionslist[2] = "Bluetooth often disconnects";
        dummyQuestionslist[3] = "Unable to record sleep data or records incorrectly.";
        dummyQuestionslist[4] = "I am not getting call or message notifications on my watch";
        dummyQuestionslist[5] = "Data is taking too long to sync to the app?";
        dummyQuestionslist[6] = "Is the watch waterproof? ";
        dummyQuestionslist[7] = "Lift up gesture is not responding? ";
        dummyQuestionslist[8] = "There are green lights blinking on the bottom side of the watch. What are those for? ";
        dummyQuestionslist[9] = "Heart rate monitor is not taking the reading well. What can be the issue?";
        dummyQuestionslist[10] = "Heart rate and SpO2 data is not matching with the medical device";
        dummyQuestionslist[11] = "Can the vibrations be modified on the watch?";
        dummyQuestionslist[12] = "Why does the watch show the step count even when I am not walking?";
        dummyQuestionslist[13] = "I don’t always carry my phone, Can I use the watch out of range of my phone’s Bluetooth?";
        dummyQuestionslist[14] = "Is the music control available in this watch";
        dummyQuestionslist[15] = "How to charge the watch?";
        dummyQuestionslist[16] = "Is the strap replaceable.";
        dummyQuestionslist[17] = "What is flashlight";
        dummyQuestionslist[18] = "Can we see weather updates on the watch";
        dummyQuestionslist[19] = "How to change the watch faces on the device";
        dummyQuestionslist[20] = "My watch screen is damaged";
        dummyQuestionslist[21] = "How many sports mode can be accessed at once";
        dummyQuestionslist[22] = "What is “Breath” mode in the watch";
        dummyQuestionslist[23] = "What is blood Oxygen feature in the watch";
        dummyQuestionslist[24] = "What is shutter feature";
        dummyQuestionslist[25] = "Is it possible to control screen off time of the watch";
        dummyQuestionslist[26] = "Does watch Flash has camera feature";

        // These answer literals write \\n, which Java keeps as a backslash followed by the letter
        // n. The second set below uses real \r\n line breaks instead.
        dummyAnswerslist[0] = "  i. Make sure you are using Android 4.4/ IOS 11.0 or above OS version in your smartphone.\\nii. Make sure you have downloaded boat Wearables app in your smartphone.\\niii.  It is necessary to accept and agree to all the terms and permissions including the location services also.\\niv. Do not connect the watch directly with the phone’s Bluetooth, make sure you are connecting it via the boat Wearable app.\\nv. Make sure your Bluetooth is on and try to bind the watch with the app. Once the device is discoverable, it will display on the app screen, click to connect the device with the app.\\nvi. If you still continue to have binding issues, please restart your phone and watch and try again.\\n";
        dummyAnswerslist[1] = "There is a thin transparent film placed on the sensor on the back side of the watch, peel off the film before using the watch. Scratches are on the film not on the watch";
        dummyAnswerslist[2] = "i. The operational distance for the Bluetooth is 10-15m. It is ideal that phone and watch is in direct contact with each other.\\nii.  If still the Bluetooth is disconnecting, close the app, switch off and on the Bluetooth and start the app again.";
        dummyAnswerslist[3] = "i. Make sure you wear the watch while sleeping in order to track the sleep data.\\nii. Sleep data is estimated by primarily movement. Once you are laid down, watch will take\\napproximately half an hour to assume that you have gone to sleep. \\niii. You can sync the watch in the morning to check the sleep data.\\niv. Sleep will be recorded from 10:00 Pm at night to 8 AM in the morning.\\nNote: Data might not be recorded correctly if a lot of movement is noticed between 6-8 AM";
        dummyAnswerslist[4] = " 1. Make sure call alert and Message alerts are enable from the app\\n2. Make sure you have given permissions to access contacts.\\n3. Sync the watch after enabling these features\\n4. Even if the notifications are not coming, switch off your phone’s Bluetooth and again switch on OR restart your phone\\n";
        dummyAnswerslist[5] = "i. In order to sync the data to the app, go to the app’s homepage, data will be synced automatically.\\nii. Make sure you are in Bluetooth range and watch and app are nearby when you are syncing the data.\\niii. If the app is taking too long time to sync or it gets stuck while syncing, unbind the device with the app and reconnect again.";
        dummyAnswerslist[6] = "The watch is IP68 water resistant. It can withstand sweat, dust and spash of water. Not recommended to use in deep waters, while swimming or while taking bath";
        dummyAnswerslist[7] = "We have designed the watch so that the display is active on a slight flick of the wrist. The tracker may take a second or two to light up the screen. Also make sure you enable this feature from the app.";
        dummyAnswerslist[8] = "The green lights are used to monitor your hear rate. There is an optical sensor that detects the passage of the blood and then estimates the heart rate based on that information. ";
        dummyAnswerslist[9] = "Hair, tattoo, dark skin complexion, scaring, wear the watch too lose or too tight might affect the readings.";
        dummyAnswerslist[10] = "Smart watch is not a medical grade equipment so data may vary from a actual medical device.";
        dummyAnswerslist[11] = "No, you cannot change the intensity or the number of vibrations for any alert.";
        dummyAnswerslist[12] = "Your watch is tracking the movement if your wrist so if you are doing something that requires a lot of hand movement then step count can be affected\\n";
        dummyAnswerslist[13] = "i. Yes, step counting, Heart rate monitoring, calorie count, spO2, time can be recorded directly on your watch while your phone is not connected. \\nii. Watch has some internal memory to record this data.  \\niii. Once you are in contact with your phone, you can sync the data to the app.";
        dummyAnswerslist[14] = "Yes you can control music from your watch. Previous/next/volume up/Volume down can be adjusted from the watch. You have to enable the feature from the app first.";
        dummyAnswerslist[15] = "Connect the magnetic charger on the back side of the watch in correct orientation. Plug the cable into any USB port or charger with maximum output of 2A";
        dummyAnswerslist[16] = "Yes you can replace the strap.";
        dummyAnswerslist[17] = "Swipe down from home screen to enable the flashlight. With this, you watch screen can turn to a flashlight.";
        dummyAnswerslist[18] = "Yes, connect your watch with the app and your watch can show weather updates for next 3 days.";
        dummyAnswerslist[19] = "From the home screen, Swipe left, select watch face to view different option to select from. You can also access more watch faces from the app. Select watch face option from the app to access cloud watch faces and custom watch faces";
        dummyAnswerslist[20] = "Make sure the screen is not scratched anywhere to avoid screen damage. As screens are delicate part it should be handled with care.";
        dummyAnswerslist[21] = "There are total 10 sports modes available in the watch walk, run, cycling, climb, yoga, basketball, football, badminton, skipping, swim. You can access any out of these.";
        dummyAnswerslist[22] = "Breath mode is the meditative breathing mode to improve your breathing. Select time and speed (low, medium, high) according to your need.";
        dummyAnswerslist[23] = "Blood oxygen measures the percentage of oxygen present in your blood. The watch is not a medical grade equipment, these values are only for the reference.";
        dummyAnswerslist[24] = "Shutter feature is use to control camera on the phone. Camera can be opened from the app, you can shake your watch/wrist to take the picture, or click the camera icon on the watch to capture the photo";
        dummyAnswerslist[25] = "Yes, you can adjust the screen off time from the watch. Go to menu, select screen sleep and adjust the timing. By default the sleep time is 10 sec. You can adjust upto 15 secs from the watch";
        dummyAnswerslist[26] = "Yes, watch flash  has a camera control feature";



        // Questions of the second set, filled for indices 0 through 30, which covers the whole
        // 31-slot array.
        delta_dummyQuestionslist[0] = "Unable to connect the watch Delta with the phone";
        delta_dummyQuestionslist[1] = "There are scratches on the back side of the watch.";
        delta_dummyQuestionslist[2] = "Bluetooth often disconnects";
        delta_dummyQuestionslist[3] = "Unable to record sleep data or records incorrectly.";
        delta_dummyQuestionslist[4] = "I am not getting call or message notifications on my watch";
        delta_dummyQuestionslist[5] = "Data is taking too long to sync to the app?";
        delta_dummyQuestionslist[6] = "Is the watch waterproof? ";
        delta_dummyQuestionslist[7] = "Lift up gesture is not responding?";
        delta_dummyQuestionslist[8] = "There are green lights blinking on the bottom side of the watch. What are those for?";
        delta_dummyQuestionslist[9] = "Heart rate monitor is not taking the reading well. What can be the issue?";
        delta_dummyQuestionslist[10] = "Heart rate and SpO2 data is not matching with the medical device";
        delta_dummyQuestionslist[11] = "Can the vibrations be modified on the watch?";
        delta_dummyQuestionslist[12] = "Why does the watch show the step count even when I am not walking?";
        delta_dummyQuestionslist[13] = "I don’t always carry my phone, Can I use the watch out of range of my phone’s Bluetooth?";
        delta_dummyQuestionslist[14] = "Is the music control available in this watch";
        delta_dummyQuestionslist[15] = "How to charge the watch?";
        delta_dummyQuestionslist[16] = "Is the strap replaceable.";
        delta_dummyQuestionslist[17] = "Call notifications are seen as a message notification";
        delta_dummyQuestionslist[18] = "Can we see weather updates on the watch";
        delta_dummyQuestionslist[19] = "How to change the watch faces on the device.";
        delta_dummyQuestionslist[20] = "My watch screen is damaged";
        delta_dummyQuestionslist[21] = "How many sports mode can be accessed at once";
        delta_dummyQuestionslist[22] = "How accurate is the blood pressure monitoring";
        delta_dummyQuestionslist[23] = "What is “Breath” mode in the watch.";
        delta_dummyQuestionslist[24] = "What is blood Oxygen feature in the watch.";
        delta_dummyQuestionslist[25] = "What is shutter feature.";
        delta_dummyQuestionslist[26] = "Is it possible to control screen off time of the watch";
        delta_dummyQuestionslist[27] = "Watch is restarting/rebooting every time when updating cloud watch faces.";
        delta_dummyQuestionslist[28] = "Only 3 message notifications can be seen at a time";
        delta_dummyQuestionslist[29] = "Watch is getting restarted  if directly switched off from the power";
        delta_dummyQuestionslist[30] = "Battery is getting drained off very quickly after 25%";
        
        


        // Answers of the second set. Index i answers delta_dummyQuestionslist[i], for example
        // index 22 answers the blood pressure question at index 22.
        delta_dummyAnswerslist[0] = " i. Make sure you are using Android 4.4/ IOS 7.0 or above OS version in your smartphone.\r\nii. Make sure you have downloaded boat Wearable app in your smartphone.\r\niii. It is necessary to accept and agree to all the terms and permissions including the location services also.\r\niv. Do not connect the watch directly with the phone’s Bluetooth, make sure you are connecting it via the boat Wearable app. \r\nv.  Make sure your Bluetooth is on and try to bind the watch with the app. Once the device is discoverable, it will display on the app screen, click to connect the device with the app. \r\nvi. If you still continue to have binding issues, please restart your phone and watch and try again.";
        delta_dummyAnswerslist[1] = "There is a thin transparent film placed on the sensor on the back side of the watch, peel off the film before using the watch. Scratches are on the film not on the watch.";
        delta_dummyAnswerslist[2] = "i. The operational distance for the Bluetooth is 7-10m. It is ideal that phone and watch is in direct contact with each other. \r\nii.  If still the Bluetooth is disconnecting, close the app, switch off and on the Bluetooth and start the app again. Restart your phone as well.";
        delta_dummyAnswerslist[3] = "i. Make sure you wear the watch while sleeping in order to track the sleep data.\r\nii. Sleep data is estimated by primarily movement. Once you are laid down, watch will take\r\napproximately half an hour to assume that you have gone to sleep. \r\niii. You can sync the watch in the morning to check the sleep data.\r\niv. Sleep will be recorded from 10:00 Pm at night to 8 AM in the morning.\r\nNote: Data might not be recorded correctly if a lot of movement is noticed between 6-8 AM. \r\nAfter waking, make sure you do some movements in order for watch to recognize you as awake.";
        delta_dummyAnswerslist[4] = "1. Make sure call alert and Message alerts are enable from the app\r\n2. Make sure you have given permissions to access contacts and notifications.\r\n3. Sync the watch after enabling these features\r\n4. Even if the notifications are not coming, switch off your phone’s Bluetooth and again switch on OR restart your phone";
        delta_dummyAnswerslist[5] = "i. In order to sync the data to the app, go to the app’s homepage, data will be synced automatically. \r\nii. Make sure you are in Bluetooth range and watch and app are nearby when you are syncing the data. \r\niii. If the app is taking too long time to sync or it gets stuck while syncing, unbind the device with the app and reconnect again.";
        delta_dummyAnswerslist[6] = "The watch is IPS68 water resistant. It can withstand sweat, dust and splash of water. Not recommended to use in deep waters, while swimming or while taking bath.";
        delta_dummyAnswerslist[7] = "We have designed the watch so that the display is active on a slight flick of the wrist. The tracker may take a second or two to light up the screen. Also make sure you enable this feature from the app.";
        delta_dummyAnswerslist[8] = " The green lights are used to monitor your hear rate. There is an optical sensor that detects the passage of the blood and then estimates the heart rate based on that information.";
        delta_dummyAnswerslist[9] = "Hair, tattoo, dark skin complexion, scaring, wear the watch too lose or too tight might affect the readings.";
        delta_dummyAnswerslist[10] = "Smart watch is not a medical grade equipment so data may vary from a actual medical device.";
        delta_dummyAnswerslist[11] = "No, you cannot change the intensity or the number of vibrations for any alert.";
        delta_dummyAnswerslist[12] = "Your watch is tracking the movement if your wrist so if you are doing something that requires a lot of hand movement then step count can be affected.";
        delta_dummyAnswerslist[13] = "i. Yes, step counting, Heart rate monitoring, calorie count, spO2, BP, sports mode can be recorded directly on your watch while your phone is not connected. \r\nii. Watch has some internal memory to record this data.  \r\niii. Once you are in contact with your phone, you can sync the data to the app.";
        delta_dummyAnswerslist[14] = "Yes you can control music from your watch. Previous/next can be adjusted from the watch. Open the music player on your phone, select the song you want to play and control from the watch.";
        delta_dummyAnswerslist[15] = "Connect the magnetic charger on the back side of the watch in correct orientation. Plug the cable into any USB port or charger with maximum output of 2A.";
        delta_dummyAnswerslist[16] = "Yes you can replace the strap.";
        delta_dummyAnswerslist[17] = "Make sure you have connected the watch directly with the app and not with the phone’s Bluetooth.";
        delta_dummyAnswerslist[18] = "No. weather forecast feature is not available.";
        delta_dummyAnswerslist[19] = "From the home screen, Swipe left, select Style to view different option to select from. You can also access more watch faces from the app. Select watch face option from the app to access cloud watch faces and custom watch faces.";
        delta_dummyAnswerslist[20] = "Make sure the screen is not scratched anywhere to avoid screen damage. As screens are delicate part it should be handled with care.";
        delta_dummyAnswerslist[21] = "There are total 8 sports modes available in the watch walk, run, cycling, swimming, basketball, football, badminton, skipping. You can access any out of these.";
        delta_dummyAnswerslist[22] = "Blood pressure is accurate but cannot be compared with a medical grade equipment. There will always be a variation if compared with medical equipment.";
        delta_dummyAnswerslist[23] = "Breath mode is the meditative breathing mode to improve your breathing. Select time and speed (low, medium, high) according to your need.";
        delta_dummyAnswerslist[24] = "Blood oxygen measures the percentage of oxygen present in your blood. The watch is not a medical grade equipment, these values are only for the reference.";
        delta_dummyAnswerslist[25] = "Shutter feature is use to control camera on the phone. Camera can be opened from the app, you can shake your watch/wrist to take the picture, or click the camera icon on the watch to capture the photo.";
        delta_dummyAnswerslist[26] = "No.";
        delta_dummyAnswerslist[27] = "Watch is not restarting/rebooting, watch is refreshing the watch face every time set from the app. No data will be lost due to this.";
        delta_dummyAnswerslist[28] = "Yes, because 3D UI consumes a lot of memory, so only 3 notifications are visible at a time.";
        delta_dummyAnswerslist[29] = "It is not recommended to directly switch off the power button. It is recommended to first remove the charger from the watch and then power off.";
        delta_dummyAnswerslist[30] = "This is the battery peculiarity ,with the max long using time ,  battery components of cobalt  has this impact to drop less battery in the beginning while drop relatively quick when its under 30%.";

    }

    /**
     * Progress panel that is shown while the network path runs. It is hidden on every success or
     * failure branch before the FAQs are shown.
     */
    private LinearLayout layoutProgress;
    /**
     * FAQs converted from the latest server reply before they are written to the database. getFaq
     * replaces it with a new list on each call.
     */
    ArrayList<FaqDetails> faqlist1 = new ArrayList<>();
    /**
     * Inflates the layout and starts loading through initviews before the view is returned.
     * getActivity is therefore already attached when the connectivity check and the RetroClient
     * setup run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.faq_fragment, container, false);
        initviews(root);
        return root;

    }

    /**
     * Only delegates to the superclass. All setup happens in onCreateView.
     */
    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     * getActiveNetworkInfo returns null when there is no default network, which this maps to
     * false.
     */
    private boolean checkInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().
                getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Finds the views, prepares both Retrofit services and picks the online or offline loading
     * path. The services must be set before getWatchList uses them.
     */
    private void initviews(View view) {
        faqlist = new ArrayList<>();
        faqrecycler = view.findViewById(R.id.recyclerView);
        layoutProgress = view.findViewById(R.id.layout_progress);
        // Created for its effect before the two services are looked up. The instance itself is not
        // kept.
        new RetroClient(getActivity());
        retroService = ApiUrl.getRetroServiceWatchList();
        retroServiceFaq = ApiUrl.getForceUpdateStatus();

        // On the online path the list is filled through getFaq, which saves the rows and then
        // calls getDatafromDb, or from the cache when a request fails or no watch matches. The
        // offline path reads the cache straight away.
        if (checkInternetConnection()) {
            getWatchList();
            // The progress layout is hidden when the FAQs arrive or when the cache is shown instead.
            layoutProgress.setVisibility(View.VISIBLE);

        }else {
            getDatafromDb();
        }
    }

    /**
     * Asynchronously fetches all watches and, for each entry matching the connected watch,
     * requests its FAQs. If nothing matches or the call fails, it shows the cached or built-in
     * FAQs instead.
     */
    private void getWatchList() {
        retroService.getWatchListData().enqueue(new Callback<List<WatchListResponseDatum>>() {
            // Both fields live on this one callback object. reqDetail stays null unless some entry
            // matched, and the null check after the loop relies on that.
            WatchListResponseDatum reqDetail;
            int watchId;
            @Override
            public void onResponse(Call<List<WatchListResponseDatum>> call, Response<List<WatchListResponseDatum>> response) {
                // A reply that is not successful skips the loop, leaves reqDetail null and so
                // reaches the database fallback below.
                if (response.isSuccessful()) {
                    List<WatchListResponseDatum> list = response.body();
                    if (list != null) {
                        // The loop does not stop at the first match. If two entries carried the
                        // same matching name, getFaq would run twice and WATCH_ID would end with
                        // the second id.
                        for (WatchListResponseDatum data : list) {
                            if (data.getWatchName().equals("Flash")) {
                                // A name match alone is not enough. The connected-device code from
                                // SN88Constant must also equal 3.
                                if (SN88Constant.getConnectedDevice(getContext()) == 3) {
                                    reqDetail = data;
                                    watchId = reqDetail.getId();
                                    // Publishes the chosen watch id as a string in the shared
                                    // Constants field, for example id 7 becomes "7".
                                    Constants.WATCH_ID = String.valueOf(watchId);
                                    getFaq(watchId);
                                }
                            } else if (data.getWatchName().equals("Delta")) {
                                // This match reads the device code from the CONNECTED_DEVICE
                                // preference instead of SN88Constant, defaulting to 0 when it is
                                // unset, and requires it to be 2.
                                if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 2) {
                                    reqDetail = data;
                                    watchId = reqDetail.getId();
                                    Constants.WATCH_ID = String.valueOf(watchId);
                                    getFaq(watchId);
                                }
                            }
                        }
                    }
                }
                // Reached when the list was empty, null, unsuccessful or had no matching watch.
                // The progress panel is hidden and the cache is shown.
                if (reqDetail == null) {
                    layoutProgress.setVisibility(View.GONE);
                    getDatafromDb();
                }
            }

            @Override
            public void onFailure(Call<List<WatchListResponseDatum>> call, Throwable t) {
                // Logs the failed call and shows the stored FAQs instead of leaving the progress
                // panel up.
                Log.d("FindphoneService", "CheckError:" + call);
                call.cancel();
                layoutProgress.setVisibility(View.GONE);
                getDatafromDb();
            }
        });
    }

    /**
     * Requests the FAQs for one watch id. On success it rebuilds faqlist1 from the reply and
     * stores it; on an error reply or a failure it shows whatever the database already holds.
     */
    private void getFaq(int watchId) {
        Call<FaqResponseDatum> call1 = retroServiceFaq.getFaqs(watchId);
        // Cleared here, before the request is queued, so a reply only ever contains rows from this
        // call.
        faqlist1 = new ArrayList<>();
        call1.enqueue(new Callback<FaqResponseDatum>() {
            @Override
            public void onResponse(Call<FaqResponseDatum> call, Response<FaqResponseDatum> response) {
                if (response.isSuccessful()){
                    layoutProgress.setVisibility(View.GONE);
                    // Each FAQ in the message becomes one FaqDetails row, and every row carries
                    // the same message-level video list. For example, a reply with 3 FAQs produces
                    // 3 rows sharing one video list.
                    FaqResponseDatum.Message message = response.body().getMessage();
                    for (int i = 0; i < message.getFaqs().size(); i++) {
                        faqlist1.add(new FaqDetails(message.getFaqs().get(i).getQuestion(), message.getFaqs().get(i).getAnswer(), message.getVideos()));
                    }
                    // Saving also triggers getDatafromDb, so the downloaded rows reach the screen
                    // through the database rather than directly.
                    savedatatoDB(faqlist1);
                } else {
                    layoutProgress.setVisibility(View.GONE);
                    getDatafromDb();
                }
            }

            @Override
            public void onFailure(Call<FaqResponseDatum> call, Throwable t) {
                // Cancels the call, hides the progress panel and shows the stored rows.
                call.cancel();
                layoutProgress.setVisibility(View.GONE);
                getDatafromDb();
            }
        });
    }

    /**
     * Reads the asset faqs.json into one string and returns null if opening or reading throws
     * IOException. The buffer size comes from available() and a single read call fills it.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("faqs.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The bytes are decoded as UTF-8, so the asset must be stored in that encoding.
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Replaces the whole FAQ table with the given rows, then shows the table. Deleting before
     * inserting keeps older rows from lingering next to the new set.
     */
    private void savedatatoDB(ArrayList<FaqDetails> faqlist) {
        AppDatabase.getAppDataBase().faqDao().deleteAll();
        AppDatabase.getAppDataBase().faqDao().insert(faqlist);
        getDatafromDb();
    }

    /**
     * Observes the FAQ table with this fragment as the lifecycle owner, so onChanged runs on the
     * main thread while the fragment is active and again on every later table change.
     */
    public void getDatafromDb() {
        Log.e("Getting data from db", "");
        // Each emission appends to the same question and answer lists and sets a new adapter. The
        // database branch skips questions already in the list, so a repeat emission adds only new
        // ones. The built-in branch replaces the lists with its whole array each time it runs.
        AppDatabase.getAppDataBase().faqDao().get().observe(this, new Observer<List<FaqDetails>>() {
            @Override
            public void onChanged(@Nullable List<FaqDetails> faqDetails) {
                Log.e("From Db", faqDetails.size() + "");
                // An empty table selects a built-in set by checking whether the stored watch type
                // contains one of the two watch names. If it contains neither, the lists keep
                // whatever they already held.
                if (faqDetails.size() == 0) {
                    device_type = SN80Constant.getWatchType(getContext());
                    // For a type string containing this name, the lists are refilled with the 27
                    // pairs of the first set.
                    if (device_type.contains("Flash")) {
                        questionslist.clear();
                        answerslist.clear();
                        for (int i = 0; i < dummyQuestionslist.length; i++) {
                            questionslist.add(dummyQuestionslist[i]);
                        }

                        for (int i = 0; i < dummyAnswerslist.length; i++) {
                            answerslist.add(dummyAnswerslist[i]);
                        }
                    } else if (device_type.contains("Delta")) {
                        questionslist.clear();
                        answerslist.clear();
                        for (int i = 0; i < delta_dummyQuestionslist.length; i++) {
                            questionslist.add(delta_dummyQuestionslist[i]);
                        }

                        for (int i = 0; i < delta_dummyAnswerslist.length; i++) {
                            answerslist.add(delta_dummyAnswerslist[i]);
                        }
                    }
                } else {
                    for (int i = 0; i < faqDetails.size(); i++) {
                        if (questionslist.contains(faqDetails.get(i).getIssue())) {
                            Log.e("FindphoneService", faqDetails.get(i).getIssue());
                        } else {
                            questionslist.add(faqDetails.get(i).getIssue());
                            answerslist.add(faqDetails.get(i).getSolution());
                        }
                    }
                }
                // Runs after every emission, whichever branch filled the lists.
                setadapter();
            }
        });
    }

    /**
     * Builds a new FaqAdapter over the two shared lists and resets the layout manager each time.
     * The adapter receives these list objects themselves, so later changes to them show up after
     * the next setadapter call.
     */
    private void setadapter() {
        FaqAdapter adapter = new FaqAdapter(questionslist, answerslist, getActivity());
        faqrecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        faqrecycler.setAdapter(adapter);
    }
}
