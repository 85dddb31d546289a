/*
 * Elevation and padding behaviour for the floating action button on API 21 and later. On API 21
 * itself, elevation and translationZ are set directly each time the drawable state changes. On
 * later levels, onDrawableStateChanged does nothing and onElevationsChanged builds a
 * StateListAnimator from the three elevation values. Padding follows the compat-padding setting
 * and the accessibility bounds check, and it is reapplied when shouldAddPadding allows.
 */
package com.google.android.material.floatingactionbutton;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButtonImpl;

import com.google.android.material.shadow.ShadowViewDelegate;

import java.util.ArrayList;

public class FabLollipopImpl extends FloatingActionButtonImpl {
    public FabLollipopImpl(FloatingActionButton floatingActionButton, ShadowViewDelegate shadowDelegate) {
        super(floatingActionButton, shadowDelegate);
    }

    /**
     * Sets elevation instantly and animates translationZ over 100 ms, both started together with
     * the shared elevation interpolator; used for each entry of the state list.
     */
    public final Animator createAnimator(float elevation, float translationZ) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(this.view, "elevation", new float[]{elevation}).setDuration(0L)).with(ObjectAnimator.ofFloat(this.view, View.TRANSLATION_Z, new float[]{translationZ}).setDuration(100L));
        animatorSet.setInterpolator(ELEVATION_ANIM_INTERPOLATOR);
        return animatorSet;
    }

    @Override
    public void getPadding(Rect rect) {
        if (this.shadowViewDelegate.isCompatPaddingEnabled()) {
            super.getPadding(rect);
        } else if (!shouldExpandBoundsForA11y()) {
            // Insets are negative half the button size on every side; for example, a size of 56
            // gives -28. With bounds expanded for accessibility, they are all zero instead.
            int sizeDimension = (0 - this.view.getSizeDimension()) / 2;
            rect.set(sizeDimension, sizeDimension, sizeDimension, sizeDimension);
        } else {
            rect.set(0, 0, 0, 0);
        }
    }

    @Override
    public boolean shouldAddPadding() {
        // False exactly when getPadding would set a zero rect: no compat padding and bounds
        // expanded for accessibility.
        return this.shadowViewDelegate.isCompatPaddingEnabled() || !shouldExpandBoundsForA11y();
    }

    @Override
    public float getElevation() {
        return this.view.getElevation();
    }

    @Override
    public void jumpDrawableToCurrentState() {
    }

    @Override
    public void onCompatShadowChanged() {
        updatePadding();
    }

    @Override
    public void onDrawableStateChanged(int[] state) {
        float f;
        if (Build.VERSION.SDK_INT == 21) {
            // A disabled button gets zero elevation and zero translationZ; when enabled, pressed
            // wins over focus or hover.
            if (this.view.isEnabled()) {
                this.view.setElevation(this.elevation);
                if (this.view.isPressed()) {
                    f = this.pressedTranslationZ;
                } else if (this.view.isFocused() || this.view.isHovered()) {
                    f = this.hoveredFocusedTranslationZ;
                } else {
                    f = 0.0f;
                }
            } else {
                this.view.setElevation(0.0f);
                f = 0.0f;
            }
            this.view.setTranslationZ(f);
        }
    }

    @Override
    public void onElevationsChanged(float elevation, float hoveredFocusedTranslationZ, float pressedTranslationZ) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt == 21) {
            // On this level, elevation is applied by onDrawableStateChanged rather than by an
            // animator, so only a state refresh is requested.
            this.view.refreshDrawableState();
        } else {
            StateListAnimator stateListAnimator = new StateListAnimator();
            // A StateListAnimator runs the first entry whose state set matches, so order matters.
            // Pressed comes before the hovered and focused entries, and the plain enabled entry
            // catches the rest. The empty set comes last, so it covers a disabled button with zero
            // values.
            stateListAnimator.addState(FloatingActionButtonImpl.PRESSED_ENABLED_STATE_SET, createAnimator(elevation, pressedTranslationZ));
            stateListAnimator.addState(FloatingActionButtonImpl.HOVERED_FOCUSED_ENABLED_STATE_SET, createAnimator(elevation, hoveredFocusedTranslationZ));
            stateListAnimator.addState(FloatingActionButtonImpl.FOCUSED_ENABLED_STATE_SET, createAnimator(elevation, hoveredFocusedTranslationZ));
            stateListAnimator.addState(FloatingActionButtonImpl.HOVERED_ENABLED_STATE_SET, createAnimator(elevation, hoveredFocusedTranslationZ));
            AnimatorSet animatorSet = new AnimatorSet();
            ArrayList arrayList = new ArrayList();
            arrayList.add(ObjectAnimator.ofFloat(this.view, "elevation", new float[]{elevation}).setDuration(0L));
            // On API 22 to 24, an extra 100 ms step animates translationZ to its current value,
            // holding it unchanged for that time before the drop to zero.
            if (sdkInt >= 22 && sdkInt <= 24) {
                FloatingActionButton floatingActionButton = this.view;
                arrayList.add(ObjectAnimator.ofFloat(floatingActionButton, View.TRANSLATION_Z, new float[]{floatingActionButton.getTranslationZ()}).setDuration(100L));
            }
            arrayList.add(ObjectAnimator.ofFloat(this.view, View.TRANSLATION_Z, new float[]{0.0f}).setDuration(100L));
            animatorSet.playSequentially((Animator[]) arrayList.toArray(new Animator[0]));
            animatorSet.setInterpolator(ELEVATION_ANIM_INTERPOLATOR);
            stateListAnimator.addState(FloatingActionButtonImpl.ENABLED_STATE_SET, animatorSet);
            stateListAnimator.addState(FloatingActionButtonImpl.EMPTY_STATE_SET, createAnimator(0.0f, 0.0f));
            this.view.setStateListAnimator(stateListAnimator);
        }
        if (shouldAddPadding()) {
            updatePadding();
        }
    }

    @Override
    public void setRippleColor(ColorStateList colorStateList) {
    }

    /**
     * No-op here, so rotation changes reported by ShadowPreDrawListener cause no work when its
     * impl is this class.
     */
    @Override
    public void updateFromViewRotation() {
    }
}
