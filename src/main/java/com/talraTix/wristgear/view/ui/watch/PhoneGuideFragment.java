/*
 * Shows step-by-step autostart and lock-screen instructions chosen by a phone-maker index.
 * ProtectionGuideFragment saves that index as a string under POSITION_VALUE before adding this
 * fragment. initViews reads it back once, when the view is built. Indices 0 to 4 each fill the
 * text rows and both images with their own resources and reveal extra rows where that guide needs
 * them. Any other value, including a missing key, falls to a generic layout.
 */
package com.talraTix.wristgear.view.ui.watch;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;

public class PhoneGuideFragment extends Fragment {

    private ImageView backArrow;
    private TextView txtHead, txtAutoOne, txtAutoTwo, txtAutoThree, txtAutoFour, txtLockOne, txtLockTwo;
    private LinearLayout layoutLock;
    private ImageView imgAuto, imgLock;
    /**
     * Index string as saved by ProtectionGuideFragment, or empty when nothing was saved.
     */
    private String positionValue;

    public PhoneGuideFragment() {
        // Required empty public constructor
    }

    private static Handler handler = new Handler();

    public static PhoneGuideFragment newInstance(String param1, String param2) {
        PhoneGuideFragment fragment = new PhoneGuideFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_guide, container, false);
        initViews(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Finds every view first, because the branches below write to them. The branch depends only on
     * the stored index, read here rather than from fragment arguments.
     */
    private void initViews(View view) {
        backArrow = view.findViewById(R.id.back_arrow);
        txtHead = view.findViewById(R.id.txt_head);
        layoutLock = view.findViewById(R.id.layout_lock);
        txtAutoOne = view.findViewById(R.id.txt_auto_one);
        txtAutoTwo = view.findViewById(R.id.txt_auto_two);
        txtAutoThree = view.findViewById(R.id.txt_auto_three);
        txtAutoFour = view.findViewById(R.id.txt_auto_four);
        txtLockOne = view.findViewById(R.id.txt_lock_one);
        txtLockTwo = view.findViewById(R.id.txt_lock_two);
        imgAuto = view.findViewById(R.id.img_auto);
        imgLock = view.findViewById(R.id.img_lock);
        // Mode 0 is Context.MODE_PRIVATE; the file name and key must match the ones
        // ProtectionGuideFragment writes.
        SharedPreferences pref = getActivity().getSharedPreferences(SN88Constant.POSITION_VALUE, 0);
        // The empty default sends a missing key to the final else branch, the generic guide.
        positionValue = pref.getString("POSITION_VALUE", "");
        Log.e("Value123", "PositionValue" + positionValue);
        // A NullPointerException in this block, for example from a view id the layout lacks, is
        // printed and leaves the remaining views as inflated, while the back button below is still
        // wired.
        try{
            if (positionValue.equals("0")) {
                txtAutoOne.setText(getResources().getString(R.string.txt_autostart_one_samsung));
                txtAutoTwo.setText(getResources().getString(R.string.txt_autostart_two_samsung));
                txtLockOne.setText(getResources().getString(R.string.txt_lock_one_samsung));
                txtLockTwo.setText(getResources().getString(R.string.txt_lock_two_samsung));
                imgAuto.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_samsung_autostart));
                imgLock.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_samsung_lock));
            } else if (positionValue.equals("1")) {
                // Index 1 fills four autostart rows and makes rows three and four visible; indices
                // 2 and 3 make only row three visible, and 0 and 4 change neither.
                txtAutoThree.setVisibility(View.VISIBLE);
                txtAutoFour.setVisibility(View.VISIBLE);
                txtAutoOne.setText(getResources().getString(R.string.txt_auto_one_huawei));
                txtAutoTwo.setText(getResources().getString(R.string.txt_auto_two_huawei));
                txtAutoThree.setText(getResources().getString(R.string.txt_auto_three_huawei));
                txtAutoFour.setText(getResources().getString(R.string.txt_auto_four_huawei));
                txtLockOne.setText(getResources().getString(R.string.txt_lock_one_huawei));
                txtLockTwo.setText(getResources().getString(R.string.txt_lock_two_huawei));
                imgAuto.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_huawei_autostart));
                imgLock.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_huawei_lock));
            } else if (positionValue.equals("2")) {
                txtAutoThree.setVisibility(View.VISIBLE);
                txtAutoOne.setText(getResources().getString(R.string.txt_auto_one_xiaomi));
                txtAutoTwo.setText(getResources().getString(R.string.txt_auto_two_xiaomi));
                txtAutoThree.setText(getResources().getString(R.string.txt_auto_three_xiaomi));
                txtLockOne.setText(getResources().getString(R.string.txt_lock_one_xiaomi));
                txtLockTwo.setText(getResources().getString(R.string.txt_lock_two_xiaomi));
                imgAuto.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_xiaomi_autostart));
                imgLock.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_xiaomi_lock));
            } else if (positionValue.equals("3")) {
                txtAutoThree.setVisibility(View.VISIBLE);
                txtAutoOne.setText(getResources().getString(R.string.txt_auto_one_oppo));
                txtAutoTwo.setText(getResources().getString(R.string.txt_auto_two_oppo));
                txtAutoThree.setText(getResources().getString(R.string.txt_auto_three_oppo));
                txtLockOne.setText(getResources().getString(R.string.txt_lock_one_oppo));
                txtLockTwo.setText(getResources().getString(R.string.txt_lock_two_oppo));
                imgAuto.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_oppo_autostart));
                imgLock.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_oppo_lock));
            } else if (positionValue.equals("4")) {
                txtAutoOne.setText(getResources().getString(R.string.txt_auto_one_vivo));
                txtAutoTwo.setText(getResources().getString(R.string.txt_auto_two_vivo));
                txtLockOne.setText(getResources().getString(R.string.txt_lock_one_vivo));
                txtLockTwo.setText(getResources().getString(R.string.txt_lock_two_vivo));
                imgAuto.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_vivo_autostart));
                imgLock.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_vivo_lock));
            } else {
                // Fallback for any value other than 0 to 4, such as the empty default. It replaces
                // the heading, fills only two rows, and hides the whole lock section and the
                // autostart image.
                txtHead.setText(getResources().getString(R.string.txt_other));
                txtAutoOne.setText(getResources().getString(R.string.txt_one_other));
                txtAutoTwo.setText(getResources().getString(R.string.txt_two_other));
                layoutLock.setVisibility(View.GONE);
                imgAuto.setVisibility(View.GONE);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the host activity also closes the guide list, which this fragment was
                // added on top of in the same GuideActivity.
                getActivity().finish();
            }
        });
    }
}
