/*
 * Reacts to a user's star choice on the rate-me bar. It records the vote in the view model, sends
 * high ratings on to the app's store listing, then swaps the bar for the thanks header.
 */
package app.fines;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;

import ua.mvs.vfx.R;
import kotlin.jvm.internal.Intrinsics;
import com.daltedor.ui.base.BaseActivity;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener{
    public final BaseViewModel viewModel;

    public final BaseActivity activity;

    public RatingChangeListener(BaseViewModel viewModel, BaseActivity activity) {
        this.viewModel = viewModel;
        this.activity = activity;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        BaseViewModel viewModel = this.viewModel;
        BaseActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(viewModel, "$viewModel");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Programmatic changes such as RateMeObserver's reset to zero arrive with fromUser false
        // and are ignored, so a reset never records a vote.
        if (fromUser) {
            // Truncates toward zero, so 4.5 stars counts as 4 and is marked repeatable, and the
            // store still opens; 5 marks voted and opens the store; 3 stays repeatable without the
            // store.
            int stars = (int) rating;
            Intrinsics.checkNotNullParameter(activity, "activity");
            if (stars < 5) {
                viewModel.markRateMeRepeatable(stars);
            } else {
                viewModel.markRateMeVoted();
            }
            // good ratings are sent on to the store page
            if (stars >= 4) {
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=ua.mvs.vfx")));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("http://play.google.com/store/apps/details?id=ua.mvs.vfx")));
                }
            }
            activity.findCachedView(R.id.likeThanksHeader).setVisibility(View.GONE);
            activity.findCachedView(R.id.ratingBar).setVisibility(View.GONE);
            activity.findCachedView(R.id.thanksHeader).setVisibility(View.VISIBLE);
        }
    }
}
