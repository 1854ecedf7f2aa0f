/*
 * Lists FAQ tutorial videos for the user's watch model and opens the chosen one. onCreateView logs
 * an event for the selected watch type and gets two Retrofit services. onViewCreated checks
 * connectivity and either shows a no-internet message or resets the lists and calls getWatchList.
 * That call finds the server entry that matches the connected watch, stores its id in
 * Constants.WATCH_ID and calls getFaqVideo, whose result passes through urlList into setAdapter.
 * The adapter reports taps back through adapterAction, which turns a position into a video id and
 * starts VideoTutorialActivity.
 */
package com.talraTix.wristgear.view.ui.watch;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.core.AdapterListener;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.model.data.response.FaqResponseDatum;
import com.talraTix.wristgear.model.data.response.WatchListResponseDatum;
import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.FaqDetails;
import com.talraTix.wristgear.model.webService.ApiUrl;
import com.talraTix.wristgear.model.webService.RetroClient;
import com.talraTix.wristgear.model.webService.RetroService;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.view.adapter.FaqVideoAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoTutorialFragment extends Fragment implements AdapterListener {
    /**
     * These lists are static, so they outlive this fragment and are shared by every instance.
     * contentFaqList and urlLinkFaqList are kept index-aligned: entry i of one matches entry i of
     * the other.
     */
    public static ArrayList<String> contentFaqList = new ArrayList<>();
    public static ArrayList<String> urlLinkFaqList = new ArrayList<>();
    public String device_type;
    /**
     * Gathers one FaqDetails per question across the responses of a load and is handed to the
     * adapter as its item source.
     */
    ArrayList<FaqDetails> faqlist1 = new ArrayList<>();
    private RetroService retroService, retroServiceFaq;
    private RecyclerView faqVideoRecyclerView;
    private RelativeLayout layoutProgress;
    private TextView noInternet;
    private static final String BWD_Homepage_Faq_Videotutorial = "BWD_Homepage_Faq_Videotutorial";
    private static final String BW_Homepage_Faq_Videotutorial = "BW_Homepage_Faq_Videotutorial";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_fragment, container, false);

        // contains is used, so any type string holding Flash logs the first event, and one holding
        // neither name logs nothing.
        device_type = SN80Constant.getWatchType(getContext());
        if (device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_Homepage_Faq_Videotutorial, BW_Homepage_Faq_Videotutorial);
        } else {
            if (device_type.contains("Delta"))
                EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Homepage_Faq_Videotutorial, BWD_Homepage_Faq_Videotutorial);
        }

        new RetroClient(getActivity());
        retroService = ApiUrl.getRetroServiceWatchList();
        retroServiceFaq = ApiUrl.getForceUpdateStatus();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noInternet = view.findViewById(R.id.no_internet);
        faqVideoRecyclerView = view.findViewById(R.id.faq_video_recyclerView);
        layoutProgress = view.findViewById(R.id.layout_progress);

        // The lists are reset only on the connected path; offline, the static lists keep whatever
        // an earlier load left in them.
        if (checkInternetConnection()) {
            // Clearing before replacing also empties the old static lists for anything still
            // holding them, such as an adapter from an earlier view.
            faqlist1.clear();
            contentFaqList.clear();
            urlLinkFaqList.clear();
            contentFaqList = new ArrayList<>();
            urlLinkFaqList = new ArrayList<>();
            faqlist1 = new ArrayList<>();
            getWatchList();
            // The progress layout stays up until a successful FAQ response hides it.
            layoutProgress.setVisibility(View.VISIBLE);

        } else {
            noInternet.setVisibility(View.VISIBLE);
            faqVideoRecyclerView.setVisibility(View.GONE);
        }
    }

    private boolean checkInternetConnection() {
        //check internet connection
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // offline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /* Get Watch list Data*/
    private void getWatchList() {

        // Retrofit delivers these callbacks on the Android main thread, so they can update views
        // directly.
        retroService.getWatchListData().enqueue(new Callback<List<WatchListResponseDatum>>() {
            WatchListResponseDatum reqDetail;
            int watchId;

            @Override
            public void onResponse(Call<List<WatchListResponseDatum>> call, Response<List<WatchListResponseDatum>> response) {
                if (response.isSuccessful()) {
                    List<WatchListResponseDatum> list = (List<WatchListResponseDatum>) response.body();
                    if (list != null) {
                        for (WatchListResponseDatum watchListResponseDatum : list) {
                            // Flash is accepted only when SN88Constant reports device 3, and Delta
                            // only when the CONNECTED_DEVICE preference is 2; these are separate
                            // stores. If both held, two FAQ requests would run and their results
                            // would pile up in the same lists, with urlList dropping repeated
                            // video contents.
                            if (watchListResponseDatum.getWatchName().equals("Flash")) {
                                if (SN88Constant.getConnectedDevice(getContext()) == 3) {
                                    reqDetail = watchListResponseDatum;
                                    watchId = watchListResponseDatum.getId();
                                    // The id is stored as text in a shared constant and is
                                    // overwritten by each matching entry.
                                    Constants.WATCH_ID = String.valueOf(watchId);
                                    getFaqVideo(watchId);
                                }
                            } else if (watchListResponseDatum.getWatchName().equals("Delta")) {
                                if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 2) {
                                    reqDetail = watchListResponseDatum;
                                    watchId = watchListResponseDatum.getId();
                                    Constants.WATCH_ID = String.valueOf(watchId);
                                    getFaqVideo(watchId);
                                }
                            }
                        }


                    }
                }

            }

            @Override
            public void onFailure(Call<List<WatchListResponseDatum>> call, Throwable t) {
                Log.d("FindphoneService", "CheckError:" + call);
                call.cancel();

            }
        });
    }

    /* Get faq video Data*/
    private void getFaqVideo(int WatchId) {

        // Each successful response appends to faqlist1 rather than replacing it.
        retroServiceFaq.getFaqs(WatchId).enqueue(new Callback<FaqResponseDatum>() {
            FaqResponseDatum.Message message;

            @Override
            public void onResponse(Call<FaqResponseDatum> call, Response<FaqResponseDatum> response) {
                if (response.isSuccessful()) {
                    layoutProgress.setVisibility(View.GONE);
                    FaqResponseDatum faqResponseDatum = response.body();
                    message = faqResponseDatum.getMessage();
                    for (int i = 0; i < message.getFaqs().size(); i++) {
                        // Every FaqDetails gets the response's full videos list, paired with one
                        // question and its answer.
                        faqlist1.add(new FaqDetails(message.getFaqs().get(i).getQuestion(), message.getFaqs().get(i).getAnswer(), message.getVideos()));
                    }

                    urlList(faqlist1);
                }
            }

            @Override
            public void onFailure(Call<FaqResponseDatum> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Removes repeats by content. For videos with contents A, B, A, contentFaqList gets A and B,
     * and urlLinkFaqList gets the urls of the first A and of B. Both lists grow together, so their
     * indexes stay aligned. Entries already present from an earlier response are skipped the same
     * way. An empty faqlist skips the loop but still builds an adapter, which shows an empty list.
     */
    private void urlList(ArrayList<FaqDetails> faqlist) {
        // every entry carries the same video list, so the first one is enough
        if (!faqlist.isEmpty()) {
            for (int i = 0; i < faqlist.get(0).videoList.size(); i++) {
                if (contentFaqList.contains(faqlist.get(0).videoList.get(i).getContent())) {
                    Log.e("Video already exis:", faqlist.get(0).videoList.get(i).getContent());
                } else {
                    contentFaqList.add(faqlist.get(0).videoList.get(i).getContent());
                    urlLinkFaqList.add(faqlist.get(0).videoList.get(i).getUrl());
                }
            }
        }
        setAdapter();
    }

    /* Load faq videos from the local database */
    private void getDatafromDb() {

        Log.e("Getting data from db", "");
        // The observer is bound to this fragment's lifecycle and runs again each time the stored
        // FAQ rows change. Each run appends unseen videos and rebuilds the adapter.
        AppDatabase.getAppDataBase().faqDao().get().observe(this, new Observer<List<FaqDetails>>() {
            @Override
            public void onChanged(List<FaqDetails> faqDetails) {
                Log.e("From Db", faqDetails.size() + "");

                for (int i = 0; i < faqDetails.get(i).videoList.size(); i++) {
                    if (contentFaqList.contains(faqDetails.get(i).videoList.get(i).getContent())) {
                        Log.e("Video already exis:", faqDetails.get(i).videoList.get(i).getContent());
                    } else {
                        contentFaqList.add(faqDetails.get(i).videoList.get(i).getContent());
                        urlLinkFaqList.add(faqDetails.get(i).videoList.get(i).getUrl());
                    }
                }
                setAdapter();
            }
        });
    }

    /**
     * A new adapter is built on each call over the current lists; passing this fragment as
     * listener sends item actions to adapterAction.
     */
    private void setAdapter() {

        FaqVideoAdapter faqVideoAdapter = new FaqVideoAdapter(faqlist1, contentFaqList, getActivity(), this);
        faqVideoRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        faqVideoRecyclerView.setAdapter(faqVideoAdapter);

    }

    @Override
    public void adapterAction(int action, Object data) {

        // 256 is the only action handled; data is the tapped position, used as an index into both
        // aligned lists.
        switch (action) {
            case 256:
                int value = (int) data;

                String url = urlLinkFaqList.get(value);
                String content = contentFaqList.get(value);
                // Removing the short-link prefix leaves the bare id the player needs: a url made
                // of that prefix followed by abc123 becomes abc123. A url in any other form passes
                // through unchanged.
                String videoId = url.replace("https://youtu.be/", "");
                Intent intent = new Intent(getActivity(), VideoTutorialActivity.class);
                intent.putExtra("videoUrl", videoId);
                intent.putExtra("videoContent", content);
                startActivity(intent);
                break;

        }
    }
}
