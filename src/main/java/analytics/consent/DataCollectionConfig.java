/*
 * Works out once, at construction, whether data collection is enabled, and keeps the answer in a
 * public field. A value stored in a private preferences file named after the persistence key wins.
 * Failing that, a boolean from the application's manifest meta-data is used. If neither exists, or
 * the package cannot be found, the answer is true. On API 24 and above the context, and so the
 * preferences file, is first switched to device-protected storage.
 */
package analytics.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.firebase.events.Publisher;

/**
 * Manages Firebase Data Collection configuration state.
 */
public class DataCollectionConfig {

  public final Context context;
  public final SharedPreferences preferences;
  public final Publisher callback;

  public boolean dataCollectionEnabled;

  public DataCollectionConfig(
      Context context, String persistenceKey, Publisher callback) {
    int sdkInt = Build.VERSION.SDK_INT;
    // On API 24+ the preferences live in device-protected storage
    if (sdkInt >= 24) {

      if (sdkInt >= 24) {
        // Device-protected storage can be read before the user first unlocks the device, so the
        // flag is available early in boot.
        context = ContextCompat.createDeviceProtectedStorageContext(context);
      } else {
        context = null;
      }
    }
    this.context = context;
    // Each persistence key gets its own file, so configs with different keys never see each
    // other's stored flag.
    preferences = this.context.getSharedPreferences(
            "com.google.firebase.common.prefs:" + persistenceKey, Context.MODE_PRIVATE);
    this.callback = callback;
    dataCollectionEnabled = read();
  }

  private boolean read() {
    // A stored value takes precedence over the manifest default
    if (preferences.contains("firebase_data_collection_default_enabled")) {
      return preferences.getBoolean("firebase_data_collection_default_enabled", true);
    }

    try {
      PackageManager packageManager = context.getPackageManager();
      if (packageManager != null) {
        ApplicationInfo applicationInfo =
            packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        if (applicationInfo != null) {
          Bundle bundle = applicationInfo.metaData;
          if (bundle != null && bundle.containsKey("firebase_data_collection_default_enabled")) {
            return applicationInfo.metaData.getBoolean(
                "firebase_data_collection_default_enabled");
          }
        }
      }
    } catch (PackageManager.NameNotFoundException ignored) {
    }
    // Fallback. Default to true.
    return true;
  }

}
