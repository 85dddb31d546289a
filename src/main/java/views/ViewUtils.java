/*
 * Recolors a single layer, picked by its id, of a view's LayerDrawable background; any other
 * background, or one lacking that layer, is left unchanged.
 */
package views;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** Tints one layer of the view's layered background; other backgrounds are left as they are. */
    public static void tintBackground(View view, @IdRes int layerId, @ColorRes int color) {
        Drawable background = view.getBackground();
        if (!(background instanceof LayerDrawable)) {
            return;
        }
        // mutate() gives this view its own drawable state, so the tint does not reach other views
        // sharing the same background.
        Drawable layer = ((LayerDrawable) background.mutate()).findDrawableByLayerId(layerId);
        if (layer != null) {
            layer.setTint(ContextCompat.getColor(view.getContext(), color));
        }
    }
}
