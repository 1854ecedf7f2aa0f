/*
 * Declares FAQ storage: bulk insert, delete all, and an observable read of every row.
 */
package com.talraTix.wristgear.model.db;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

public interface FaqDao {

    void insert(ArrayList<FaqDetails> data);

    void deleteAll();

    LiveData<List<FaqDetails>> get();

}
