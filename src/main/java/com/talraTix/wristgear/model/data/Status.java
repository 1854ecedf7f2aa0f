/*
 * Holds a list-loading flag, false by default, and an error, null by default.
 */
package com.talraTix.wristgear.model.data;

public class Status {
    boolean isLoadingList = false;
    Throwable error = null;

}
