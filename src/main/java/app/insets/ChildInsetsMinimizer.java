package app.insets;

import android.graphics.Rect;
import android.view.View;

import h0.d0_2;
import h0.n_2;
import h0.w_2;

/**
 * Gives every child of the container the same insets and keeps, for each side, the smallest value
 * any child returns.
 */
public class ChildInsetsMinimizer implements n_2 {
    public final ContainerView container;
    public final Rect childBounds;

    public ChildInsetsMinimizer(ContainerView containerView) {
        container = containerView;
        childBounds = new Rect();
    }

    @Override
    public d0_2 a(View v, d0_2 windowInsetsHolder) {
        windowInsetsHolder = w_2.q(v, windowInsetsHolder);
        // When f() is true the holder is returned unchanged and no child is visited.
        if (windowInsetsHolder.f()) {
            return windowInsetsHolder;
        }

        // Each side starts from the holder's own value, so it can only shrink. With no children,
        // g() gets the holder's four values back.
        childBounds.left = windowInsetsHolder.b();
        childBounds.top = windowInsetsHolder.d();
        childBounds.right = windowInsetsHolder.c();
        childBounds.bottom = windowInsetsHolder.a();

        // Every child gets the same insets; keep the smallest value per side among their results
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            d0_2 childInsets = w_2.e(container.getChildAt(i), windowInsetsHolder);
            // Example: holder left 24, children give 24 and 0, so left ends at 0.
            childBounds.left = Math.min(childInsets.b(), childBounds.left);
            childBounds.top = Math.min(childInsets.d(), childBounds.top);
            childBounds.right = Math.min(childInsets.c(), childBounds.right);
            childBounds.bottom = Math.min(childInsets.a(), childBounds.bottom);
        }

        return windowInsetsHolder.g(childBounds.left, childBounds.top, childBounds.right, childBounds.bottom);
    }
}
