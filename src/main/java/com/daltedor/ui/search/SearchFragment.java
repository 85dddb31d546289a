/*
 * Builds a search screen with two capital-letter text fields, a submit button and a menu view,
 * backed by a SearchViewModel scoped to this fragment. onCreateView inflates the layout and stores
 * it in rootView before anything else, because every later lookup goes through that field. It then
 * wires four LiveData streams (docErrorMessage, plateErrorMessage, submitResult and isLoading) to
 * observers tied to the view lifecycle. onResume and onPause add and remove a global-layout
 * keyboard listener in pairs, and viewCache12 is emptied when the view is torn down.
 */
package com.daltedor.ui.search;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.fines.BaseViewModel;
import app.fines.KeyboardVisibilityListener;
import app.parser.ClearIconInstaller;
import app.search.SearchClickListener;
import app.search.SearchFocusListener;
import app.search.SearchObserver;
import app.search.SearchViewModel;
import app.ui.handlers.ActionHandler;

import com.google.android.material.textfield.TextInputLayout;
import com.daltedor.ui.base.BaseFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import util.Serializer;
import kotlin.jvm.internal.Intrinsics;

import ua.mvs.vfx.R;

public final class SearchFragment extends BaseFragment {
    public static final int INITIAL_STATE = 0;

    /**
     * Created afresh in each onResume and removed in the following onPause; it is null until the
     * first onResume, so onPause depends on that order or it throws.
     */
    public ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    public View rootView;
    public View menuView;
    public ViewGroup hideShow;
    public Button submitButton;
    public TextInputLayout autoNumberLayout;
    public EditText autoNumberEdit;
    public TextInputLayout documentLayout;
    public EditText documentEdit;
    /**
     * Nothing in this class assigns it; onPause resets it to null on every pause.
     */
    public EditText activeEdit;
    public SearchViewModel viewModel;
    /**
     * Map from view id to view; it is emptied in both onDestroyView and clearViewCache, so it
     * holds no views from a destroyed layout.
     */
    public Map<Integer, View> viewCache12 = new LinkedHashMap<>();

    /**
     * Views must be looked up only after rootView is set, and listeners only after their fields
     * are filled; the method returns the same rootView it inflated.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here as well would add it twice.
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…search, container, false)");
        this.rootView = view;
        // ViewModelProvider(this) scopes the model to this fragment, so the same SearchViewModel
        // instance, and its LiveData, survives configuration changes.
        ViewModel viewModel = new ViewModelProvider(this).get(
                SearchViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(this).…rchViewModel::class.java)");
        this.viewModel = (SearchViewModel) viewModel;
        // Each observer uses getViewLifecycleOwner, so it is dropped when the view is destroyed
        // and a recreated view does not collect duplicate observers. Each SearchObserver receives
        // the fragment and a distinct index (0, 1 or 2), one per LiveData stream.
        this.viewModel.docErrorMessage.observe(getViewLifecycleOwner(),
                new SearchObserver(this, 0));
        // The field was just assigned from a value checked non-null, so this
        // uninitialized-property branch cannot run here; the same holds for the repeated checks
        // below.
        SearchViewModel searchViewModel2 = this.viewModel;
        if (searchViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        searchViewModel2.plateErrorMessage.observe(getViewLifecycleOwner(),
                new SearchObserver(this, 1));
        SearchViewModel searchViewModel3 = this.viewModel;
        if (searchViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        searchViewModel3.submitResult.observe(getViewLifecycleOwner(),
                new SearchObserver(this, 2));
        // A single AccelerateDecelerateInterpolator instance is handed to the ActionHandler that
        // reacts to isLoading.
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        // The assignment compiles only because SearchViewModel is a BaseViewModel subtype, which
        // is where isLoading is declared.
        BaseViewModel baseViewModel2 = this.viewModel;
        if (baseViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        baseViewModel2.isLoading.observe(getViewLifecycleOwner(),
                new ActionHandler(this, interpolator));
        View view2 = this.rootView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            throw null;
        }
        // Each lookup is cast straight to its widget type. A layout without the id fails the
        // not-null check, and a different widget type fails with ClassCastException.
        View findViewById = view2.findViewById(R.id.submit);
        Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById(R.id.submit)");
        this.submitButton = (Button) findViewById;
        View view3 = this.rootView;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            throw null;
        }
        View findViewById2 = view3.findViewById(R.id.autoNumber);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "rootView.findViewById(R.id.autoNumber)");
        this.autoNumberEdit = (EditText) findViewById2;
        View view4 = this.rootView;
        if (view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            throw null;
        }
        View findViewById3 = view4.findViewById(R.id.autoNumberParent);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "rootView.findViewById(R.id.autoNumberParent)");
        this.autoNumberLayout = (TextInputLayout) findViewById3;
        View view5 = this.rootView;
        if (view5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            throw null;
        }
        View findViewById4 = view5.findViewById(R.id.document);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "rootView.findViewById(R.id.document)");
        this.documentEdit = (EditText) findViewById4;
        View view6 = this.rootView;
        if (view6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            throw null;
        }
        View findViewById5 = view6.findViewById(R.id.documentParent);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "rootView.findViewById(R.id.documentParent)");
        this.documentLayout = (TextInputLayout) findViewById5;
        View view7 = this.rootView;
        if (view7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            throw null;
        }
        View findViewById6 = view7.findViewById(R.id.menu);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "rootView.findViewById(R.id.menu)");
        this.menuView = findViewById6;
        View view8 = this.rootView;
        if (view8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            throw null;
        }
        View findViewById7 = view8.findViewById(R.id.emblem);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "rootView.findViewById(R.id.emblem)");
        ImageView imageView = (ImageView) findViewById7;
        View view9 = this.rootView;
        if (view9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            throw null;
        }
        View findViewById8 = view9.findViewById(R.id.hideShow);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "rootView.findViewById(R.id.hideShow)");
        this.hideShow = (ViewGroup) findViewById8;
        View view10 = this.rootView;
        if (view10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            throw null;
        }
        View findViewById9 = view10.findViewById(R.id.warningSearchText);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "rootView.findViewById(R.id.warningSearchText)");
        // The warning TextView is not kept in a field; it is only passed once to
        // Serializer.setupWarningText.
        Serializer.setupWarningText((TextView) findViewById9);
        EditText editText = this.documentEdit;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("documentView");
            throw null;
        }
        // Both text fields get a clear button through ClearIconInstaller, with both optional
        // arguments passed as null.
        ClearIconInstaller.attachClearButton(editText, null, null);
        EditText editText2 = this.autoNumberEdit;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("autoNumberView");
            throw null;
        }
        ClearIconInstaller.attachClearButton(editText2, null, null);
        EditText editText3 = this.autoNumberEdit;
        if (editText3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("autoNumberView");
            throw null;
        }
        // The same listener classes serve several views and tell them apart by index: focus uses 0
        // for the auto-number field and 1 for the document field, and clicks use 0 for submit and
        // 1 for the menu.
        editText3.setOnFocusChangeListener(new SearchFocusListener(this, 0));
        EditText editText4 = this.documentEdit;
        if (editText4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("documentView");
            throw null;
        }
        editText4.setOnFocusChangeListener(new SearchFocusListener(this, 1));
        Button button = this.submitButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("submitBtn");
            throw null;
        }
        button.setOnClickListener(new SearchClickListener(this, 0));
        View view11 = this.menuView;
        if (view11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menu");
            throw null;
        }
        view11.setOnClickListener(new SearchClickListener(this, 1));
        EditText editText5 = this.autoNumberEdit;
        if (editText5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("autoNumberView");
            throw null;
        }
        // CAP_CHARACTERS is a hint to the soft keyboard to start in all-caps; it does not convert
        // pasted or hardware-keyboard text to upper case.
        editText5.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_CLASS_TEXT);
        EditText editText6 = this.documentEdit;
        if (editText6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("documentView");
            throw null;
        }
        editText6.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_CLASS_TEXT);
        // rootView was assigned at the start of this method, so the throwing path after this block
        // is not reached.
        View view12 = this.rootView;
        if (view12 != null) {
            return view12;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rootView");
        throw null;
    }

    /**
     * The cache is cleared after the superclass tears the view down, so the next onCreateView
     * starts with an empty map.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache12.clear();
    }

    /**
     * Removes exactly the listener stored by the last onResume. If keyboardListener was never set,
     * the method throws instead of skipping the removal.
     */
    @Override
    public void onPause() {
        super.onPause();
        View view = this.rootView;
        if (view != null) {
            ViewTreeObserver.OnGlobalLayoutListener listener = this.keyboardListener;
            if (listener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("listenerKeyboard");
                throw null;
            }
            view.getViewTreeObserver().removeOnGlobalLayoutListener(
                    listener);
            // Resetting here means no field stays recorded as active across a pause.
            this.activeEdit = null;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            throw null;
        }
    }

    /**
     * Pairs with onPause. Each resume builds a new KeyboardVisibilityListener over rootView and
     * the view model and registers it, and the matching pause removes it, so only one is attached
     * at a time.
     */
    @Override
    public void onResume() {
        super.onResume();
        SearchViewModel searchViewModel = this.viewModel;
        if (searchViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        View view = this.rootView;
        if (view != null) {
            this.keyboardListener = new KeyboardVisibilityListener(view,
                    searchViewModel);
            View view2 = this.rootView;
            if (view2 != null) {
                view2.getViewTreeObserver().addOnGlobalLayoutListener(
                        this.keyboardListener);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("rootView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            throw null;
        }
    }

    /**
     * BaseFragment hook that empties the same map onDestroyView clears.
     */
    @Override
    public void clearViewCache() {
        this.viewCache12.clear();
    }
}
