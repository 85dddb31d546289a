/*
 * Radio button that reads an optional explicit button tint and a use-theme-colors flag from its
 * style attributes. When the flag is on and no tint was set, it builds a four-state tint from the
 * theme's surface, on-surface and activated colors. That tint is built once on first use and
 * cached for later calls.
 */
package radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import com.google.android.material.resources.MaterialResources;

import app.styleables.StyleableIds;

import com.google.android.material.internal.ThemeEnforcement;

import app.utils.ArgumentUtils;

import ua.mvs.vfx.R;

/**
 * A radio button that can tint its button with colors derived from the theme's
 * colorControlActivated, colorOnSurface and colorSurface attributes.
 */
public class TintedRadioButton extends AppCompatRadioButton {
  /**
   * Rows are matched in order and the first row that fits the view's state wins; a negated
   * attribute means that state must be absent. The row order must match the order of the colors
   * array.
   */
  public static final int[][] STATE_COLORS =
      new int[][] {
        new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
      };
  public boolean useMaterialThemeColors;
  public ColorStateList materialTintList;

  public TintedRadioButton(Context context, AttributeSet attrs) {
    super(
        MaterialThemeOverlay.wrap(
            context,
            attrs,
            R.attr.radioButtonStyle,
            R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
        attrs,
        R.attr.radioButtonStyle);
    // Reassigned so attributes are read through the overlay-wrapped context the superclass
    // received, not the caller's.
    context = getContext();
    TypedArray a =
        ThemeEnforcement.obtainStyledAttributes(
            context,
            attrs,
                R.styleable.MaterialRadioButton,
            R.attr.radioButtonStyle,
            R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
    // The styleable's indices of the button tint and of whether to use the theme's colors
    if (a.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
      setButtonTintList(
          MaterialResources.getColorStateList(context, a, R.styleable.MaterialRadioButton_buttonTint));
    }
    useMaterialThemeColors =
        a.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
    // Recycling hands the TypedArray back for reuse, so it must come after the last read.
    a.recycle();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // An explicit tint, such as one set from buttonTint in the constructor, wins: theme colors are
    // applied only when no tint list is set.
    if (useMaterialThemeColors && getButtonTintList() == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    // Turning the flag off clears any tint, including an explicit one.
    ColorStateList colorStateList = useMaterialThemeColors ? getMaterialThemeColorsTintList() : null;
    setButtonTintList(colorStateList);
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    // Cached after the first build, so theme changes made after that are not picked up.
    if (materialTintList != null) {
      return materialTintList;
    }
    int colorControlActivated =
        ArgumentUtils.resolveColorAttr(
            this, R.attr.colorControlActivated);
    int colorOnSurface =
        ArgumentUtils.resolveColorAttr(
            this, R.attr.colorOnSurface);
    int colorSurface =
        ArgumentUtils.resolveColorAttr(this, R.attr.colorSurface);
    final int[][] STATE_COLORS = TintedRadioButton.STATE_COLORS;
    int[] colors = new int[STATE_COLORS.length];
    // Checked
    colors[0] =
        ArgumentUtils.blendColors(
            colorSurface, colorControlActivated, 1.0f);
    // Unchecked
    colors[1] =
        ArgumentUtils.blendColors(
            colorSurface, colorOnSurface, 0.54f);
    // Disabled-checked
    colors[2] =
        ArgumentUtils.blendColors(
            colorSurface, colorOnSurface, 0.38f);
    // Disabled-unchecked
    colors[3] =
        ArgumentUtils.blendColors(
            colorSurface, colorOnSurface, 0.38f);
    // A disabled, checked button skips rows 0 and 1 and matches row 2, so it takes colors[2].
    materialTintList = new ColorStateList(STATE_COLORS, colors);
    return materialTintList;
  }
}
