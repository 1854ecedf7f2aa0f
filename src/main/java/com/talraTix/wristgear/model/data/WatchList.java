/*
 * Holds one watch catalogue entry: name, description, code, numeric id and status text. Every
 * field is public, so callers can bypass the getters and setters, which only read or assign
 * without checks.
 */
package com.talraTix.wristgear.model.data;

public class WatchList {
    public String watch_name;
    public String description;
    public String watch_code;
    /**
     * The only numeric field; the others are Strings and stay null if null is passed in.
     */
    public int id;
    /**
     * Status is free text, and nothing in this class limits which values it takes.
     */
    public String status;

    public WatchList(String watch_name, String description, String watch_code, int id, String status) {
        this.watch_name = watch_name;
        this.description = description;
        this.watch_code = watch_code;
        this.id = id;
        this.status = status;
    }

    public String getWatch_name() {
        return watch_name;
    }

    public String getDescription() {
        return description;
    }

    public String getWatch_code() {
        return watch_code;
    }

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setWatch_name(String watch_name) {
        this.watch_name = watch_name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setWatch_code(String watch_code) {
        this.watch_code = watch_code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
