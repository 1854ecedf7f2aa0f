/*
 * Lets the user pick which watch model to set up, then moves on to the next screen. onCreate reads
 * a redirect flag once from a private preferences file and binds the back arrow and the two model
 * buttons. Each handler starts the next screen and finishes this one, so this screen does not stay
 * on the back stack. The Flash button stores watch type Flash and passes Type 1 to onboarding, and
 * the Delta button stores Delta with Type 2. The back arrow opens tab 3 of the main screen when
 * the flag equals PASSED, and the Bluetooth instructions otherwise.
 */
package com.talraTix.wristgear.view.ui.watch;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.talraTix.wristgear.view.ui.onboarding.OnBoardingActivity;

public class SelectWatchActivity extends AppCompatActivity {
    private Button startbn, startbtn1;
    private ImageView backArrow;


    /**
     * The flag is read once in onCreate, so a value changed while this screen is open is not seen
     * by the back arrow.
     */
    private String isCheckPass;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_watch);

        SharedPreferences appSharedPrefs = getSharedPreferences(SN88Constant.ADD_WATCH_REDIRECT, MODE_PRIVATE);
        // The empty default means a missing key compares unequal to PASSED, so the back arrow then
        // opens the Bluetooth instructions.
        isCheckPass = appSharedPrefs.getString("REDIRECT_PASS", "");
        backArrow = findViewById(R.id.back_arrow);
        startbn = findViewById(R.id.Delta_btn);
        startbtn1 = findViewById(R.id.Flash_btn);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckPass.equals("PASSED")) {
                    Intent intent = new Intent(SelectWatchActivity.this, MainActivity.class);
                    intent.putExtra("Selected_Tab", 3);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SelectWatchActivity.this, BluetoothInstructionActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        startbtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectWatchActivity.this, OnBoardingActivity.class);
                intent.putExtra("Type", 1);
                // The watch type is saved before the onboarding screen is started; the Delta
                // handler below uses the same order.
                SN80Constant.setWatchType(SelectWatchActivity.this, "Flash");
                startActivity(intent);
                finish();
            }
        });

        startbn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectWatchActivity.this, OnBoardingActivity.class);
                intent.putExtra("Type", 2);
                SN80Constant.setWatchType(SelectWatchActivity.this, "Delta");
                startActivity(intent);
                finish();
            }
        });

    }

}
