package app.fines;

import android.widget.RatingBar;
import android.widget.TextView;

import androidx.lifecycle.t_2;

import com.daltedor.domain.models.pref.RateMeProcess;

import java.util.Map;

import l7.k_2;

import ua.mvs.vfx.R;

/**
 * Handles two callbacks: a() receives a map of permission results, and e() receives a
 * RateMeProcess value.
 */
public final class RateMeObserver
    implements androidx.activity.result.b_2, t_2 {
    public final TransportActivity activity;

    /**
     * index is accepted but not stored.
     */
    public RateMeObserver(TransportActivity activity, int index) {
        this.activity = activity;
    }

    @Override
    public void a(Object result) {
        TransportActivity activity = this.activity;
        Map grantResults = (Map) result;
        o1.a_2.g(activity, "this$0");
        o1.a_2.g(grantResults, "grantResults");
        // Only a request with exactly one entry can trigger onPermissionDenied; results for
        // several permissions are ignored.
        if (grantResults.size() == 1 && !(Boolean) k_2.E(grantResults.values())) {
            activity.onPermissionDenied();
        }
    }

    @Override
    public void e(Object value) {
        TransportActivity activity = this.activity;
        // The value is cast but never read, so any emission shows the prompt again.
        RateMeProcess rateMeProcess = (RateMeProcess) value;
        o1.a_2.g(activity, "this$0");
        activity.findCachedView(R.id.ratingBarLayout).setVisibility(0);
        ((TextView) activity.findCachedView(R.id.likeThanksHeader)).setVisibility(0);
        ((RatingBar) activity.findCachedView(R.id.ratingBar)).setVisibility(0);
        ((TextView) activity.findCachedView(R.id.thanksHeader)).setVisibility(8);
        ((RatingBar) activity.findCachedView(R.id.ratingBar)).setRating(0.0F);
    }
}
