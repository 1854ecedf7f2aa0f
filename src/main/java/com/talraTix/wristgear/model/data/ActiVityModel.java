/*
 * Pairs one date with a list of Activity entries, with plain getters and setters over both fields.
 */
package com.talraTix.wristgear.model.data;

import java.util.Date;
import java.util.List;

public class ActiVityModel {
    private Date activityDate;
    private List<Activity> activities;

    public ActiVityModel(Date activityDate, List<Activity> activities) {
        this.activityDate = activityDate;
        // The caller's list reference is stored as is, so later changes to that list show through
        // getActivities.
        this.activities = activities;
    }

    public Date getActivityDate() {
        return activityDate;
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public void setActivityDate(Date activityDate) {
        this.activityDate = activityDate;
    }

    public void setActivities(List<Activity> activities) {
        this.activities = activities;
    }
}
