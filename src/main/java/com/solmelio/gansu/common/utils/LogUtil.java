/*
 * Writes a message to the Android log at warning level under the tag gansu.
 */
package com.solmelio.gansu.common.utils;

import android.util.Log;

public class LogUtil {

    public static void print(String message) {
        Log.w("gansu", message);
    }
}
