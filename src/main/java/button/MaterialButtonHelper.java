/*
 * Builds the button's background as a RippleDrawable around an inset stack of two
 * MaterialShapeDrawables, and keeps their shape, stroke and corners in step with this helper's
 * public fields. updateBackground builds the drawables from the current field values and stores
 * the ripple in layerDrawable. getLayer, getShapeDrawable and their wrappers find drawables again
 * inside that structure, and they return null until it exists. setShapeAppearance, refreshTint and
 * updatePadding then push later field changes into the existing drawables or into the view's
 * padding. The tint, stroke, inset and radius fields are read only when the background is built,
 * so they must be set before updateBackground runs.
 */
package button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import com.google.android.material.button.MaterialButton;

import androidx.core.view.ViewCompat;
import com.google.android.material.color.MaterialColors;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.Shapeable;
import com.google.android.material.shape.ShapeAppearanceModel;

import com.google.android.material.ripple.RippleUtils;


import java.util.WeakHashMap;

import ua.mvs.vfx.R;

public class MaterialButtonHelper {
    public ShapeAppearanceModel shapeAppearance;
    public int cornerRadius;
    public int strokeWidth;
    /**
     * Top and bottom insets are used twice: as InsetDrawable insets in updateBackground, and as
     * amounts added to the view padding by updatePadding.
     */
    public int insetTop;
    public int insetBottom;
    public int insetLeft;
    public int insetRight;

    public ColorStateList backgroundTint;
    public PorterDuff.Mode tintMode;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;

    public boolean checkable;
    public final MaterialButton button;

    /**
     * Holds the RippleDrawable that is the button background, or null before updateBackground. Its
     * layer 0 is the InsetDrawable content and layer 1 is the mask.
     */
    public LayerDrawable layerDrawable;
    public int unusedMargin;
    /**
     * The ripple mask: a shape drawable tinted -1, which is opaque white, so the ripple shows only
     * inside the shape.
     */
    public Drawable fillDrawable;

    /**
     * When true, the lower stroke layer is drawn in the theme's colorSurface instead of
     * transparent, both when built and in refreshTint.
     */
    public boolean useSurfaceColor = false;
    /**
     * While false, updatePadding rebuilds the whole background so the new insets reach the
     * InsetDrawable.
     */
    public boolean initialized = false;
    public boolean pendingUpdate = false;

    public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    /**
     * Stores the model for later rebuilds and applies it to each drawable that already exists.
     * Before updateBackground, all three getters return null, so only the field changes.
     */
    public void setShapeAppearance(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearance = shapeAppearanceModel;
        if (getBackground() != null) {
            MaterialShapeDrawable materialShapeDrawable = getBackground();
            materialShapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);
            materialShapeDrawable.invalidateSelf();
        }
        if (getStroke() != null) {
            MaterialShapeDrawable materialShapeDrawable2 = getStroke();
            materialShapeDrawable2.setShapeAppearanceModel(shapeAppearanceModel);
            materialShapeDrawable2.invalidateSelf();
        }
        // With the ripple built by updateBackground, this resolves to the mask layer,
        // fillDrawable.
        if (getShapeDrawable() != null) {
            getShapeDrawable().setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    /**
     * Replaces the old top and bottom insets in the current padding with the new ones, so the
     * content keeps its distance from the visible background. Example: top padding 20, old inset 6
     * and new inset 10 give 20 + 10 - 6 = 24. Start and end padding are written back unchanged.
     */
    public final void updatePadding(int topInset, int bottomInset) {
        MaterialButton materialButton = this.button;
        int newPaddingStart = ViewCompat.getPaddingStart(materialButton);
        int newPaddingTop = this.button.getPaddingTop();
        int newPaddingEnd = ViewCompat.getPaddingEnd(this.button);
        int newPaddingBottom = this.button.getPaddingBottom();
        int oldTopInset = this.insetTop;
        int oldBottomInset = this.insetBottom;

        // The fields must be updated before updateBackground, which reads them when it builds the
        // InsetDrawable.
        this.insetBottom = bottomInset;
        this.insetTop = topInset;
        if (!this.initialized) {
            updateBackground();
        }
        ViewCompat.setPaddingRelative(this.button, newPaddingStart, (newPaddingTop + topInset) - oldTopInset, newPaddingEnd, (newPaddingBottom + bottomInset) - oldBottomInset);
    }

    public final void updateBackground() {
        MaterialButton materialButton = this.button;
        // Main background layer, filled with backgroundTint and drawing the configured stroke.
        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(this.shapeAppearance);

        materialShapeDrawable.initializeElevationOverlay(this.button.getContext());
        materialShapeDrawable.setTintList(this.backgroundTint);

        if (this.tintMode != null) {
            materialShapeDrawable.setTintMode(this.tintMode);
        }
        materialShapeDrawable.setStroke(this.strokeWidth, this.strokeColor);

        // Second layer with a transparent fill and a stroke of the same width, either transparent
        // or colorSurface. It sits under the background layer.
        MaterialShapeDrawable materialShapeDrawable2 = new MaterialShapeDrawable(this.shapeAppearance);
        materialShapeDrawable2.setTint(0);
        materialShapeDrawable2.setStroke(this.strokeWidth, this.useSurfaceColor ? MaterialColors.getColor(this.button, R.attr.colorSurface) : 0);

        MaterialShapeDrawable materialShapeDrawable3 = new MaterialShapeDrawable(this.shapeAppearance);
        this.fillDrawable = materialShapeDrawable3;
        materialShapeDrawable3.setTint(-1);
        ColorStateList sanitizeRippleColor = RippleUtils.sanitizeRippleDrawableColor(this.rippleColor);

        // Order matters: getLayer expects the stroke layer at index 0 and the background layer at
        // index 1.
        LayerDrawable layerDrawable2 = new LayerDrawable(new Drawable[]{materialShapeDrawable2, materialShapeDrawable});
        int i = this.insetLeft;
        InsetDrawable insetDrawable = new InsetDrawable(layerDrawable2, i, this.insetTop, this.insetRight, this.insetBottom);
        // The inset stack is the ripple content and fillDrawable is its mask. Storing the ripple
        // in layerDrawable is what lets the getters find the layers.
        materialButton.setBackground(this.layerDrawable = new RippleDrawable(sanitizeRippleColor, insetDrawable, this.fillDrawable));

        // The corner radius is set only on the background layer. The stroke layer and mask keep
        // the corners from shapeAppearance.
        MaterialShapeDrawable background = getBackground();
        if (background != null) {
            background.setCornerSize(this.cornerRadius);
        }
    }

    /**
     * Returns the layer at index 2 when there are more than two layers, otherwise index 1. It
     * returns null with fewer than two layers or before the background is built.
     */
    public Shapeable getShapeDrawable() {
        LayerDrawable layerDrawable2 = this.layerDrawable;
        if (layerDrawable2 != null && layerDrawable2.getNumberOfLayers() > 1) {
            return (Shapeable) (this.layerDrawable.getNumberOfLayers() > 2 ? (Shapeable) this.layerDrawable.getDrawable(2) : (Shapeable) this.layerDrawable.getDrawable(1));
        }
        return null;
    }

    public MaterialShapeDrawable getBackground() {
        return getLayer(false);
    }

    // The inset layer holds the stroke drawable at index 0 and the background at index 1.
    public final MaterialShapeDrawable getLayer(boolean isStroke) {
        LayerDrawable layerDrawable2 = this.layerDrawable;
        if (layerDrawable2 == null || layerDrawable2.getNumberOfLayers() <= 0) {
            return null;
        }
        // Assumes layer 0 is an InsetDrawable wrapping the two-layer stack. Any other background
        // layout would fail with a ClassCastException.
        return (MaterialShapeDrawable) ((LayerDrawable) ((InsetDrawable) this.layerDrawable.getDrawable(0)).getDrawable()).getDrawable(!isStroke ? 1 : 0);
    }

    public final MaterialShapeDrawable getStroke() {
        return getLayer(true);
    }

    /**
     * Reapplies strokeWidth and strokeColor to the background layer, and the width and colour to
     * the stroke layer. It does nothing before the background is built, and the stroke layer is
     * touched only when the background layer exists.
     */
    public final void refreshTint() {
        MaterialShapeDrawable background = getBackground();
        MaterialShapeDrawable stroke = getStroke();

        if (background != null) {
            background.setStroke(this.strokeWidth, this.strokeColor);

            if (stroke != null) {
                int color = 0;
                int width = this.strokeWidth;
                if (this.useSurfaceColor) {
                    color = MaterialColors.getColor(this.button, R.attr.colorSurface);
                }
                stroke.setStroke(width, color);
            }
        }
    }
}
