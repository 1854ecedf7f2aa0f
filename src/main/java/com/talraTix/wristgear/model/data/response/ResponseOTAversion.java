/*
 * Maps a JSON object with Gson onto public fields, one per key, and exposes them through getters
 * only.
 */
package com.talraTix.wristgear.model.data.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseOTAversion {
    /**
     * SerializedName ties each snake_case key to its camelCase field; Expose only matters when
     * Gson is built to skip fields without it.
     */
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("watch_name")
    @Expose
    public String watchName;
    @SerializedName("ota_name")
    @Expose
    public String otaName;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("ota_version")
    @Expose
    public String otaVersion;
    @SerializedName("ota_file")
    @Expose
    public String otaFile;
    @SerializedName("status")
    @Expose
    public String status;

    public String getDescription() {
        return description;
    }

    public String getWatchName() {
        return watchName;
    }

    public String getOtaName() {
        return otaName;
    }

    public String getOtaVersion() {
        return otaVersion;
    }

    public String getStatus() {
        return status;
    }

    public Integer getId() {
        return id;
    }

    public String getOtaFile() {
        return otaFile;
    }
}
