/*
 * Contract for saving, clearing and observing sedentary reminder settings, implemented by
 * SedentaryReminderDao_Impl.
 */
package com.talraTix.wristgear.model.db;

import androidx.lifecycle.LiveData;

public interface SedentaryReminderDao {
    void insert(SedentaryReminderModel sedentaryReminderModel);

    void deleteAll();

    LiveData<SedentaryReminderModel> get();


}
