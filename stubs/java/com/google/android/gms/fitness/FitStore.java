// Part of the Google Fit stand-in (play-services-fitness, not served by any registry): the data
// points and sessions of one account.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;
import java.util.List;

final class FitStore {

    final List<DataPoint> points = new ArrayList<>();
    final List<Session> sessions = new ArrayList<>();
}
