package app.search;

import android.app.Application;

import androidx.lifecycle.s_2;

import app.fines.BaseViewModel;
import app.ui.SingleUseValue;
import app.ui.TransportUi;

/**
 * SearchClickListener posts to at most one of these per click: either an error or the transport.
 */
public final class SearchViewModel extends BaseViewModel {
    public final s_2<SingleUseValue<String>> plateErrorMessage = new s_2<>();
    public final s_2<SingleUseValue<String>> docErrorMessage = new s_2<>();
    public final s_2<SingleUseValue<TransportUi>> submitResult = new s_2<>();


    public SearchViewModel(Application app) {
        super(app);
    }
}
