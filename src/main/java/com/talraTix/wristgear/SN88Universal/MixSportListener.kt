/*
 * Converts each mixed-sport record from the K6 BLE SDK into a MixWorkoutSportsData, logs it,
 * appends it to BtManager.mixsportsdata and republishes that shared list to
 * mixsportsdataListLiveData.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log
import ce.com.cenewbluesdk.entity.k6.K6_Mix_sport_Struct
import ce.com.cenewbluesdk.proxy.K6BleDataResult
import com.talraTix.wristgear.SN88Universal.Models.MixWorkoutSportsData

internal object MixSportListener : K6BleDataResult<ArrayList<K6_Mix_sport_Struct>> {
    override fun bleDataResult(p0: ArrayList<K6_Mix_sport_Struct>?): Boolean {
        for (i in 0 until p0!!.size) {
            Log.i("kk", "mix sport data = ${p0[i]}")
            BtManager.writeLogs("mix sport data = ${p0[i]}")
            // The list is appended to and never cleared here, so records from earlier batches stay
            // in it.
            BtManager.mixsportsdata.add(
                MixWorkoutSportsData(
                    p0[i].sport_type,
                    p0[i].startTime,
                    p0[i].endTime,
                    p0[i].totalTime,
                    p0[i].step,
                    p0[i].distance,
                    p0[i].calories,
                    p0[i].avgSpeed,
                    p0[i].maxSpeed,
                    p0[i].avgHr,
                    p0[i].maxHr
                )
            )
            // The list is posted once per record, so a batch of 3 posts 3 times, and LiveData may
            // deliver only the last pending post.
            BtManager.mixsportsdataListLiveData.postValue(BtManager.mixsportsdata)
        }

        return true
    }
}
