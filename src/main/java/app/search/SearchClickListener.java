/*
 * Serves two buttons of the search screen, picked by mode. Mode 0 checks the plate and document
 * fields and posts either an error or a submission to SearchViewModel; any other mode opens the
 * overflow popup menu. The listener holds only the fragment and mode and reads the views on each
 * click, so it uses the text as it stands at that moment.
 */
package app.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.lifecycle.MutableLiveData;

import app.ui.SingleUseValue;
import app.ui.TransportUi;

import kotlin.text.StringsKt;

import com.daltedor.ui.search.SearchFragment;

import ua.mvs.vfx.R;

public final class SearchClickListener implements View.OnClickListener {
    public final int mode;

    public final SearchFragment fragment;

    @Override
    public final void onClick(android.view.View view) {
        switch (mode) {
            case 0: {
                SearchFragment fragment = this.fragment;
                SearchViewModel viewModel = fragment.viewModel;
                EditText documentView = fragment.documentEdit;
                // Both inputs are trimmed first, so text made only of spaces counts as empty.
                String doc = StringsKt.trim(documentView.getText().toString()).toString();
                EditText autoNumberView = fragment.autoNumberEdit;
                String plate = StringsKt.trim(autoNumberView.getText().toString()).toString();
                MutableLiveData<SingleUseValue<String>> target;
                SingleUseValue<String> event;
                // The plate is checked before the document. An empty plate with a filled document
                // fires only plateErrorMessage, and a filled plate with an empty document fires
                // only docErrorMessage, so a click posts at most one error.
                if (TextUtils.isEmpty(plate)) {
                    target = viewModel.plateErrorMessage;
                    String message = viewModel.application.getString(R.string.field_empty_error);
                    event = new SingleUseValue<>(message);
                } else {
                    if (!TextUtils.isEmpty(doc)) {
                        // 983 marks every argument but the plate and the document as default
                        TransportUi transport = new TransportUi(0, null, null, plate, null, doc, null, null, null,
                                false, 983);
                        // Returning here skips the shared error post below, so a valid click emits
                        // only the submission.
                        viewModel.submitResult.setValue(new SingleUseValue<>(transport));
                        return;
                    }
                    target = viewModel.docErrorMessage;
                    String message = viewModel.application.getString(R.string.field_empty_error);
                    event = new SingleUseValue<>(message);
                }
                // The branch that found the empty field set both target and event.
                target.setValue(event);
                break;
            }
            default: {
                SearchFragment fragment = this.fragment;
                // No menu is shown while getContext() returns null.
                if (fragment.getContext() != null) {
                    Context context = fragment.getContext();
                    // The popup is anchored to the clicked view and gets its item listener before
                    // it is inflated and shown.
                    PopupMenu menu = new PopupMenu(context, view);
                    menu.setOnMenuItemClickListener(new OverflowMenuItemListener(fragment));
                    menu.inflate(R.menu.toolbar_menu);
                    menu.show();
                }
            }
        }
    }

    /**
     * Mode 0 selects validation; any other value selects the menu.
     */
    public SearchClickListener(SearchFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
}
