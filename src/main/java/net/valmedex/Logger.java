/*
 * Writes to android.util.Log under one tag.
 */
package net.valmedex;

import android.util.Log;

/**
 * Sends debug and error messages to android.util.Log under the tag fixed at construction; the
 * constructor is package-private, so instances are made within the package.
 */
public class Logger {
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void error(String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
