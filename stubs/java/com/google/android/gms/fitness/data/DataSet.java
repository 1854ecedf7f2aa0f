// Stand-in for Google Fit's DataSet (com.google.android.gms:play-services-fitness, not served by any
// registry): data points of one data source.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataSet {

    private final DataSource dataSource;
    private final List<DataPoint> points = new ArrayList<>();

    private DataSet(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static DataSet create(DataSource dataSource) {
        return new DataSet(dataSource);
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    /** Adds a point; it must come from this set's data source. */
    public void add(DataPoint point) {
        if (!dataSource.equals(point.getDataSource())) {
            throw new IllegalArgumentException("Data point " + point + " is not from " + dataSource);
        }
        points.add(point);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    public List<DataPoint> getDataPoints() {
        return Collections.unmodifiableList(points);
    }

    @Override
    public String toString() {
        return "DataSet{" + dataSource + " " + points + "}";
    }

    public static final class Builder {

        private final DataSet dataSet;

        private Builder(DataSource dataSource) {
            dataSet = new DataSet(dataSource);
        }

        public Builder add(DataPoint point) {
            dataSet.add(point);
            return this;
        }

        /**
         * Unlike Google Fit, whose DataSet.Builder lets build() be called only once, this builder
         * hands back the same set on every call, and add() still changes it afterwards.
         */
        public DataSet build() {
            return dataSet;
        }
    }
}
