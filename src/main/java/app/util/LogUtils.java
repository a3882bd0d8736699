package app.util;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

/**
 * Small shared helpers: log lines, string builders, row inflation and titled dialog builders.
 */
public final class LogUtils {

    public static final String TAG = "AnonymousChat";

    private LogUtils() {
    }

    /**
     * Logs message followed by value, for example "Result code is not ok: 0", under tag.
     */
    public static void logError(String message, int value, String tag) {
        Log.e(tag, message + value);
    }

    public static void logError(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    /**
     * Logs message followed by value under tag, at debug level.
     */
    public static void logDebug(String message, int value, String tag) {
        Log.d(tag, message + value);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    /**
     * A builder that starts with text, for the caller to append to.
     */
    public static StringBuilder stringBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder createBuilder(String text) {
        return stringBuilder(text);
    }

    /**
     * Inflates layoutId with the context of parent; root and attach go to LayoutInflater.inflate.
     */
    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attach);
    }

    /**
     * An alert dialog builder with its title already set.
     */
    public static AlertDialog.Builder createTitledBuilder(Context context, int titleId) {
        return new AlertDialog.Builder(context).setTitle(titleId);
    }

    public static AlertDialog.Builder dialogBuilder(Context context, int titleId) {
        return createTitledBuilder(context, titleId);
    }
}
