// Stand-in for Google Fit's DataSource (com.google.android.gms:play-services-fitness, not served by
// any registry): which app and stream a series of data points comes from, and of what type.
package com.google.android.gms.fitness.data;

import android.content.Context;

public final class DataSource {

    public static final int TYPE_RAW = 0;
    public static final int TYPE_DERIVED = 1;

    private final String appPackageName;
    private final DataType dataType;
    private final String streamName;
    private final int type;

    private DataSource(Builder b) {
        appPackageName = b.appPackageName;
        dataType = b.dataType;
        streamName = b.streamName == null ? "" : b.streamName;
        type = b.type;
    }

    public DataType getDataType() {
        return dataType;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getStreamName() {
        return streamName;
    }

    public int getType() {
        return type;
    }

    /** Names the stream: type, raw or derived, data type, app and stream name. */
    public String getStreamIdentifier() {
        // Unlike Google Fit, which leaves out an unset app and adds the device when one is set,
        // this stub always writes the app, as "null" when unset, and has no device part.
        return (type == TYPE_RAW ? "raw" : "derived") + ":" + dataType.getName() + ":" + appPackageName + ":" + streamName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataSource && ((DataSource) o).getStreamIdentifier().equals(getStreamIdentifier());
    }

    @Override
    public int hashCode() {
        return getStreamIdentifier().hashCode();
    }

    @Override
    public String toString() {
        return "DataSource{" + getStreamIdentifier() + "}";
    }

    public static final class Builder {

        private String appPackageName;
        private DataType dataType;
        private String streamName;
        private int type = -1;

        public Builder setAppPackageName(Context context) {
            appPackageName = context.getPackageName();
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setStreamName(String streamName) {
            this.streamName = streamName;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public DataSource build() {
            if (dataType == null) {
                throw new IllegalStateException("Must set data type");
            }
            if (type != TYPE_RAW && type != TYPE_DERIVED) {
                throw new IllegalStateException("Must set data source type");
            }
            return new DataSource(this);
        }
    }
}
