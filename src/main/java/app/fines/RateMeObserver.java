/*
 * Serves one activity as two callbacks. One handles a multiple-permission request result and
 * reports a denial. The other is a LiveData observer that resets the rate-me widgets whenever a
 * new value arrives.
 */
package app.fines;

import android.view.View;
import android.widget.RatingBar;

import kotlin.jvm.internal.Intrinsics;

import com.daltedor.domain.models.pref.RateMeProcess;

import java.util.Map;

import androidx.activity.result.ActivityResultCallback;

import ua.mvs.vfx.R;
import androidx.lifecycle.Observer;
import kotlin.collections.CollectionsKt;
import com.daltedor.ui.base.BaseActivity;

public final class RateMeObserver
    implements ActivityResultCallback, Observer {
    public final BaseActivity activity;

    public RateMeObserver(BaseActivity activity, int index) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        BaseActivity activity = this.activity;
        Map grantResults = (Map) result;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        // Only a single-permission request is judged: with exactly one entry whose value is false,
        // the activity is told; an empty map or several entries, granted or not, are ignored.
        if (grantResults.size() == 1 && !(Boolean) CollectionsKt.first(grantResults.values())) {
            activity.onPermissionDenied();
        }
    }

    @Override
    public void onChanged(Object value) {
        BaseActivity activity = this.activity;
        RateMeProcess rateMeProcess = (RateMeProcess) value;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Each emission puts the widgets back to the prompt state: layout, header and bar shown,
        // thanks hidden, and the rating cleared to zero.
        activity.findCachedView(R.id.ratingBarLayout).setVisibility(View.VISIBLE);
        activity.findCachedView(R.id.likeThanksHeader).setVisibility(View.VISIBLE);
        activity.findCachedView(R.id.ratingBar).setVisibility(View.VISIBLE);
        activity.findCachedView(R.id.thanksHeader).setVisibility(View.GONE);
        ((RatingBar) activity.findCachedView(R.id.ratingBar)).setRating(0.0F);
    }
}
