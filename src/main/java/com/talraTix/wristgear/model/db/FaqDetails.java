/*
 * Row type for the FaqDetails table that FaqDao_Impl writes and reads. id starts at 0 so an insert
 * lets the database choose the key. issue and solution also carry Gson field names.
 */
package com.talraTix.wristgear.model.db;

import com.talraTix.wristgear.model.data.response.FaqResponseDatum;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FaqDetails {
    public int id = 0;

    @SerializedName("issue")
    public String issue;

    @SerializedName("solution")
    public String solution;

    /**
     * Stored as one string column through FaqConverter.
     */
    public List<FaqResponseDatum.Video> videoList;


    public FaqDetails(String issue, String solution, List<FaqResponseDatum.Video> videoList) {
        this.issue = issue;
        this.solution = solution;
        this.videoList = videoList;
    }

    public String getIssue() {
        return issue;
    }

    public String getSolution() {
        return solution;
    }
}
