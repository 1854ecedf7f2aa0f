/*
 * Inflates the start screen and, on each button press, gives a new AddNewActivityFragment to the
 * host's loadFragment; the host has to be a MainActivity, because getActivity() is cast to it.
 */
package com.talraTix.wristgear.view.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.talraTix.wristgear.view.ui.activity.AddNewActivityFragment;

/**
 * The workouts start screen: its button opens the list of activities to start a new one from.
 */
public class SportsFragment extends Fragment {

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public SportsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sports, container, false);
        view.findViewById(R.id.start_new_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).loadFragment(new AddNewActivityFragment());
            }
        });
        return view;
    }
}
