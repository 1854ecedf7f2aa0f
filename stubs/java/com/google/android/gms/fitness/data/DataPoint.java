// Stand-in for Google Fit's DataPoint (com.google.android.gms:play-services-fitness, not served by
// any registry): the values of one reading from a data source, at an instant or over an interval.
package com.google.android.gms.fitness.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {

    private final DataSource dataSource;
    private final Map<Field, Number> values;
    private final long startMillis;
    private final long endMillis;

    private DataPoint(Builder b) {
        dataSource = b.dataSource;
        values = new LinkedHashMap<>(b.values);
        startMillis = b.startMillis;
        endMillis = b.endMillis;
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    /**
     * Gives the stored Number, or null for a field never set, where the public class gives a Value
     * object that the caller reads with methods such as asInt or asFloat.
     */
    public Number getValue(Field field) {
        return values.get(field);
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public String toString() {
        return "DataPoint{" + values + " " + startMillis + "-" + endMillis + " " + dataSource + "}";
    }

    public static final class Builder {

        private final DataSource dataSource;
        private final Map<Field, Number> values = new LinkedHashMap<>();
        private long startMillis = -1;
        private long endMillis = -1;

        private Builder(DataSource dataSource) {
            this.dataSource = dataSource;
        }

        public Builder setField(Field field, int value) {
            values.put(field, value);
            return this;
        }

        public Builder setField(Field field, float value) {
            values.put(field, value);
            return this;
        }

        public Builder setTimeInterval(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        public Builder setTimestamp(long timestamp, TimeUnit unit) {
            startMillis = unit.toMillis(timestamp);
            endMillis = startMillis;
            return this;
        }

        public DataPoint build() {
            if (startMillis < 0 || endMillis < startMillis) {
                throw new IllegalStateException("Data point has no valid time");
            }
            return new DataPoint(this);
        }
    }
}
