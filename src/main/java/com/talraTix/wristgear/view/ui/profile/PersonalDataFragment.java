/*
 * Shows and edits the user's profile: name, gender, date of birth, height in centimeters, weight
 * in kilograms and a profile picture from the camera or the gallery. onViewCreated asks the
 * hosting ProfileActivity for data, and updateProfileUI fills the form from a UserDetails record,
 * converting feet and pounds to metric. The pickers, the spinner and the image results store their
 * choices in the selected* fields. On save, onClick checks the inputs, prepareSaveToDB copies them
 * into the model from App, and SaveImageTask writes any chosen picture in the background, passes
 * the model to ProfileActivity.savePersonalData and then closes the activity. Editing the picture
 * needs the camera permission first and then both storage permissions.
 */
package com.talraTix.wristgear.view.ui.profile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.model.db.UserDetails;
import com.talraTix.wristgear.model.db.UserDetailsModel;
import com.talraTix.wristgear.utils.Utils;
import com.talraTix.wristgear.view.ui.custom.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Acts as the click listener for every clickable view it registers and as the gender spinner's
 * selection listener, so both callbacks dispatch on the view id or the spinner position.
 */
public class PersonalDataFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * This starts at the current date, and its YEAR is used as "this year" when a birth year is
     * derived from an age. After a date is picked it holds the chosen date instead.
     */
    final Calendar dobCalender = Calendar.getInstance();
    private static final String TAG = "PersonalData";
    private ImageView backArrow, spinnerDownArrow;
    private Spinner genderSpinner;
    private TextView dobDate;
    private FrameLayout editProfilePicLayout, dobLayout;
    private LinearLayout saveUserDataLayout;
    private TextView saveUserDataBT;
    private CircleImageView profilePic;
    private EditText userWeight, userHeight, userNameET;
    /**
     * Watch type read from SN80Constant before each analytics event. A value containing "Flash"
     * sends the BW_ event names, one containing "Delta" sends the BWD_ names, and any other value
     * sends no event.
     */
    public String device_type;

    /**
     * Record last passed to updateProfileUI, and null until then. prepareSaveToDB checks it to
     * decide whether the calorie and step goals are carried over.
     */
    private UserDetails userDetailsDB = null;
    /**
     * Model fetched from App at save time and filled from the form; SaveImageTask reads and
     * completes it on its background thread.
     */
    UserDetailsModel userDetailsModel = null;
    /**
     * Order matches the spinner positions: 0 is Male and 1 is Female. onItemSelected and
     * updateProfileUI rely on this order.
     */
    String[] gender = {"Male", "Female"};
    //age in years
    private int dbAge = 24;
    /**
     * Date parts passed to Utils.getPerfectAgeInYears at save time. After a date is picked, the
     * month holds the DatePicker's zero-based value (0 is January).
     */
    private int selectedDay = 1;
    private int selectedMonth = 1;
    /**
     * initViews sets this to the current year, and updateProfileUI or the date-of-birth click
     * replaces it with the current year minus the stored age, e.g. age 30 gives current year minus
     * 30.
     */
    private int selectedYear = 0;
    private String selectedGender = "Male";
    /**
     * Null until a camera or gallery result arrives; SaveImageTask writes an image only when this
     * is non-null.
     */
    private Bitmap selectedProfilePic = null;
    /**
     * Created in onCreateView, shown for the whole of SaveImageTask, and dismissed again in
     * onDestroy.
     */
    private ProgressDialog progressDialog;
    /**
     * The two request codes let onRequestPermissionsResult tell a storage request from a camera
     * request.
     */
    public static final int PERMISSION_REQUEST_CODE = 5001;
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 5002;
    private Toast toast;
    /**
     * Event names sent when the watch type contains "Flash"; the BWD_ names below are the matching
     * events for "Delta".
     */
    private static final String TAG1 = "BW_Edit_ProfilePic";
    private static final String TAG2 = "BW_Edit_Name";
    private static final String TAG3 = "BW_Edit_Gender";
    private static final String TAG4 = "BW_Edit_DOB";
    private static final String TAG5 = "BW_Edit_Height";
    private static final String TAG6 = "BW_Edit_Weight";
    private static final String TAG7 = "BW_Save_ProfileEdits";
    private static final String BWD_Save_ProfileEdits = "BWD_Save_ProfileEdits";
    private static final String BWD_Edit_Weight = "BWD_Edit_Weight";
    private static final String BWD_Edit_Height = "BWD_Edit_Height";
    private static final String BWD_Edit_DOB = "BWD_Edit_DOB";
    private static final String BWD_Edit_Gender = "BWD_Edit_Gender";
    private static final String BWD_Edit_Name = "BWD_Edit_Name";
    private static final String BWD_Edit_ProfilePic = "BWD_Edit_ProfilePic";



    public PersonalDataFragment() {
        // Required empty public constructor
    }


    public static PersonalDataFragment newInstance(String param1, String param2) {
        PersonalDataFragment fragment = new PersonalDataFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_personal_data, container, false);
        initViews(view);
        // Built here because it needs the activity context; SaveImageTask shows and dismisses it
        // later.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Saving Data please wait..");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host to be a ProfileActivity; any other host throws a
        // ClassCastException here.
        ProfileActivity profileActivity = (ProfileActivity) PersonalDataFragment.this.getActivity();
        profileActivity.getPersonalData();
    }

    private void initViews(View view) {
        TextView welcomeTV = view.findViewById(R.id.welcome_tv);
        welcomeTV.setText("Account");
        backArrow = view.findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(this);
        genderSpinner = view.findViewById(R.id.gender);
        spinnerDownArrow = view.findViewById(R.id.down_arrow);
        editProfilePicLayout = view.findViewById(R.id.edit_profile_pic_layout);
        editProfilePicLayout.setOnClickListener(this);
        dobLayout = view.findViewById(R.id.dob);
        dobDate = view.findViewById(R.id.date);
        profilePic = view.findViewById(R.id.profile_pic);
        userHeight = view.findViewById(R.id.height);
        userWeight = view.findViewById(R.id.weight);
        userNameET = view.findViewById(R.id.user_name);
        saveUserDataBT = view.findViewById(R.id.save_user_data);
        saveUserDataLayout = view.findViewById(R.id.save_user_data_layout);
        saveUserDataBT.setOnClickListener(this);
        saveUserDataLayout.setOnClickListener(this);

        // The adapter is backed by the gender array, so spinner positions map straight onto "Male"
        // and "Female".
        ArrayAdapter aa = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, gender);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(aa);
        // Starting at position 0 keeps the spinner in line with selectedGender's default "Male".
        genderSpinner.setSelection(0);
        spinnerDownArrow.setOnClickListener(this);
        genderSpinner.setOnItemSelectedListener(this);
        dobLayout.setOnClickListener(this);
        // Until a record or a picked date arrives, the field shows today's date and selectedYear
        // is the current year.
        int theYear = dobCalender.get(Calendar.YEAR);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String sDate = sdf.format(dobCalender.getTime());
        dobDate.setText(sDate);
        selectedYear = theYear;
    }

    /**
     * With a null record it only clears userDetailsDB and leaves the form as it is. Otherwise each
     * field is filled only when its stored value is usable.
     */
    public void updateProfileUI(UserDetails userDetails) {
        userDetailsDB = userDetails;
        if (userDetails != null) {
            // An age of zero or less leaves today's date and the current year in place.
            if (userDetails.age > 0) {
                dbAge = userDetails.age;
                int theYear = dobCalender.get(Calendar.YEAR);
                // The day and month fields keep their defaults here, so a stored age of 30 gives a
                // year of current year minus 30. The stored dob text is shown when it contains
                // "/"; otherwise "01/01/" plus that year is shown.
                selectedYear = theYear - userDetails.age;
                if(userDetails.dob!=null&&userDetails.dob.contains("/")){
                    dobDate.setText(userDetails.dob);
                }else{
                    dobDate.setText("01/01/"+selectedYear);
                }


            }
            // Height is shown only when both the value and its unit are non-empty.
            if (userDetails.height != null && !userDetails.height.equalsIgnoreCase("")) {
                if (userDetails.height_unit != null && !userDetails.height_unit.equalsIgnoreCase("")) {
                    if (userDetails.height_unit.equalsIgnoreCase("FEET")) {
                        // Feet are converted with Utils.feetToCms and truncated, e.g. 170.7 cm is
                        // shown as "170". Other units are shown as stored, since a save always
                        // writes Centimeters.
                        double toCms = Utils.feetToCms(userDetails.height);
                        userHeight.setText("" + (int) toCms);
                    } else {
                        userHeight.setText("" + userDetails.height);
                    }
                }

            }
            // Weight is shown only when it is positive and a unit is set; units other than pounds
            // are shown unchanged.
            if (userDetails.weight > 0) {
                if (userDetails.weightUnit != null && !userDetails.weightUnit.equalsIgnoreCase("")) {
                    // Pounds are converted to whole kilograms, shown without a fraction such as
                    // "68.0" because save reads weight with Integer.parseInt.
                    if (userDetails.weightUnit.equalsIgnoreCase("pounds")) {
                        double kgs = Utils.poundsToKg(userDetails.weight);
                        userWeight.setText("" + (int) Math.round(kgs));

                    } else {
                        userWeight.setText("" + userDetails.weight);
                    }
                }
            }
            if (userDetails.name != null) {
                userNameET.setText(userDetails.name);
            }
            // An analytics event is sent whenever a gender is present. "male" in any case selects
            // position 0 and any other string selects Female; onItemSelected, not this method,
            // then updates selectedGender.
            if (userDetails.gender != null) {
                device_type=SN80Constant.getWatchType(getContext());
                if (device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),TAG3,TAG3);
                }
                else if (device_type.contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),BWD_Edit_Gender,BWD_Edit_Gender);
                }
                if (userDetails.gender.equalsIgnoreCase("male")) {
                    genderSpinner.setSelection(0);
                } else {
                    genderSpinner.setSelection(1);
                }
            }
            // setProfilePic draws the stored path only when that file exists.
            if (userDetails.profilePic != null) {
                setProfilePic(userDetails.profilePic);
            }

        }
    }

    /**
     * A missing file leaves the current image in place. A file that BitmapFactory cannot decode
     * gives null, which clears the image.
     */
    private void setProfilePic(String profilePic) {
        File f1 = new File(profilePic);
        if (f1.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(f1.getAbsolutePath());
            this.profilePic.setImageBitmap(myBitmap);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.back_arrow:
                // Closes the host activity without saving anything.
                getActivity().finish();
                break;
            case R.id.down_arrow:
                // Lets the arrow icon open the spinner's dropdown.
                genderSpinner.performClick();
                break;
            case R.id.dob:
                 device_type=SN80Constant.getWatchType(getContext());
                if (device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),TAG4,TAG4);
                }
                else if (device_type.contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),BWD_Edit_DOB,BWD_Edit_DOB);
                }

                // The year is recomputed from the stored age each time, so the picker opens at
                // current year minus age even after another year was picked. The shown dob text is
                // also reset to the stored value.
                if (userDetailsDB != null) {
                    if (userDetailsDB.age > 0) {
                        int theYear = Calendar.getInstance().get(Calendar.YEAR);
                        selectedYear = theYear - userDetailsDB.age;
                        if(userDetailsDB.dob!=null&&userDetailsDB.dob.contains("/")){
                            dobDate.setText(userDetailsDB.dob);
                        }else{
                            dobDate.setText("01/01/"+selectedYear);
                        }
                    }
                }
                // Month and day come from dobCalender, which holds today's date or the last picked
                // one; the `date` listener receives the result.
                new DatePickerDialog(getActivity(), date, selectedYear,
                        dobCalender.get(Calendar.MONTH),
                        dobCalender.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.edit_profile_pic_layout:
                device_type=SN80Constant.getWatchType(getContext());
                if (device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),TAG1,TAG1);
                }
                else if (device_type.contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),BWD_Edit_ProfilePic,BWD_Edit_ProfilePic);
                }

                // The camera permission is checked first and storage second; the chooser opens
                // only when both are granted, and otherwise the missing permission is requested.
                if (checkCameraPermission()) {
                    if (checkExternalStoragePermission()) {
                        selectImage(getActivity());
                    } else {
                        requestStoragePermission();
                    }
                } else {
                    requestCameraPermission();
                }
                break;
            case R.id.save_user_data_layout:
                int weightF = 0;
                try {
                    // The weight event is sent on every save attempt, before any value is checked.
                    device_type=SN80Constant.getWatchType(getContext());
                    if (device_type.contains("Flash")) {
                        EventUpdate.getInstance().updateToFirebaseString(getContext(),TAG6,TAG6);
                    }
                    else if (device_type.contains("Delta")) {
                        EventUpdate.getInstance().updateToFirebaseString(getContext(),BWD_Edit_Weight,BWD_Edit_Weight);
                    }
                    // Weight must be a whole number: "72" gives 72, while "72.5" or empty text
                    // throws, shows the toast and stops the save.
                    weightF = Integer.parseInt(userWeight.getText().toString().trim());
                } catch (NumberFormatException e) {
                    showToastMessage("Invalid weight, Enter valid weight to continue");
                    userWeight.performClick();
                    return;

                }
                 // The checks run in order (weight parse, blank name, blank height, blank weight,
                 // upper limit), and the first failure shows a toast and returns.
                 if(userNameET.getText().toString().trim().isEmpty()){
                     device_type=SN80Constant.getWatchType(getContext());
                     if (device_type.contains("Flash")) {
                         EventUpdate.getInstance().updateToFirebaseString(getContext(),TAG2,TAG2);
                     }
                     else if (device_type.contains("Delta")) {
                         EventUpdate.getInstance().updateToFirebaseString(getContext(),BWD_Edit_Name,BWD_Edit_Name);
                     }

                    showToastMessage("Invalid name, Enter valid name to continue");
                    userNameET.performClick();
                    return;

                }
                 else if(userHeight.getText().toString().trim().isEmpty()){
                     // Height is only checked for blank text; its value is saved as typed, with no
                     // range check.
                     device_type=SN80Constant.getWatchType(getContext());
                     if (device_type.contains("Flash")) {
                         EventUpdate.getInstance().updateToFirebaseString(getContext(),TAG5,TAG5);
                     }
                     else if (device_type.contains("Delta")) {
                         EventUpdate.getInstance().updateToFirebaseString(getContext(),BWD_Edit_Height,BWD_Edit_Height);
                     }

                    showToastMessage("Invalid height, Enter valid height to continue");
                    userHeight.performClick();
                    return;

                }else if(userWeight.getText().toString().trim().isEmpty()){
                     device_type=SN80Constant.getWatchType(getContext());
                     if (device_type.contains("Flash")) {
                         EventUpdate.getInstance().updateToFirebaseString(getContext(),TAG6,TAG6);
                     }
                     else if (device_type.contains("Delta")) {
                         EventUpdate.getInstance().updateToFirebaseString(getContext(),BWD_Edit_Weight,BWD_Edit_Weight);
                     }
                      showToastMessage("Invalid weight, Enter valid weight to continue");
                    userWeight.performClick();
                    return;

                }
                else if(weightF>170){
                    // Only values above 170 are refused, e.g. 171 fails and 170 passes.
                    showToastMessage("Invalid weight, Enter valid weight below 170 KG to continue");
                    userWeight.performClick();
                    return;

                }
                 else {
                    // Reached only after every check passes.
                    prepareSaveToDB();

                }


                break;
        }
    }

    /**
     * Copies the picked date into dobCalender, so the next picker opens on it, and into the
     * selected* fields used to compute the age. Picking 15 March stores selectedMonth 2, because
     * DatePicker months start at 0.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            dobCalender.set(Calendar.YEAR, year);
            dobCalender.set(Calendar.MONTH, monthOfYear);
            dobCalender.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            selectedDay = dayOfMonth;
            selectedMonth = monthOfYear;
            selectedYear = year;
            updateDob();

        }

    };

    /**
     * Locale.US keeps the digits ASCII whatever the device locale, e.g. day 5 with month index 2
     * is shown as "05/03/" followed by the year.
     */
    private void updateDob() {
        SimpleDateFormat simpledateformat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String sDate = simpledateformat.format(dobCalender.getTime());
        dobDate.setText(sDate);
    }

    /**
     * Fills the shared model from the form. The two branches differ only in carrying over the goal
     * calorie and step values from userDetailsDB. Units are always written as "kg" and
     * "Centimeters".
     */
    private void prepareSaveToDB() {
        device_type=SN80Constant.getWatchType(getContext());
        if (device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(),TAG7,TAG7);
        }
        else if (device_type.contains("Delta")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(),BWD_Save_ProfileEdits,BWD_Save_ProfileEdits);
        }
        if (userDetailsDB != null) {
            userDetailsModel = App.getUserDetailsModel();
            userDetailsModel.setName(userNameET.getText().toString());
            userDetailsModel.setGoal_calorie(userDetailsDB.goal_calorie);
            userDetailsModel.setGoal_steps(userDetailsDB.goal_steps);
            userDetailsModel.setWeightUnit("kg");
            // Weight is parsed as whole kilograms from the text as entered.
            userDetailsModel.setWeight(Integer.parseInt(userWeight.getText().toString()));
            userDetailsModel.setHeight(userHeight.getText().toString());
            userDetailsModel.setHeight_unit("Centimeters");
            // Age comes from the selected date parts, while the dob text is saved separately just
            // below, so the two stay consistent only through the picker.
            userDetailsModel.setAge(Utils.getPerfectAgeInYears(selectedYear, selectedMonth, selectedDay));
            userDetailsModel.setGender(selectedGender);
            userDetailsModel.setDob(dobDate.getText().toString());

        } else {
            userDetailsModel = App.getUserDetailsModel();
            userDetailsModel.setName(userNameET.getText().toString());
            userDetailsModel.setWeightUnit("kg");
            userDetailsModel.setWeight(Integer.parseInt(userWeight.getText().toString()));
            userDetailsModel.setHeight(userHeight.getText().toString());
            userDetailsModel.setHeight_unit("Centimeters");
            userDetailsModel.setAge(Utils.getPerfectAgeInYears(selectedYear, selectedMonth, selectedDay));
            userDetailsModel.setGender(selectedGender);
            userDetailsModel.setDob(dobDate.getText().toString());
        }
        Log.d(TAG, "userDetailsDB" + userDetailsDB);


        // The image write and the hand-off to ProfileActivity run off the UI thread; the task
        // takes no parameters.
        new SaveImageTask().execute(null, null, null);

    }

    /**
     * onPreExecute shows the progress dialog on the UI thread, doInBackground writes the picture
     * and passes the model on, and onPostExecute dismisses the dialog and closes the activity.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {
            Log.d(TAG, "profilepic" + selectedProfilePic);
            if (selectedProfilePic != null) {
                Log.d("Utils", "SaveImageTask" + selectedProfilePic);
                // Above API 29, Utils.storeImage writes the picture; older versions use
                // storeProfileGenericWay. Either way the recorded path is built here, not returned
                // by the helper, so it has to match where that helper writes.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    Utils.storeImage(selectedProfilePic, "proimage", getContext());
                    userDetailsModel.setProfilePic("storage/emulated/0/Pictures/boAt/"+SN88Constant.getsaveProPath(getContext())+".png");
                } else {
                Utils.storeProfileGenericWay(selectedProfilePic, getContext());
                    String filepath = getContext().getCacheDir() + "/boAt/profile_pic.png";
                    userDetailsModel.setProfilePic(filepath);
                }
            }

            // If the fragment has been detached by now, getActivity is null and the model is not
            // handed over.
            ProfileActivity profileActivity = (ProfileActivity) PersonalDataFragment.this.getActivity();
            if (profileActivity != null) {
                profileActivity.savePersonalData(userDetailsModel);
            }
            return null;
        }



        @Override
        protected void onPreExecute() {

            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            // The screen closes after every save, whether or not the activity was still there to
            // receive the data.
            progressDialog.dismiss();
            Activity activity = PersonalDataFragment.this.getActivity();
            if (activity != null) {
                activity.finish();
            }

        }
    }
    /**
     * The dialog cannot be cancelled by back or an outside tap, so one of its three buttons has to
     * close it. Request codes 0 (camera) and 1 (gallery) are matched in onActivityResult.
     */
    private void selectImage(Context context) {
        if (getActivity() != null) {
  final Dialog  dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.profile_picker_dialog);

            TextView btnCamera = (TextView) dialog.findViewById(R.id.take_picture);
            TextView btnGallery = (TextView) dialog.findViewById(R.id.open_gallery);
            TextView btnCancel = (TextView) dialog.findViewById(R.id.tvCancel);
            btnCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Without an output extra, the camera returns only a small bitmap in the
                    // result's "data" extra, which onActivityResult reads.
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, 0);

                }
            });
            btnGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The picked image's content URI comes back through getData for request code
                    // 1.
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, 1);

                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }


    }

    /**
     * Results only update the preview and selectedProfilePic; nothing is written until save.
     * Cancelled results or null intents change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK && imageReturnedIntent != null) {
                    Bitmap selectedImage;

                    // The camera bitmap is used at the size returned, without resizing.
                    selectedImage = (Bitmap) imageReturnedIntent.getExtras().get("data");

                    profilePic.setImageBitmap(selectedImage);
                    selectedProfilePic = selectedImage;
                    Log.d(TAG, "selectedImage0" + selectedImage);
                }

                break;
            case 1:
                if (resultCode == Activity.RESULT_OK&& imageReturnedIntent != null) {
                    Uri selectedImage = imageReturnedIntent.getData();
                    Log.d(TAG, "selectedImage1" + selectedImage);
                    // The gallery URI is resolved to a file path through the DATA column, then
                    // decoded and scaled so its longer side is 500.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    if (selectedImage != null) {
                        Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        if (cursor != null) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            // When there is no first row or no DATA column, nothing changes, and
                            // the cursor is still closed below.
                            if (cursor.moveToFirst() && columnIndex >= 0) {
                                String picturePath = cursor.getString(columnIndex);
                                Bitmap bmp = BitmapFactory.decodeFile(picturePath);
                                if (bmp != null) {
                                    bmp = getResizedBitmap(bmp, 500);
                                    Log.d(TAG, "picturePath" + picturePath + "bmp"
                                            + bmp);
                                    profilePic.setImageBitmap(bmp);
                                    selectedProfilePic = bmp;
                                }
                            }
                            cursor.close();
                        }
                    }
                }

                break;
        }
    }

    /*
     * Resize the bitmap
     * */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        // The longer side becomes maxSize and the aspect ratio is kept: 2000x1000 (ratio 2) gives
        // 500x250, and 1000x2000 (ratio 0.5) gives 250x500. A square image takes the else branch,
        // and smaller images are scaled up, e.g. 100x50 gives 500x250.
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The view is the TextView from simple_spinner_item; it is tinted white, and the position
        // indexes the gender array.
        TextView selectedText = (TextView) view;

        selectedText.setTextColor(getResources().getColor(R.color.color_white));
        selectedGender = gender[position];
    }

    /**
     * Returns true only when both read and write storage are granted.
     */
    private boolean checkExternalStoragePermission() {
        int PERMISSION_SPEECH = ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int PERMISSION_SPEECH1 = ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return PERMISSION_SPEECH == PackageManager.PERMISSION_GRANTED && PERMISSION_SPEECH1 == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private boolean checkCameraPermission() {
        int internet = ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.CAMERA);
        if (internet != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * Requesting through the fragment sends the result to this fragment's
     * onRequestPermissionsResult.
     */
    private void requestCameraPermission() {
        requestPermissions(new String[]{Manifest.permission.CAMERA},
                CAMERA_PERMISSION_REQUEST_CODE);

    }

    private void requestStoragePermission() {
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSION_REQUEST_CODE);

    }

    /**
     * Pauses 200 ms on the calling thread before handling the result. An empty grantResults array,
     * as with a cancelled request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean readStornage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeStornage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    // With both storage permissions granted, the chooser opens straight away.
                    if (readStornage && writeStornage) {
                        selectImage(getActivity());

                    } else {
                        // A denial shows a dialog only when the system says a rationale should be
                        // shown; otherwise nothing more happens.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE) ||
                                    shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                showMessageOKCancel("Enable storage permission",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Allow and Cancel share this listener, so only
                                                // BUTTON_POSITIVE repeats the request.
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                                        requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                                return;
                            }

                        }
                    }

                }

                break;
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean camera = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (camera) {
                        checkExternalStoragePermission();

                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // As with storage, a camera denial offers a dialog to request again
                            // only when a rationale is expected.
                            if (shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA)) {
                                showMessageOKCancel("Enable camera permission",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                                        requestPermissions(new String[]{android.Manifest.permission.CAMERA},
                                                                CAMERA_PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                                return;
                            }
                        }

                    }

                }
                break;

        }


    }

    /**
     * Both buttons get the same listener, which tells them apart by the `which` argument.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("Allow", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * Each call builds a new short toast.
     */
    public void showToastMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        // Cancels any held toast before the fragment leaves the screen.
        cancelToast();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Closes the progress dialog, which may still be showing if the fragment is destroyed
        // during a save.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Cancels and drops the held toast only when one is set.
     */
    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

}
