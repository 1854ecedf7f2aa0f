// Stand-in for Google Fit's DataDeleteRequest (com.google.android.gms:play-services-fitness, not
// served by any registry): the data types whose data in a time interval is to be deleted.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DataDeleteRequest {

    private final List<DataType> dataTypes;
    private final long startMillis;
    private final long endMillis;

    private DataDeleteRequest(Builder b) {
        dataTypes = new ArrayList<>(b.dataTypes);
        startMillis = b.startMillis;
        endMillis = b.endMillis;
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public static final class Builder {

        private final List<DataType> dataTypes = new ArrayList<>();
        private long startMillis;
        private long endMillis;

        public Builder setTimeInterval(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        public Builder addDataType(DataType dataType) {
            dataTypes.add(dataType);
            return this;
        }

        /**
         * Unlike Google Fit, which refuses a delete request that names no data type, data source
         * or delete-all option, this stub builds one even when the list of data types is empty.
         */
        public DataDeleteRequest build() {
            if (startMillis <= 0 || endMillis < startMillis) {
                throw new IllegalStateException("Must set a valid time interval");
            }
            return new DataDeleteRequest(this);
        }
    }
}
