/*
 * Renders workout history as a list of days, where each day row inflates one child view per
 * recorded activity, and narrows the days by a text query. updateActivityDetails supplies a list
 * of one-entry maps from a day to its records, and that list also becomes the shown list that
 * getItemCount, getItemAtPosition and onBindViewHolder read. The filter rebuilds the shown list
 * from the full list by matching a day label, then publishes it on the UI thread. During binding,
 * ConvertSecondToHHMMString must run before the unit suffix is chosen, because it sets the shared
 * isTime field that picks the suffix.
 */
package com.talraTix.wristgear.view.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.BtManager;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.model.data.ActiVityModel;
import com.talraTix.wristgear.model.db.SportsDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ActivityDetailsAdapter extends RecyclerView.Adapter<ActivityDetailsAdapter.ViewHolder>
        implements Filterable {
    private static String TAG = "ActivityDetailsAdapter";
    private final Context mContext;
    /**
     * Unit code written by ConvertSecondToHHMMString and read right after it in onBindViewHolder:
     * 1 means hours, 2 minutes, 3 seconds; the initial 0 yields an empty suffix.
     */
    int isTime = 0;
    public BtManager mBluetoothManager;
    /**
     * Calories of the record being bound; kept as a field but rewritten for every record in the
     * binding loop.
     */
    int actualCalories;
    /**
     * Full list; each map is expected to hold a single day key mapped to that day's records.
     */
    private List<HashMap<Date, List<SportsDetails>>> actiVityModels = new ArrayList<>();
    /**
     * List actually shown, either the same reference as the full list or the latest filter result.
     */
    private List<HashMap<Date, List<SportsDetails>>> actiVityModelsFiltered = new ArrayList<>();

    public ActivityDetailsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public Filter getFilter() {
        return activityFilter;
    }

    /**
     * Runs matching on a background thread and hands the result to publishResults on the UI
     * thread.
     */
    private final Filter activityFilter = new Filter() {
        //Automatic on background thread
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<HashMap<Date, List<SportsDetails>>> result;
            // A null or empty query restores the full list.
            if (charSequence == null || charSequence.length() == 0) {
                result = actiVityModels;
            } else {
                List<HashMap<Date, List<SportsDetails>>> lstFiltered = new ArrayList<>();
                lstFiltered.clear();
                String s = charSequence.toString().toLowerCase().trim();

                for (int i = 0; i < actiVityModels.size(); i++) {
                    // Only the first key of each map is used, matching the one-day-per-map layout.
                    Date MyMnth = actiVityModels.get(i).keySet().iterator().next();

                    String thisDate = null;
                    // Builds the same label the day header shows, so users filter on what they
                    // see: a date today gives Today, a date that becomes today after adding one
                    // day gives Yesterday, and others give a month-day text such as Mar 07 in the
                    // default locale.
                    if (DateUtils.isToday(MyMnth.getTime())) {
                        thisDate = "Today";
                    } else if (DateUtils.isToday(MyMnth.getTime() + DateUtils.DAY_IN_MILLIS)) {
                        thisDate = "Yesterday";
                    } else {
                        thisDate = new SimpleDateFormat("MMM dd").format(MyMnth);
                    }

                    // Case-insensitive substring match on the trimmed query: " Yest " becomes
                    // "yest" and matches Yesterday, while "mar" matches Mar 07.
                    if ((thisDate.toLowerCase().contains(s))) {
                        lstFiltered.add(actiVityModels.get(i));
                    }
                }
                result = lstFiltered;

            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = result;
            return filterResults;
        }

        //Automatic on UI thread
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Swaps the shown list and redraws every row.
            actiVityModelsFiltered = (List<HashMap<Date, List<SportsDetails>>>) filterResults.values;
            notifyDataSetChanged();
        }
    };


    /**
     * Both fields get the same list, so any active filter is dropped until the filter runs again.
     */
    public void updateActivityDetails(List<HashMap<Date, List<SportsDetails>>> details) {
        actiVityModels = details;
        actiVityModelsFiltered = details;
        notifyDataSetChanged();
    }

    public HashMap<Date, List<SportsDetails>> getItemAtPosition(int position) {
        return actiVityModelsFiltered.get(position);
    }

    @Override
    public int getItemCount() {
        return actiVityModelsFiltered.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final LayoutInflater inflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        List<SportsDetails> details = null;
        HashMap<Date, List<SportsDetails>> histDetails = actiVityModelsFiltered.get(position);

        // Takes the records under the map's first, expected only, day key.
        if (histDetails.keySet().iterator().hasNext()) {
            details = histDetails.get(histDetails.keySet().iterator().next());
        }


        // Holders are recycled, so child rows from a previously bound day must be cleared before
        // this day's rows are added.
        holder.subLayout.removeAllViews();
        Date date = null;

        Log.d(TAG, "details :" + details.size());
        // One single_item_activity view is filled per record and appended to subLayout.
        for (int i = 0; i < details.size(); i++) {
            SportsDetails activiTy = details.get(i);
            date = activiTy.sportsDate;
            double calories = activiTy.sportCalorie;
            int steps = activiTy.sportStep;
            actualCalories = (int) calories;

            String activityname = "";


            if (activiTy.deviceName == 3) {
                // For deviceName 3 the calorie value is truncated to int and then integer-divided
                // by 1000, so 45678.9 becomes 45678 and then 45.
                actualCalories = (int) calories / 1000;
            }

            View v = inflater.inflate(R.layout.single_item_activity, null, false);
            LinearLayout main_lay = (LinearLayout) v.findViewById(R.id.linear_layout1);
            TextView activityname_txt = v.findViewById(R.id.activity_name);
            TextView activitydetails_txt = v.findViewById(R.id.activity_details);
            TextView dayDateSummary = (TextView) v.findViewById(R.id.day_steps_summary);
            TextView dayTimeSummary = (TextView) v.findViewById(R.id.day_time_summary);
            TextView dayDistSummary = (TextView) v.findViewById(R.id.day_dist_summary);
            TextView activityTime = v.findViewById(R.id.activity_time);


            ImageView activityImage = v.findViewById(R.id.activity_img1);
            TextView invalid_data = (TextView) v.findViewById(R.id.invalid_data);
            LinearLayout linearLayout1 = (LinearLayout) v.findViewById(R.id.linear_layout1);
            LinearLayout layout2 = (LinearLayout) v.findViewById(R.id.layout_2);
            LinearLayout info_layout = (LinearLayout) v.findViewById(R.id.info_lay);


            // Name and icon come from SN88Constant for deviceName 3 and SN80Constant for 2; any
            // other value still shows the SN88Constant name and icon but leaves activityname
            // empty, which routes it to the all-fields branch below.
            if (activiTy.deviceName == 3) {
                activityname = SN88Constant.getActivityName(activiTy.type);
                activityname_txt.setText(SN88Constant.getActivityName(activiTy.type));
                activityImage.setImageDrawable(mContext.getResources().getDrawable(SN88Constant.getActivityimage(activiTy.type)));

            } else if (activiTy.deviceName == 2) {
                activityname = SN80Constant.getActivityName(activiTy.type);
                activityname_txt.setText(SN80Constant.getActivityName(activiTy.type));
                activityImage.setImageDrawable(mContext.getResources().getDrawable(SN80Constant.getActivityimage(activiTy.type)));
            }else{
                activityImage.setImageDrawable(mContext.getResources().getDrawable(SN88Constant.getActivityimage(activiTy.type)));
                activityname_txt.setText(SN88Constant.getActivityName(activiTy.type));
                activityname = "";
            }

            // Each value is built as a white number followed by a gray unit; the span end indexes
            // cover the whole unit text (" Steps" is 6, " KCal" 5 and " Kms" 4 characters).
            SpannableStringBuilder steps_txt = new SpannableStringBuilder();
            SpannableString steps_txt_1 = new SpannableString(String.valueOf(steps));
            steps_txt_1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_white)), 0, String.valueOf(steps).length(), 0);
            steps_txt.append(steps_txt_1);

            SpannableString steps_txt_2 = new SpannableString(" Steps");
            steps_txt_2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_gray)), 0, 6, 0);
            steps_txt.append(steps_txt_2);


            SpannableStringBuilder activity_cal = new SpannableStringBuilder();
            SpannableString cal_txt_1 = new SpannableString(String.valueOf(actualCalories));
            cal_txt_1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_white)), 0, String.valueOf(actualCalories).length(), 0);
            activity_cal.append(cal_txt_1);

            SpannableString cal_txt_2 = new SpannableString(" KCal");
            cal_txt_2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_gray)), 0, 5, 0);
            activity_cal.append(cal_txt_2);

            SpannableStringBuilder dis_txt = new SpannableStringBuilder();
            SpannableString dis_txt_1 = new SpannableString(String.valueOf(activiTy.sportDistance));
            dis_txt_1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_white)), 0, String.valueOf(activiTy.sportDistance).length(), 0);
            dis_txt.append(dis_txt_1);

            SpannableString dis_txt_2 = new SpannableString(" Kms");
            dis_txt_2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_gray)), 0, 4, 0);
            dis_txt.append(dis_txt_2);

            // Sets isTime as a side effect; the suffix chosen just below depends on it.
            String thisTime = ConvertSecondToHHMMString(activiTy.sportTime);

            SpannableStringBuilder time_txt = new SpannableStringBuilder();
            SpannableString time_txt1 = new SpannableString(thisTime);
            time_txt1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_white)), 0, thisTime.length(), 0);

            time_txt.append(time_txt1);

            String IsTimeStr = "";
            if (isTime == 1) {
                IsTimeStr = " Hr";
            } else if (isTime == 2) {
                IsTimeStr = " min";
            } else if (isTime == 3) {
                IsTimeStr = " Sec";
            }
            SpannableString time_txt2 = new SpannableString(IsTimeStr);
            time_txt2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_gray)), 0, IsTimeStr.length(), 0);
            time_txt.append(time_txt2);

            // Calling equals on the constant also tolerates a null startTime; a value of "0"
            // leaves the time view unchanged.
            if (!"0".equals(activiTy.startTime)) {
                activityTime.setText(activiTy.startTime);
                Log.d(TAG, "GET_START_TIME-->" + activiTy.startTime);
            }
            try {

                // Which summary views get text depends on the name: Cycling and Swimming get time,
                // calories and distance but no steps, Yoga gets only time, and any other name,
                // including an empty one, gets all four.
                if (activityname.equals("Cycling") || activityname.equals("Swimming")) {
                    dayTimeSummary.setText(time_txt, TextView.BufferType.SPANNABLE);
                    activitydetails_txt.setText(activity_cal, TextView.BufferType.SPANNABLE);
                    dayDistSummary.setText(dis_txt, TextView.BufferType.SPANNABLE);
                } else if (activityname.equals("Yoga")) {
                    dayTimeSummary.setText(time_txt, TextView.BufferType.SPANNABLE);
                } else {
                    dayDateSummary.setText(steps_txt, TextView.BufferType.SPANNABLE);
                    activitydetails_txt.setText(activity_cal, TextView.BufferType.SPANNABLE);
                    dayTimeSummary.setText(time_txt, TextView.BufferType.SPANNABLE);
                    dayDistSummary.setText(dis_txt, TextView.BufferType.SPANNABLE);
                }

            } catch (Exception e) {
                if (activityname == "Cycling" || activityname == "Swimming") {
                    dayTimeSummary.setText(time_txt, TextView.BufferType.SPANNABLE);
                    activitydetails_txt.setText(activity_cal, TextView.BufferType.SPANNABLE);
                    dayDistSummary.setText(dis_txt, TextView.BufferType.SPANNABLE);
                } else if (activityname == "Yoga") {
                    dayTimeSummary.setText(time_txt, TextView.BufferType.SPANNABLE);
                } else {
                    dayDateSummary.setText(steps_txt, TextView.BufferType.SPANNABLE);
                    activitydetails_txt.setText(activity_cal, TextView.BufferType.SPANNABLE);
                    dayTimeSummary.setText(time_txt, TextView.BufferType.SPANNABLE);
                    dayDistSummary.setText(dis_txt, TextView.BufferType.SPANNABLE);
                }
            }


            Log.e("ACTIVITY_DETAILS", "date-->" + activiTy.sportsDate);
            Log.e("ACTIVITY_DETAILS", "time-->" + activiTy.sportTime);
            Log.e("ACTIVITY_DETAILS", "timehr-->" + activiTy.hour);
            Log.e("ACTIVITY_DETAILS", "timemin-->" + activiTy.minute);
            Log.e("ACTIVITY_DETAILS", "timesec-->" + activiTy.second);
            Log.e("ACTIVITY_DETAILS", "starttime-->" + activiTy.startTime);

            // The child is added before its visibility is adjusted; later changes still apply
            // because they act on the same view objects.
            holder.subLayout.addView(v);
            // Extra layout rules apply to deviceName 2 records only.
            if (activiTy.deviceName == 2) {

                // Type codes 2 through 7 hide the distance, and GONE also removes its space from
                // the layout.
                if (activiTy.type == 2 || activiTy.type == 3 || activiTy.type == 4 || activiTy.type == 5 || activiTy.type == 6 || activiTy.type == 7) {
                    dayDistSummary.setVisibility(View.GONE);
                } else {
                    dayDistSummary.setVisibility(View.VISIBLE);
                }

                // Type 3 hides the step count, but INVISIBLE keeps its space so the row layout
                // does not shift.
                if (activiTy.type == 3) {
                    dayDateSummary.setVisibility(View.INVISIBLE);
                } else {
                    dayDateSummary.setVisibility(View.VISIBLE);
                }

                // Tapping the info row opens the explanatory dialog.
                info_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alert_pop("The activity duartion was too short or the activity was not performed correctly.");
                    }
                });
                // Negative values mark an invalid record: show the info row instead of the data rows
                if (activiTy.sportTime < 0 || activiTy.sportStep < 0 || activiTy.sportDistance < 0) {
                    info_layout.setVisibility(View.VISIBLE);
                    linearLayout1.setVisibility(View.GONE);
                    layout2.setVisibility(View.GONE);
                } else {
                    info_layout.setVisibility(View.GONE);
                    linearLayout1.setVisibility(View.VISIBLE);
                    layout2.setVisibility(View.VISIBLE);
                }

                // A start time containing am or pm is shown as is; otherwise it is parsed as a
                // number and formatted by SN80Constant.covert_timestamp, so a non-numeric value
                // without am or pm throws NumberFormatException.
                if (activiTy.startTime != null) {
                    if (activiTy.startTime.contains("am") || activiTy.startTime.contains("pm")) {
                        activityTime.setText(activiTy.startTime);
                    } else {
                        activityTime.setText(SN80Constant.covert_timestamp(Long.parseLong(activiTy.startTime)));
                    }
                }

                // Duration is set again here whatever the name branch above chose, so every
                // deviceName 2 record shows its time.
                dayTimeSummary.setText(time_txt, TextView.BufferType.SPANNABLE);
                Log.d(TAG, "date from DB " + activiTy.sportsDate);
                Log.d(TAG, "date from DB_date " + SN80Constant.getDate(mContext));
                // The day header is labelled by comparing the record's date, using equals, with
                // the values from SN80Constant.getDate and SN88Constant.getYesterdayDate; with
                // several records, the last one processed decides the label.
                if (SN80Constant.getDate(mContext).equals(activiTy.sportsDate)) {
                    holder.dayDateSummary.setText("Today");
                } else if (SN88Constant.getYesterdayDate(mContext).equals(activiTy.sportsDate)) {
                    holder.dayDateSummary.setText("Yesterday");
                } else {
                    holder.dayDateSummary.setText(new SimpleDateFormat("MMM dd").format(activiTy.sportsDate));
                }


            }

        }

        // When the connected device is 3, the header label is set after the loop from the last
        // record's date, using the same Today, Yesterday or month-day rule as the filter, and it
        // replaces any label set inside the loop.
        if (SN88Constant.getConnectedDevice(mContext) == 3) {
            if (DateUtils.isToday(date.getTime())) {
                holder.dayDateSummary.setText("Today");
            } else if (DateUtils.isToday(date.getTime() + DateUtils.DAY_IN_MILLIS)) {
                holder.dayDateSummary.setText("Yesterday");
            } else {
                holder.dayDateSummary.setText(new SimpleDateFormat("MMM dd").format(date));
            }
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the day container; per-record rows are added into its sub_layout at bind time.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_activity, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds the day container's views; binding uses subLayout for the record rows and
     * dayDateSummary for the day label.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView invalid_data;
        TextView activityName;
        TextView activityDetails;
        LinearLayout mainLayout;
        LinearLayout linearLayout1;
        LinearLayout subLayout;
        TextView dayStepsSummary;
        TextView dayTimeSummary;
        TextView dayDistSummary;
        TextView dayDateSummary;
        TextView activityTime;
        LinearLayout linear_layout1;
        LinearLayout layout_2;


        ViewHolder(View itemView) {
            super(itemView);
            invalid_data = (TextView) itemView.findViewById(R.id.invalid_data);
            activityName = itemView.findViewById(R.id.activity_name);
            activityDetails = itemView.findViewById(R.id.activity_details);
            mainLayout = itemView.findViewById(R.id.main_layout);
            linearLayout1 = (LinearLayout) itemView.findViewById(R.id.linear_layout1);
            subLayout = itemView.findViewById(R.id.sub_layout);
            dayStepsSummary = (TextView) itemView.findViewById(R.id.day_steps_summary);
            dayTimeSummary = (TextView) itemView.findViewById(R.id.day_time_summary);
            dayDistSummary = (TextView) itemView.findViewById(R.id.day_dist_summary);
            dayDateSummary = (TextView) itemView.findViewById(R.id.day_date_summary);
            activityTime = itemView.findViewById(R.id.activity_time);
            linear_layout1 = (LinearLayout) itemView.findViewById(R.id.linear_layout1);
            layout_2 = (LinearLayout) itemView.findViewById(R.id.layout_2);

        }
    }

    private OnAdapterItemClickListener onAdapterItemClickListener;

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
        this.onAdapterItemClickListener = onAdapterItemClickListener;
    }

    /**
     * Click callback contract carrying the clicked view and an ActiVityModel.
     */
    public interface OnAdapterItemClickListener {
        void onAdapterViewClick(View v, ActiVityModel model);
    }

    /**
     * Splits a second count into hours, minutes and seconds and formats from the largest nonzero
     * unit: 3725 gives 01:02:05 with isTime 1, 125 gives 02:05 with isTime 2, and 45 gives 00:45
     * with isTime 3, each ending in a space before the suffix is appended.
     */
    private String ConvertSecondToHHMMString(int secondtTime) {
        String time = "";
        //calculating the hour
        int hour = secondtTime / 3600;
        //calculating the minutes
        int minutes = (secondtTime % 3600) / 60;
        //calculating the second
        int seconds = secondtTime % 60;


        if (hour != 0) {
            isTime = 1;
            time = String.format("%02d:%02d:%02d ", hour, minutes, seconds);

        } else if (minutes != 0) {
            isTime = 2;
            time = String.format("%02d:%02d ", minutes, seconds);

        } else {
            isTime = 3;
            time = String.format("00:%02d ", seconds);

        }


        return time;

    }


    /**
     * Shows a title-less dialog built from custom_progress_dialog: the progress bar, OK text and
     * done image are hidden, the message goes in sub_txt_title, and txt_subhead becomes a Close
     * button that dismisses it; touching outside also dismisses it.
     */
    private void alert_pop(String msg) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.custom_progress_dialog);
        ProgressBar progressBar = dialog.findViewById(R.id.progressBar_line);
        TextView txt_ok = dialog.findViewById(R.id.txt_ok);
        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        TextView sub_txt_title = (TextView) dialog.findViewById(R.id.sub_txt_title);
        ImageView done_image = (ImageView) dialog.findViewById(R.id.done_image);
        LinearLayout successDoneotas = (LinearLayout) dialog.findViewById(R.id.success_done_ota);
        TextView txt_subhead = (TextView) dialog.findViewById(R.id.txt_subhead);
        LinearLayout info_lay = (LinearLayout) dialog.findViewById(R.id.info_lay);

        sub_txt_title.setVisibility(View.VISIBLE);
        txt_ok.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        successDoneotas.setVisibility(View.VISIBLE);
        done_image.setVisibility(View.GONE);
        txt_subhead.setVisibility(View.VISIBLE);


        txt_subhead.setText("Close");
        txt_title.setText("");
        sub_txt_title.setText(msg);
        txt_subhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
            }
        });

        dialog.show();

    }
}
