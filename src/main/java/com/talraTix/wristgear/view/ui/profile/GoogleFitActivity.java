/*
 * Shows a single switch that turns Google Fit on or off and stores that choice under the
 * GOOGLE_FIT preference. If the last signed-in account lacks the fitness permissions from
 * GoogleFitSync, toggling starts Google sign-in, or only the permission request when an account
 * already exists. Both requests use GOOGLE_SIGN_IN, so their results return through
 * onActivityResult to handleSignInResult. That method stores true on success, or stores false and
 * turns the switch off on failure. With permissions already granted, toggling just stores the new
 * value.
 */
package com.talraTix.wristgear.view.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.utils.PrefUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.fitness.FitnessOptions;

public class GoogleFitActivity extends AppCompatActivity implements View.OnClickListener , CompoundButton.OnCheckedChangeListener {

    /**
     * Shared by the sign-in intent and the fitness permission request, so a single
     * onActivityResult branch handles both results.
     */
    private static final int GOOGLE_SIGN_IN = 10;
    ImageView back_arrow;
    TextView welcome_tv;
    private FitnessOptions fitnessOptions;
    private boolean initSwitch;
    SwitchCompat google_fit_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_fit);
        back_arrow = findViewById(R.id.back_arrow);
        welcome_tv = findViewById(R.id.welcome_tv);
        google_fit_switch = findViewById(R.id.google_fit_switch);
        // The stored preference wins, and the switch's layout state is only the default before
        // anything has been stored. It is applied before the listener is attached, so restoring it
        // does not fire onCheckedChanged.
        initSwitch = PrefUtils.getSharedPreference(this).getBoolean("GOOGLE_FIT", google_fit_switch.isChecked());
        google_fit_switch.setChecked(initSwitch);
        welcome_tv.setText("App Integration");
        back_arrow.setOnClickListener(this);
        google_fit_switch.setOnCheckedChangeListener(this);
        // Kept for sunbscrerib, which checks and requests exactly these options.
        fitnessOptions = GoogleFitSync.getInstance().getFitnessOptions();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_arrow) {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Without permission, the new switch position stays visible but is not stored here;
        // handleSignInResult writes the preference later.
        if (!hasOAuthPermission()) {
            connectGoogle();
        } else {
            // The switch already shows b, so this call changes nothing and does not fire the
            // listener again.
            google_fit_switch.setChecked(b);
            initSwitch = b;
            PrefUtils.getSharedPreference(this).edit().putBoolean("GOOGLE_FIT", b).apply();
        }
    }

    private boolean hasOAuthPermission() {
        FitnessOptions fitnessOptions = GoogleFitSync.getInstance().getFitnessOptions();
        return GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(this), fitnessOptions);
    }

    public void connectGoogle() {
        try {
            GoogleSignInAccount alreadyloggedAccount = GoogleSignIn.getLastSignedInAccount(this);
            // With no stored account a full sign-in runs first; with an account, only the missing
            // fitness permissions are requested.
            if (alreadyloggedAccount == null)
                signIn();
            else
                sunbscrerib(alreadyloggedAccount);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void signIn() {
        GoogleSignInClient mGoogleSignInClient;
        // Only the email scope is requested here. The fitness scopes are requested afterwards by
        // sunbscrerib, once handleSignInResult has the account.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
    }


    private void sunbscrerib(GoogleSignInAccount acc) {
        // Does nothing when the account already holds every permission in fitnessOptions.
        // Otherwise the consent result comes back with request code GOOGLE_SIGN_IN.
        if (!GoogleSignIn.hasPermissions(acc, fitnessOptions)) {
            GoogleSignIn.requestPermissions(
                    this,
                    GOOGLE_SIGN_IN,
                    acc,
                    fitnessOptions);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored beyond the superclass call.
        if (requestCode == GOOGLE_SIGN_IN) {
            handleSignInResult(data);
        }
    }

    public void handleSignInResult(Intent data) {
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

        try {
            // Any null or unsuccessful result sets both the preference and the switch back to off.
            if (result != null && result.isSuccess()) {
                com.google.android.gms.tasks.Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                GoogleSignInAccount acc = task.getResult(ApiException.class);
                sunbscrerib(acc);
                // The preference becomes true right after the permission request starts, before
                // its consent result arrives.
                PrefUtils.getSharedPreference(this).edit().putBoolean("GOOGLE_FIT", true).apply();
            } else {
                PrefUtils.getSharedPreference(this).edit().putBoolean("GOOGLE_FIT", false).apply();
                setSwitchSilently(false);
            }

        } catch (ApiException e) {
            e.printStackTrace();
        }

    }

    /**
     * Detaches the listener around setChecked so this programmatic change is not handled as a user
     * toggle, which would start another sign-in attempt.
     */
    private void setSwitchSilently(boolean checked) {
        google_fit_switch.setOnCheckedChangeListener(null);
        google_fit_switch.setChecked(checked);
        google_fit_switch.setOnCheckedChangeListener(this);
        initSwitch = checked;
    }
}
