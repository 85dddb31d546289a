/*
 * Holds the fines screen's data and builds the bundle that passes one resolution to other screens.
 * createResolutionBundle looks up the resolution by the fine's position, so fine.position must be
 * a valid index into resolutions; otherwise ArrayList.get throws IndexOutOfBoundsException.
 */
package app.fines2;

import android.app.Application;
import android.os.Bundle;

import com.daltedor.domain.models.http.ResolutionResponse;

import app.fines.BaseViewModel;
import app.ui.FineUi;
import androidx.core.os.BundleKt;

import data.http.HttpRepository;
import data.http.ResolutionStore;

import java.util.ArrayList;
import java.util.List;
import kotlin.Pair;

public final class FinesViewModel extends BaseViewModel {

    public FinesViewModel(Application app) {
        super(app);
    }

    public final HttpRepository responseMapper = new HttpRepository();
    public List<FineUi> visibleFines;
    /**
     * Filled elsewhere, then read by index here and filtered by plate in the event handler.
     */
    public final List<ResolutionResponse> resolutions = new ArrayList<>();
    public List<FineUi> fines;
    public final ResolutionStore subscriptionMapper = new ResolutionStore();

    public final Bundle createResolutionBundle(FineUi fine) {

        Bundle bundle = BundleKt.bundleOf(new Pair<String, ResolutionResponse>("BundleResolution", this.resolutions.get(fine.position)));
        return bundle;
    }
}
