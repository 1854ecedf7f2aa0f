/*
 * Holds one firmware update entry for a watch: watch name, update name, version, id, status and
 * the file reference. All of these are public fields with plain getters and setters, and no field
 * is validated or derived from another.
 */
package com.talraTix.wristgear.model.data;

public class WatchOTA {
    public String watch_name;
    public String ota_name;
    /**
     * The version is a String, so any ordering or comparison between versions is left to the
     * caller.
     */
    public String ota_version;
    public int id;
    public String status;
    /**
     * Stored as whatever String the caller provides; this class does not read or fetch the file.
     */
    public String ota_file;

    public WatchOTA(String watch_name, String ota_name, String ota_version, int id, String status, String ota_file) {
        this.watch_name = watch_name;
        this.ota_name = ota_name;
        this.ota_version = ota_version;
        this.id = id;
        this.status = status;
        this.ota_file = ota_file;
    }

    public String getWatch_name() {
        return watch_name;
    }

    public String getOta_name() {
        return ota_name;
    }

    public String getOta_version() {
        return ota_version;
    }

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getOta_file() {
        return ota_file;
    }

    public void setWatch_name(String watch_name) {
        this.watch_name = watch_name;
    }

    public void setOta_name(String ota_name) {
        this.ota_name = ota_name;
    }

    public void setOta_version(String ota_version) {
        this.ota_version = ota_version;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOta_file(String ota_file) {
        this.ota_file = ota_file;
    }
}
