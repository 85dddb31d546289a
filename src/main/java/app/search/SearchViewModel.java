/*
 * Holds the search screen's three output streams, each value wrapped in SingleUseValue: the plate
 * error, the document error and the accepted TransportUi. SearchClickListener writes them with
 * setValue, which LiveData allows only on the main thread.
 */
package app.search;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.fines.BaseViewModel;
import app.ui.SingleUseValue;
import app.ui.TransportUi;

public final class SearchViewModel extends BaseViewModel {
    public final MutableLiveData<SingleUseValue<String>> plateErrorMessage = new MutableLiveData<>();
    public final MutableLiveData<SingleUseValue<String>> docErrorMessage = new MutableLiveData<>();
    public final MutableLiveData<SingleUseValue<TransportUi>> submitResult = new MutableLiveData<>();


    public SearchViewModel(Application app) {
        super(app);
    }
}
