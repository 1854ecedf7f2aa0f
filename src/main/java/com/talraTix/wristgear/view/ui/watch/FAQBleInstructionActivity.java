/*
 * Displays an instruction screen and sends two events through EventUpdate whose names depend on
 * the watch type. onCreate reads the watch type once, sends the "seen" event, and then wires the
 * views. The back arrow reuses the stored type to send the "back" event before running the normal
 * back action. A type containing "Flash" selects the BW names, one containing "Delta" selects the
 * BWD names, and any other type sends nothing.
 */
package com.talraTix.wristgear.view.ui.watch;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;

public class FAQBleInstructionActivity extends AppCompatActivity {

    private TextView welcomeTv;
    private ImageView backArrow;
    private RelativeLayout faqInstruction;
    private static final String BWD_Help_Guide_Instruction_Seen = "BWD_Help_Guide_Instruction_Seen";
    private static final String BWD_Help_Guide_Instruction_Back = "BWD_Help_Guide_Instruction_Back";
    private static final String BW_Help_Guide_Instruction_Seen = "BW_Help_Guide_Instruction_Seen";
    private static final String BW_Help_Guide_Instruction_Back = "BW_Help_Guide_Instruction_Back";
    private String device_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_ble_instruction);

        // device_type has to be set here, before initViews, because the back arrow's listener
        // reads it later without querying the watch type again.
        device_type=SN80Constant.getWatchType(getApplicationContext());
        if (device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(),
                    BW_Help_Guide_Instruction_Seen,BW_Help_Guide_Instruction_Seen);
        }
        else if (device_type.contains("Delta")) {
            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(),
                    BWD_Help_Guide_Instruction_Seen,BWD_Help_Guide_Instruction_Seen);
        }
        initViews();
    }

    private void initViews() {
        faqInstruction = findViewById(R.id.faq_instruction);
        welcomeTv = findViewById(R.id.welcome_tv);
        backArrow = findViewById(R.id.back_arrow);


        // The header text is set in code here instead of coming from the layout.
        welcomeTv.setText("Instructions");

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(),
                    BW_Help_Guide_Instruction_Back,BW_Help_Guide_Instruction_Back);
                }
                else if (device_type.contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(),
                    BWD_Help_Guide_Instruction_Back,BWD_Help_Guide_Instruction_Back);
                }
                // Runs the activity's own back handling, which finishes this screen. Only the
                // arrow sends the back event; the system back key skips it.
                onBackPressed();
            }
        });
    }
}
