/*
 * Handles clicks in the search screen's overflow popup by opening one of three web pages in an
 * external viewer. Each known item id has its own page address; the code builds an ACTION_VIEW
 * intent for it and starts it from the fragment's host activity. When no app can show the page, a
 * short toast says so. SearchClickListener creates one of these for each popup it shows, bound to
 * the fragment.
 */
package app.search;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.daltedor.ui.search.SearchFragment;

import ua.mvs.vfx.R;

public final class OverflowMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final SearchFragment fragment;

    @Override
    public final boolean onMenuItemClick(android.view.MenuItem menuItem) {
        SearchFragment fragment = this.fragment;
        int itemId = menuItem.getItemId();
        // Starts true and is cleared only for an unknown id, so the three known items report the
        // click as consumed and any other item reports it as not handled.
        boolean handled = true;
        if (itemId != R.id.privacy_policy) {
            if (itemId != R.id.public_offer) {
                if (itemId != R.id.support) {
                    handled = false;
                } else {
                    // getActivity() returns null once the fragment is detached; in that case no
                    // activity is started and no toast is shown.
                    Activity activity = fragment.getActivity();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://portal.example/support/"));
                        if (activity != null) {
                            activity.startActivity(intent);
                        }
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity,
                                activity != null ? activity.getString(R.string.not_found_activity_map) : null,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Same steps as the support branch, using the public offer page address.
                Activity activity = fragment.getActivity();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://portal.example/public_offer/"));
                    if (activity != null) {
                        activity.startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity,
                            activity != null ? activity.getString(R.string.not_found_activity_map) : null,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Same steps again for the privacy policy item, the first id checked.
            Activity activity = fragment.getActivity();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://portal.example/main/policy-rules"));
                if (activity != null) {
                    activity.startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity,
                        activity != null ? activity.getString(R.string.not_found_activity_map) : null,
                        Toast.LENGTH_SHORT).show();
            }
        }
        return handled;
    }

    public OverflowMenuItemListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }
}
