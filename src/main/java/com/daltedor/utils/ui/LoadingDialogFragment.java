/*
 * Shows a dialog that hosts a LoadingView and cannot be dismissed by the user. On view creation,
 * the spinner scales from zero to full size and its arc animation is switched on. showHide is set
 * to true whenever the view is built, and it is saved and restored across recreation under the
 * "SaveShowHide" key.
 */
package com.daltedor.utils.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import ua.mvs.vfx.R;

public class LoadingDialogFragment extends DialogFragment {

    public LoadingView loadingView;
    public boolean showHide;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_loading_dialog, container, false);
        loadingView = rootView.findViewById(R.id.loadingView);
        TextView textView = rootView.findViewById(R.id.loadingText);
        // Scale the spinner in, then start its arc animation
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(loadingView, "scaleX", 0.0f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(loadingView, "scaleY", 0.0f, 1.0f);
        scaleX.setDuration(300L);
        scaleX.setInterpolator(new LinearInterpolator());
        scaleY.setDuration(300L);
        scaleY.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes use the same 300 ms linear timing, so the view grows evenly about its default
        // pivot at the centre.
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
        // onDraw returns early while animating is false; setting it and invalidating starts the
        // self-repeating arc frames.
        loadingView.animating = true;
        loadingView.invalidate();
        showHide = true;
        // With cancelable false, Back and outside taps do not close the dialog, so it must be
        // dismissed in code.
        setCancelable(false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The restored value is overwritten with true in onCreateView whenever the view is
        // rebuilt.
        if (savedInstanceState != null) {
            showHide = savedInstanceState.getBoolean("SaveShowHide", false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("SaveShowHide", showHide);
    }
}
