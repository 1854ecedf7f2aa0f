/*
 * Lists two guide topics in a RecyclerView and opens the matching screen when a row is tapped.
 * onCreateView fills questionsList from the static array and binds it to a FaqGuideAdapter, which
 * reports clicks back through adapterAction. The row position picks the target: 0 opens
 * GuideActivity and 1 opens FAQBleInstructionActivity. Each is opened after sending an event named
 * for the watch type. The order of the static array must therefore match the position checks in
 * adapterAction.
 */
package com.talraTix.wristgear.view.ui.watch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.core.AdapterListener;
import com.talraTix.wristgear.view.adapter.FaqGuideAdapter;

import java.util.ArrayList;

public class FaqGuideFragment extends Fragment implements AdapterListener {

    /**
     * Per-instance list of row titles handed to the adapter; it is refilled each time the view is
     * created.
     */
    ArrayList<String> questionsList = new ArrayList<>();
    private RecyclerView faqrecycler;

    private LinearLayout layoutProgress;

    private static String [] dummyQuestionslist = null;
    private static final String BW_Help_Guide_BOPG = "BW_Help_Guide_BOPG";
    private static final String BWD_Help_Guide_BOPG = "BWD_Help_Guide_BOPG";
    private static final String BWD_Help_Guide_Instruction = "BWD_Help_Guide_Instruction";
    private static final String BW_Help_Guide_Instruction = "BW_Help_Guide_Instruction";
    private String device_type;

    static {
        // Filled once, when the class loads, so every instance shares the same two titles. Their
        // order fixes which screen each row opens: index 0 opens GuideActivity, index 1 opens
        // FAQBleInstructionActivity.
        dummyQuestionslist = new String[]{"Background operation protection guide",
                "Watch connecting instructions"};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.faq_fragment, container, false);

        initviews(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void initviews(View view) {

        faqrecycler = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutProgress = (LinearLayout) view.findViewById(R.id.layout_progress);
        // Clearing first keeps the rows from doubling when onCreateView runs again on the same
        // fragment instance.
        questionsList.clear();
        for (int i=0;i<dummyQuestionslist.length;i++){
            questionsList.add(dummyQuestionslist[i]);
        }
        setAdapter();
    }

    private void setAdapter() {
        // The fragment passes itself as the listener, so row clicks arrive in adapterAction.
        FaqGuideAdapter adapter = new FaqGuideAdapter(questionsList, getActivity(), this);
        faqrecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        faqrecycler.setAdapter(adapter);
    }

    @Override
    public void adapterAction(final int action, Object data) {
        // 256: item click action sent by FaqGuideAdapter
        if (action == 256) {
            // data must be an Integer holding the clicked row index; any other type makes this
            // cast throw.
            int position = (int) data;
            if (position == 0) {
                // The watch type is read again on every click instead of being cached. A type
                // containing neither "Flash" nor "Delta" sends no event, but the screen still
                // opens.
                device_type = SN80Constant.getWatchType(getContext());
                if (device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_Help_Guide_BOPG, BW_Help_Guide_BOPG);
                } else if (device_type.contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Help_Guide_BOPG, BWD_Help_Guide_BOPG);
                }
                startActivity(new Intent(getActivity(), GuideActivity.class));
            } else if (position == 1) {
                device_type = SN80Constant.getWatchType(getContext());
                if (device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_Help_Guide_Instruction, BW_Help_Guide_Instruction);
                } else if (device_type.contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Help_Guide_Instruction, BWD_Help_Guide_Instruction);
                }
                startActivity(new Intent(getActivity(), FAQBleInstructionActivity.class));
            }
        }
    }

}
