/*
 * Shows the gender step of the personal data flow and keeps the choice in the gender field, which
 * starts as "female". The choice can come from the radio group or from the male and female cards;
 * whichever fires last sets the field, and either one reveals the hidden Next button. Card clicks
 * also toggle the two check images and send an event name chosen by watch type, while radio
 * changes send none. Next writes the field to the shared user details model from App and Skip
 * writes an empty string. Both then ask the hosting PersonalDataActivity to load
 * AgeSelectionFragment.
 */
package com.talraTix.wristgear.view.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;

public class GenderSelectionFragment extends Fragment {

    private RelativeLayout next;
    private TextView skip;
    private CardView male_card, female_card;
    private ImageView male_selected, female_selected;
    private RadioGroup genderRadioGroup;
    public String device_type;
    Context m_contex;

    /**
     * Overwritten only by the radio cases and the card clicks; a radio change whose id matches no
     * case keeps the previous value.
     */
    private String gender = "female";

    private static String TAG = "Genderselection.java";
    private static String TAG1 = "BW_Gender_Skip";
    private static String TAG2 = "BW_Goal_Gender_Male";
    private static String TAG3 = "BW_Goal_Gender_Female";
    private static String TAG4 = "BW_Goal_Gender_Success";
    private static String BWD_Gender_Skip = "BWD_Gender_Skip";
    private static String BWD_Goal_Gender_Male = "BWD_Goal_Gender_Male";
    private static String BWD_Goal_Gender_Female = "BWD_Goal_Gender_Female";
    private static String BWD_Goal_Gender_Success = "BWD_Goal_Gender_Success";

    public static GenderSelectionFragment newInstance(String param1, String param2) {
        GenderSelectionFragment fragment = new GenderSelectionFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        m_contex = getContext();
        View view = inflater.inflate(R.layout.fragment_gender_selection, container, false);
        next = (RelativeLayout)view.findViewById(R.id.next);
        skip = (TextView)view.findViewById(R.id.skip);
        male_selected = (ImageView)view.findViewById(R.id.male_selected);
        female_selected = (ImageView) view.findViewById(R.id.female_selected);
        male_card = (CardView)view.findViewById(R.id.male_card_view);
        female_card =(CardView)view.findViewById(R.id.female_card_view);
        genderRadioGroup =(RadioGroup)view.findViewById(R.id.gender_radio_group);
        // Must run after every lookup above, because it attaches listeners to the radio group and
        // to both cards right away.
        getSelectedGender();
        // Next starts hidden and only a radio change or a card click makes it visible, so Next
        // cannot be pressed before the user interacts with one of them.
        next.setVisibility(View.GONE);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A watch type containing "Flash" sends the first event name and one containing
                // "Delta" sends the second. Other types send no event but still save and move on.
                device_type = SN80Constant.getWatchType(getContext());
                if(device_type.contains("Flash")){
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),TAG4,TAG4);
                }
                else if(device_type.contains("Delta")){
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Goal_Gender_Success, BWD_Goal_Gender_Success);
                }
                // Saves the current choice, for example "male" after a tap on the male card,
                // before the age step replaces this fragment.
                App.getUserDetailsModel().setGender(gender);
                PersonalDataActivity activity = (PersonalDataActivity) getActivity();
                activity.loadFragment(new AgeSelectionFragment());
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                device_type = SN80Constant.getWatchType(getContext());
                if(device_type.contains("Flash")){
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),TAG1,TAG1);
                }
                else if(device_type.contains("Delta")){
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Gender_Skip, BWD_Gender_Skip);
                }
                // An empty string marks a skipped gender in the user details model.
                App.getUserDetailsModel().setGender("");
                PersonalDataActivity activity = (PersonalDataActivity) getActivity();
                activity.loadFragment(new AgeSelectionFragment());
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }
    private void  getSelectedGender(){
        // Shows Next and updates gender on every checked change, but sends no event and leaves the
        // card check images as they are.
        genderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                next.setVisibility(View.VISIBLE);
                // radio_female, radio_male and radio_other set "female", "male" and "other". There
                // is no default branch, so any other id leaves gender unchanged while Next is
                // still shown.
                switch (i){
                    case R.id.radio_female:
                    {
                        gender = "female";
                    }
                    break;
                    case R.id.radio_male:
                    {
                        gender = "male";
                    }
                    break;
                    case R.id.radio_other:
                    {
                        gender = "other";
                    }
                    break;
                }
            }
        });
        // Shows the male check image and sets the female one INVISIBLE rather than GONE, so its
        // layout space is kept. The radio group's checked state is left untouched.
        male_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next.setVisibility(View.VISIBLE);
                male_selected.setVisibility(View.VISIBLE);
                female_selected.setVisibility(View.INVISIBLE);
                gender ="male";
                device_type = SN80Constant.getWatchType(getContext());
                if(device_type.contains("Flash")){
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),TAG2,TAG2);
                }
                else if(device_type.contains("Delta")){
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Goal_Gender_Male, BWD_Goal_Gender_Male);
                }

            }
        });
        // Mirrors the male card: the female check is shown, the male check is hidden, gender
        // becomes "female", and the female event name is sent according to watch type.
        female_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next.setVisibility(View.VISIBLE);
                male_selected.setVisibility(View.INVISIBLE);
                female_selected.setVisibility(View.VISIBLE);
                gender ="female";

                device_type = SN80Constant.getWatchType(getContext());
                if(device_type.contains("Flash")){
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),TAG3,TAG3);
                }
                else if(device_type.contains("Delta")){
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Goal_Gender_Female, BWD_Goal_Gender_Female);
                }
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
