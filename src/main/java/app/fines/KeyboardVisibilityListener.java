/*
 * Runs on each global layout pass of the watched view and publishes, into the owner's isLoading
 * value, whether the on-screen keyboard is covering the window.
 */
package app.fines;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import kotlin.jvm.internal.Intrinsics;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final BaseViewModel owner;

    public KeyboardVisibilityListener(View view, BaseViewModel owner) {
        this.view = view;
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        View view = this.view;
        BaseViewModel owner = this.owner;
        Intrinsics.checkNotNullParameter(view, "$view");
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int height = view.getRootView().getHeight();
        // Root height minus the visible frame's bottom is the covered strip: a 2000 px root with
        // bottom 1200 gives 800, above 160, so true, while bottom 1950 gives 50, so false.
        int hiddenHeight = height - rect.bottom;
        // keyboard counts as shown once it hides more than 8% of the root view
        owner.isLoading.setValue(hiddenHeight > height * 0.08);
    }
}
