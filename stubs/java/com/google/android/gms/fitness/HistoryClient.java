// Stand-in for Google Fit's HistoryClient (com.google.android.gms:play-services-fitness, not served
// by any registry): inserts, updates and deletes an account's data points in its FitStore.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataDeleteRequest;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryClient {

    private final FitStore store;

    HistoryClient(FitStore store) {
        this.store = store;
    }

    /**
     * Unlike the public client, which sends each request to the Google Fit service and completes
     * its task later, this one changes the account's in-memory FitStore at once and returns an
     * already finished task, so success listeners run without any network call or permission
     * check.
     */
    public Task<Void> insertData(DataSet dataSet) {
        if (dataSet == null) {
            return Tasks.forException(new IllegalArgumentException("Must set the data set"));
        }
        synchronized (store) {
            store.points.addAll(dataSet.getDataPoints());
        }
        return Tasks.forResult(null);
    }

    /**
     * Replaces the data of the set's source in the request's interval with the set's points, which
     * must lie in that interval.
     */
    public Task<Void> updateData(DataUpdateRequest request) {
        long from = request.getStartTime(TimeUnit.MILLISECONDS);
        long to = request.getEndTime(TimeUnit.MILLISECONDS);
        DataSet dataSet = request.getDataSet();
        for (DataPoint p : dataSet.getDataPoints()) {
            if (p.getStartTime(TimeUnit.MILLISECONDS) < from || p.getEndTime(TimeUnit.MILLISECONDS) > to) {
                return Tasks.forException(new IllegalArgumentException(
                        "Data point " + p + " lies outside the update interval"));
            }
        }
        synchronized (store) {
            Iterator<DataPoint> it = store.points.iterator();
            while (it.hasNext()) {
                DataPoint p = it.next();
                if (p.getDataSource().equals(dataSet.getDataSource()) && overlaps(p, from, to)) {
                    it.remove();
                }
            }
            store.points.addAll(dataSet.getDataPoints());
        }
        return Tasks.forResult(null);
    }

    /** Deletes every point of the request's data types whose time reaches into its interval. */
    public Task<Void> deleteData(DataDeleteRequest request) {
        if (request == null) {
            return Tasks.forException(new IllegalArgumentException("Must set a delete request"));
        }
        long from = request.getStartTime(TimeUnit.MILLISECONDS);
        long to = request.getEndTime(TimeUnit.MILLISECONDS);
        List<DataType> types = new ArrayList<>(request.getDataTypes());
        synchronized (store) {
            Iterator<DataPoint> it = store.points.iterator();
            while (it.hasNext()) {
                DataPoint p = it.next();
                if (types.contains(p.getDataType()) && overlaps(p, from, to)) {
                    it.remove();
                }
            }
        }
        return Tasks.forResult(null);
    }

    private static boolean overlaps(DataPoint p, long from, long to) {
        return p.getStartTime(TimeUnit.MILLISECONDS) <= to && p.getEndTime(TimeUnit.MILLISECONDS) >= from;
    }
}
