/*
 * Static wrappers around Android Log that write under one fixed tag. Each returns Log's result, or
 * -1 when printing is off or the message is null.
 */
package com.talraTix.wristgear.view.ui.services;

import android.util.Log;

/**
 * 日志打印
 */

public class Logger {
    private static final String DEFAULT_TAG = "MOY";
	/**
	 * Private with no setter in this class, so it stays true and only a null message suppresses
	 * output.
	 */
	private static boolean print = true;

    private Logger() { }

    public static int i(Object msg) {
        if (print && msg != null) {
            return Log.i(DEFAULT_TAG, msg.toString());
        }

        return -1;
    }

    public static int d(Object msg) {
        if (print && msg != null) {
            return Log.d(DEFAULT_TAG, msg.toString());
        }

        return -1;
    }

    public static int e(Object msg) {
        if (print && msg != null) {
            return Log.e(DEFAULT_TAG, msg.toString());
        }

        return -1;
    }
}
