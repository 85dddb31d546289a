/*
 * Static helpers for Android and Kotlin interop. One group reads and writes string values in the
 * private shared-preferences file "VideoFixationPref" under fixed keys, with getOrCreateVideoToken
 * reading "PrefVFXToken" and writing through saveToken. Other methods check a permission together
 * with its app op, convert between a nullable Boolean and a byte, wrap and unwrap Kotlin Result
 * failures, size hash maps, compare nullable values, map primitive classes to boxed ones,
 * interleave strings and copy a parent's hint into EditorInfo. Apart from the preferences file,
 * the methods share no state.
 */
package app.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.WithHint;

import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.app.AppOpsManagerCompat;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import kotlin.ExceptionsKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.reflect.KClass;
import kotlin.text.StringsKt;

/**
 * Core Utils class
 */

public class CoreUtils {

    /**
     * Returns PERMISSION_GRANTED, PERMISSION_DENIED, or -2 when the manifest permission is held
     * but its app op is not allowed. The runtime check runs first, and permissions without an app
     * op, or any permission below API 23, are granted on that check alone.
     */
    public static int checkPermission(Context context, String permission) {
        String op;
        int pid = Process.myPid();
        int uid = Process.myUid();
        String packageName = context.getPackageName();
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            op = AppOpsManager.permissionToOp(permission);
        } else {
            op = null;
        }
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        }
        // Without a package name, the first package registered for this uid is used; a uid with no
        // packages is denied.
        if (packageName == null) {
            String[] packages = context.getPackageManager().getPackagesForUid(uid);
            if (packages == null || packages.length <= 0) {
                return PackageManager.PERMISSION_DENIED;
            }
            packageName = packages[0];
        }
        int mode;
        // Since uid is the process uid, this branch depends on whether packageName is the
        // context's own package. On API 29+ the op is checked for the calling uid and then, if
        // allowed, for this uid with the op package name; otherwise the op is noted through
        // noteProxyOpNoThrow.
        if (Process.myUid() == uid && Objects.equals(context.getPackageName(), packageName)) {
            if (Build.VERSION.SDK_INT >= 29) {
                AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
                mode = appOpsManager.checkOpNoThrow(op, Binder.getCallingUid(), packageName);
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    mode = appOpsManager.checkOpNoThrow(op, uid, context.getOpPackageName());
                }
            } else {
                mode = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
            }
        } else {
            mode = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
        }
        if (mode == AppOpsManager.MODE_ALLOWED) {
            return PackageManager.PERMISSION_GRANTED;
        }
        // denied by the app op
        return -2;

    }


    /**
     * Returns null when no temporary token has been saved.
     */
    public static final String getTmpToken(final Context ctx) {
        final SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences("VideoFixationPref", Context.MODE_PRIVATE);
        return sp.getString("PrefVFXToken_TMP", null);
    }

    public static final void saveTmpToken(final Context ctx, final String guid) {
        Intrinsics.checkNotNullParameter(ctx, "context");
        Intrinsics.checkNotNullParameter(guid, "guid");
        final SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences("VideoFixationPref", Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // a following get call already sees the new value.
        sp.edit().putString("PrefVFXToken_TMP", guid).apply();
    }


    /**
     * Returns whatever is stored under "PrefVFXToken", including null when nothing is stored. A
     * new random UUID string is generated and persisted only when a stored value exists and
     * matches the check below.
     */
    public static final String getOrCreateVideoToken(final Context ctx) {
        final SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences("VideoFixationPref", Context.MODE_PRIVATE);
        Integer idx = null;
        String guid = sp.getString("PrefVFXToken", null);
        if (guid != null)
            idx = StringsKt.indexOf(guid, '\u007f', 0, false);
        // a stored token holding a DEL character is replaced by a new one
        if (idx != null && idx.intValue() >= 0) {
            UUID uid = UUID.randomUUID();
            guid = uid.toString();
            CoreUtils.saveToken(ctx, guid);
        }
        return guid;
    }

    public static final String getRate(final Context ctx) {
        final SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences("VideoFixationPref", Context.MODE_PRIVATE);
        return sp.getString("PrefRate", null);
    }

    public static final void saveRate(final Context ctx, final String rate) {
        Intrinsics.checkNotNullParameter(rate, "serializedRate");
        final SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences("VideoFixationPref", Context.MODE_PRIVATE);
        sp.edit().putString("PrefRate", rate).apply();
    }


    public static final void saveName(final Context ctx, final String name, final String id) {
        final SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences("VideoFixationPref", Context.MODE_PRIVATE);
        // Each id gets its own key; for example, id "42" stores the name under "name_42".
        // savePhoto uses the same scheme with "photo_".
        sp.edit().putString(Intrinsics.stringPlus("name_", id), name).apply();
    }


    public static final void savePhoto(final Context ctx, final String photo, final String id) {
        final SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences("VideoFixationPref", Context.MODE_PRIVATE);
        sp.edit().putString(Intrinsics.stringPlus("photo_", id), photo).apply();
    }

    public static final void saveToken(final Context ctx, final String guid) {
        Intrinsics.checkNotNullParameter(ctx, "context");
        Intrinsics.checkNotNullParameter(guid, "guid");
        final SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences("VideoFixationPref", Context.MODE_PRIVATE);
        sp.edit().putString("PrefVFXToken", guid).apply();
    }

    /**
     * Three-valued encoding: true is 1, false is 0 and null is -1. byteToBoolean reverses it and
     * maps every other byte, including -1, to null.
     */
    static public byte booleanToByte(final Boolean enumObj) {
        return (byte) (enumObj == null ? -1 : (enumObj.booleanValue() ? 1 : 0));
    }

    static public Boolean byteToBoolean(final byte byteObj) {
        switch (byteObj) {
            case 0:
                return false;
            case 1:
                return true;
            default:
                return null;
        }
    }

    /**
     * Builds the boxed failure value that Kotlin stores in a Result, the form a Continuation
     * expects in resumeWith.
     */
    public static final Object failureResult(final Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return ResultKt.createFailure(exception);
    }


    /**
     * Any non-failure value, including null, passes silently; a failure's exception is rethrown
     * unchanged, even when it is a checked exception.
     */
    public static final void throwOnFailure(final Object result) {
        if (result instanceof Result.Failure) {
            throw sneakyThrow(((Result.Failure) result).exception);
        }
    }

    public static final <K, V> Map<K, V> singletonMapOf(Map<? extends K, ? extends V> entries) {
        // Only the first entry from the map's iterator is kept and further entries are dropped; an
        // empty map makes next() throw NoSuchElementException.
        Map.Entry<? extends K, ? extends V> entry = entries.entrySet().iterator().next();
        Map<K, V> map = Collections.singletonMap(entry.getKey(), entry.getValue());
        Intrinsics.checkNotNullExpressionValue(map, "with(entries.iterator().\u2026ingletonMap(key, value) }");
        return map;
    }


    public static ApiException toApiResult(Status status) {
        // A status that carries a resolution becomes a ResolvableApiException, so callers can
        // start that resolution; any other status becomes a plain ApiException.
        ApiException apiResult = status.hasResolution() ? new ResolvableApiException(status) : new ApiException(status);
        return apiResult;
    }


    /**
     * Null sorts before any non-null value, and the identity check also makes two nulls equal
     * without calling compareTo.
     */
    public static <T extends Comparable<? super T>> int compareNullable(T a, T b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        return a.compareTo(b);
    }

    /**
     * Maps a primitive class to its boxed counterpart; other classes are returned as they are.
     */
    public static final <T> Class<T> getJavaObjectType(KClass<T> kClass) {
        Intrinsics.checkNotNullParameter(kClass, "<this>");
        // The cast expects a class-backed KClass implementation; getJClass gives the underlying
        // Java class, which may be a primitive type such as int.class.
        Class type = ((ClassBasedDeclarationContainer) kClass).getJClass();
        if (!type.isPrimitive()) {
            return type;
        }
        switch (type.getName()) {
            case "double":
                type = Double.class;
                break;
            case "int":
                type = Integer.class;
                break;
            case "byte":
                type = Byte.class;
                break;
            case "char":
                type = Character.class;
                break;
            case "long":
                type = Long.class;
                break;
            case "void":
                type = Void.class;
                break;
            case "boolean":
                type = Boolean.class;
                break;
            case "float":
                type = Float.class;
                break;
            case "short":
                type = Short.class;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Capacity for a hash map that should hold the given number of entries without rehashing.
     */
    public static final int mapCapacity(int expectedSize) {
        // Negative sizes are returned unchanged. Sizes below 3 get one extra slot, and larger ones
        // are divided by the 0.75 load factor plus one, so 12 gives (int)(16 + 1) = 17. From 2^30
        // upward the result saturates at Integer.MAX_VALUE.
        if (expectedSize >= 0) {
            if (expectedSize < 3) {
                expectedSize++;
            } else if (expectedSize < 1073741824) {
                expectedSize = (int) (expectedSize / 0.75F + 1.0F);
            } else {
                expectedSize = Integer.MAX_VALUE;
            }
        }
        return expectedSize;
    }

    public static final void addSuppressedException(Throwable throwable, Throwable exception) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Throwable.addSuppressed throws IllegalArgumentException when a throwable would suppress
        // itself, so that case is skipped.
        if (throwable != exception) {
            ExceptionsKt.addSuppressed(throwable, exception);
        }
    }


    /**
     * Interleaves the characters of two strings, starting with the first one.
     * The first string must be as long as the second one or one character longer.
     *
     * @param f first string
     * @param s second string
     * @return the interleaved string
     * @throws IllegalArgumentException if the lengths do not fit
     */
    public static String interleave(String f, String s) {
        // Lengths must satisfy 0 <= f.length() - s.length() <= 1. For example, "abc" and "xy" give
        // "axbyc", and two empty strings give an empty result.
        int diff = (f.length() - s.length());
        if (diff < 0 || diff > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }
        StringBuilder sb = new StringBuilder(f.length() + s.length());
        for (int i = 0; i < f.length(); i++) {
            sb.append(f.charAt(i));
            // When f is one character longer, its last character has no partner in s and is
            // appended alone.
            if (s.length() > i) {
                sb.append(s.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * Sets the editor hint from the nearest parent that provides one, if no hint is set yet.
     *
     * @param conn     input connection
     * @param outAttrs editor attributes
     * @param view     view the connection was created for
     * @return the given input connection
     */
    public static InputConnection setHintFromParent(InputConnection conn, EditorInfo outAttrs, View view) {
        // A null connection is passed through, and an editor that already has hint text keeps it.
        if (conn == null || outAttrs.hintText != null) {
            return conn;
        }
        // Climb the view hierarchy, looking for a parent that provides a hint.
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof WithHint) {
                WithHint componentParent = (WithHint) parent;
                outAttrs.hintText = componentParent.getHint();
                break;
            }
        }
        return conn;
    }

    /**
     * The cast to T is erased at run time, so the original throwable, checked or not, propagates
     * without being wrapped. The RuntimeException return type only lets callers write throw
     * sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
