/*
 * Static helpers used from Android UI code: building a fixed US-English date-time formatter from
 * DateFormat style constants, starting a Kotlin coroutine while reporting a launch failure to its
 * continuation, writing a short identity summary of an object, measuring the activity window width
 * across API levels, and iterating an array. The methods share no state and can be called in any
 * order.
 */
package app.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowMetrics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Applications Utils
 */
public class AppUtils {


    /**
     * Builds the pattern as date part, one space, then time part, so a SHORT date with a MEDIUM
     * time gives "M/d/yy h:mm:ss a". LONG and FULL time share the pattern that includes the zone,
     * and any value other than the four style constants throws IllegalArgumentException.
     */
    static public DateFormat createDateTimeFormat(int dateStyle, int timeStyle) {
        StringBuilder patternBuffer = new StringBuilder();
        String datePattern;
        switch (dateStyle) {
            case DateFormat.SHORT:
                datePattern = "M/d/yy";
                break;
            case DateFormat.MEDIUM:
                datePattern = "MMM d, yyyy";
                break;
            case DateFormat.LONG:
                datePattern = "MMMM d, yyyy";
                break;
            case DateFormat.FULL:
                datePattern = "EEEE, MMMM d, yyyy";
                break;
            default:
                throw new IllegalArgumentException("Unknown DateFormat style: " + dateStyle);
        }
        patternBuffer.append(datePattern).append(" ");
        String timePattern;
        switch (timeStyle) {
            case DateFormat.FULL:
            case DateFormat.LONG:
                timePattern = "h:mm:ss a z";
                break;
            case DateFormat.MEDIUM:
                timePattern = "h:mm:ss a";
                break;
            case DateFormat.SHORT:
                timePattern = "h:mm a";
                break;
            default:
                throw new IllegalArgumentException("Unknown DateFormat style: " + timeStyle);
        }
        patternBuffer.append(timePattern);
        return new SimpleDateFormat(patternBuffer.toString(), Locale.US);
    }

    /**
     * If starting the coroutine throws, the continuation is first resumed with a failure result
     * built by CoreUtils.failureResult, so it observes the error, and then the same throwable is
     * rethrown to the caller.
     */
    static public void runOrReport(Function2 action,
                                   Object receiver,
                                   kotlin.coroutines.Continuation callback,
                                   Function1 handler,
                                   int i) {
        try {
            kotlin.coroutines.ContinuationKt.startCoroutine(action, receiver, callback);
        } catch (final Throwable t) {
            callback.resumeWith(CoreUtils.failureResult(t));
            throw t;
        }
    }

    static public void appendObjectSummary(Object obj, StringBuilder builder) {
        if (obj == null) {
            builder.append("null");
            return;
        }
        String className = obj.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so the text after the last dot of the full
        // name is used instead; for example "a.b.Outer$1" becomes "Outer$1".
        if (className.length() <= 0) {
            className = obj.getClass().getName();
            int dot = className.lastIndexOf('.');
            className = (dot > 0 ? className.substring(dot + 1) : className);
        }
        // Output has the form "Name{1b6d3586", using the identity hash, which ignores any
        // overridden hashCode.
        builder.append(className).append("{").append(Integer.toHexString(System.identityHashCode(obj)));
    }


    public static final int getWindowWidth(Activity activity) {
        // From API 30 the width comes from the current window bounds; older versions fall back to
        // the default display's metrics, measured in pixels.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Intrinsics.checkNotNullExpressionValue(windowMetrics, "activity.windowManager.currentWindowMetrics");
            Rect bounds = windowMetrics.getBounds();
            Intrinsics.checkNotNullExpressionValue(bounds, "windowMetrics.bounds");
            return bounds.width();
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
    }

    public static final <T> Iterator<T> iteratorOf(T[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        return kotlin.jvm.internal.ArrayIteratorKt.iterator(array);
    }


}
