package auto

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import app.fines.BaseViewModel
import app.ui.TransportUi

/** The transport screen: [state] carries the removal's result and the errors. */
class AutoViewModel(app: Application) : BaseViewModel(app) {

    val state = MediatorLiveData<Any?>().apply {
        addSource(errorLiveData) { value = it }
    }

    /** Unsubscribes the transport; its answer arrives on [state]. */
    fun remove(transport: TransportUi?) {
        val result = removeTransport(transport)
        state.addSource(result) {
            state.value = it
            state.removeSource(result)
        }
    }
}
