package app.insets;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * Gives every child of the container the same insets and keeps, for each side, the smallest value
 * any child returns.
 */
public class ChildInsetsMinimizer implements OnApplyWindowInsetsListener {
    public final ViewPager container;
    public final Rect childBounds;

    public ChildInsetsMinimizer(ViewPager containerView) {
        container = containerView;
        childBounds = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsetsHolder) {
        windowInsetsHolder = ViewCompat.onApplyWindowInsets(v, windowInsetsHolder);
        // When the insets are consumed the holder is returned unchanged and no child is visited.
        if (windowInsetsHolder.isConsumed()) {
            return windowInsetsHolder;
        }

        // Each side starts from the holder's own value, so it can only shrink. With no children,
        // the holder's four values come back.
        childBounds.left = windowInsetsHolder.getSystemWindowInsetLeft();
        childBounds.top = windowInsetsHolder.getSystemWindowInsetTop();
        childBounds.right = windowInsetsHolder.getSystemWindowInsetRight();
        childBounds.bottom = windowInsetsHolder.getSystemWindowInsetBottom();

        // Every child gets the same insets; keep the smallest value per side among their results
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(container.getChildAt(i), windowInsetsHolder);
            // Example: holder left 24, children give 24 and 0, so left ends at 0.
            childBounds.left = Math.min(childInsets.getSystemWindowInsetLeft(), childBounds.left);
            childBounds.top = Math.min(childInsets.getSystemWindowInsetTop(), childBounds.top);
            childBounds.right = Math.min(childInsets.getSystemWindowInsetRight(), childBounds.right);
            childBounds.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), childBounds.bottom);
        }

        return windowInsetsHolder.replaceSystemWindowInsets(childBounds.left, childBounds.top, childBounds.right, childBounds.bottom);
    }
}
