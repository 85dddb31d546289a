/*
 * Pre-draw hook that calls updateFromViewRotation on the button implementation whenever the view's
 * rotation differs from the last value seen.
 */
package com.google.android.material.floatingactionbutton;

import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButtonImpl;

public class ShadowPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final FloatingActionButtonImpl impl;

    public ShadowPreDrawListener(FloatingActionButtonImpl impl) {
        this.impl = impl;
    }

    /** The rotation seen at the last draw. */
    private float lastRotation;

    @Override
    public boolean onPreDraw() {
        FloatingActionButtonImpl impl = this.impl;
        float rotation = impl.view.getRotation();
        // lastRotation starts at 0, so the first pass only triggers for a non-zero rotation.
        // Returning true below always lets the frame draw.
        if (this.lastRotation != rotation) {
            this.lastRotation = rotation;
            impl.updateFromViewRotation();
        }
        return true;
    }
}
