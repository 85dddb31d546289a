/*
 * Updates the resolution screen from LiveData values, with the branch chosen by the type given at
 * construction. Type 0 replaces the content with a line of joined strings, and type 1 fills every
 * detail view from a ResolutionResponse. Type 2 saves a check file's bytes in the background, and
 * any other type reacts to the resulting Uri. Type 2 observes a new LiveData with a type-3
 * instance of this class, so the save result comes back through this same class. Each branch casts
 * the value to the type it expects, so a value of another type throws ClassCastException.
 */
package app.resolution

import android.net.Uri
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.parser.MediaState
import app.parser.joinWithSpaces
import app.ui.SingleUseValue
import com.daltedor.domain.models.http.MediaResponse
import com.daltedor.domain.models.http.ResolutionResponse
import com.daltedor.ui.base.BaseActivity
import com.daltedor.ui.resolution.ResolutionFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ua.mvs.vfx.R

// One observer class for the resolution screen; type selects which value it handles
class ResolutionObserver(val fragment: ResolutionFragment, val type: Int) : Observer<Any?> {

	override fun onChanged(value: Any?) {
		when (type) {

			0 -> {

				// The pair's first element is ignored; a null result returns early and leaves the
				// views unchanged.
				val (_, data) = (value as SingleUseValue<*>).take() as Pair<*, *>?
                ?: return

				// The loading state is cleared, the content is hidden and only the info text stays
				// visible.
				fragment.hideActivityOverlay()

				fragment.loadingBar.hide()
				fragment.loadingBar.visibility = GONE
				fragment.allContentView.visibility = GONE
				fragment.resolutionInfo.visibility = VISIBLE
				// The data must be a List<String>; it is shown as one string joined by spaces.
				@Suppress("UNCHECKED_CAST")
				fragment.resolutionInfo.text = (data as List<String>).joinWithSpaces()
			}

			1 -> {

				val response = value as ResolutionResponse

				fragment.loadingBar.hide()
				fragment.loadingBar.visibility = GONE
				fragment.resolutionInfo.visibility = GONE
				fragment.allContentView.visibility = VISIBLE

				fragment.violationView.text = response.getResolutionViewText(fragment.resources)
				fragment.typeView.text = response.getTypeViewText(fragment.resources)
				fragment.violationPaidView.backgroundTintList = response.getPaidStatusViewTextColor(fragment.requireContext())
				fragment.violationPaidView.text = response.getPaidStatusViewText(fragment.resources)
				fragment.dateTimeView.text = response.getDateTimeViewText()
				fragment.coordinatesView.setOnClickListener(ResolutionClickListener(fragment, 2))

				// The sub-type view is made visible only when a sub-status text exists; otherwise
				// it keeps its current state.
				response.getPaidSubStatusViewText(fragment.resources)?.let { subState ->
					fragment.subTypeView.text = subState
                    fragment.subTypeView.visibility = VISIBLE
				}

				// A new adapter, and so a new listener and transition gate, is built each time.
				// The list then scrolls to MediaState.currentPosition with a 100 px offset, so
				// returning from the viewer shows the last opened item.
				response.media?.let { mediaList ->
					fragment.photosRecycler.apply {

						isNestedScrollingEnabled = false

						val layoutManager = LinearLayoutManager(fragment.context, RecyclerView.HORIZONTAL, false)
						this.layoutManager = layoutManager

						val adapter = MediaAdapter(fragment, false)
						this.adapter = adapter
						adapter.setItems(mediaList.toList())

						layoutManager.apply {
							scrollToPositionWithOffset(MediaState.currentPosition, 100)
						}
					}
				}

				fragment.brandView.text = response.vehicleBrand
				fragment.modelView.text = response.vehicleModel
				fragment.plateView.text = response.vehiclePlate
				fragment.violationDetailView.text = response.violationText

				// Both sums get the currency string appended after a space.
				val currencyAppend = fragment.getString(R.string.uah_append)
				val amount = "${response.getDueDataToView()} $currencyAppend"
				val paid = "${response.getAmountDataToView()} $currencyAppend"
				fragment.sumView.text = paid
				fragment.dueView.text = amount

				// The pay state sets which payment views appear. State 1 hides the button and
				// shows the paid label. State 2 shows the discount row, and states 3 and 9 show
				// the full-amount label. States 4, 5 and 10 hide the button and the due views. Any
				// other value leaves the layout as inflated.
				when (response.payState) {
					1 -> {
						fragment.paymentButton.visibility = GONE
						fragment.dueHeaderView.text = "${fragment.getString(R.string.paid_status_text)} :"
					}

					2 -> {
						fragment.dueHeaderView.text = fragment.getString(R.string.amount_privilege_to_pay)
						val discount = "${response.getDiscountDataToView()} $currencyAppend"
						fragment.discountLayout.visibility = VISIBLE
						fragment.discountView.text = discount
					}

					3,
					9,
					-> {
						fragment.dueHeaderView.text = fragment.getString(R.string.amount_full_to_pay)
					}

					4,
					5,
					10,
					-> {
						fragment.paymentButton.visibility = GONE
						fragment.dueHeaderView.visibility = GONE
						fragment.dueView.visibility = GONE
					}
				}

				// The check button is only ever made visible here, never hidden.
				if (response.isPaidHere) {
					fragment.getCheck.visibility = VISIBLE
				}
			}

			2 -> {

				// A null response only hides the overlay.
				val response: MediaResponse? = value as MediaResponse?

				fragment.hideActivityOverlay()

				if (response != null) {
					val viewModel = fragment.viewModel
					val byteArray = response.byteArray
					val context = fragment.requireContext()
					// A new LiveData is made for each save. The save runs on the IO dispatcher in
					// GlobalScope, outside the fragment's lifecycle. Its result is observed on
					// viewLifecycleOwner, so it is delivered only while the view exists.
					val liveData = MutableLiveData<SingleUseValue<Uri>>()
					GlobalScope.launch(Dispatchers.IO) {
						viewModel.saveCheckFile(byteArray, liveData, context)
					}
					// Type 3 falls into the else branch, which handles the saved Uri.
					liveData.observe(fragment.viewLifecycleOwner, ResolutionObserver(fragment, 3))
				}
			}

			else -> {

				// A null Uri does nothing. Uri.EMPTY shows the save-error toast. Any other Uri
				// opens the image through the activity, which must be a BaseActivity, and then
				// shows the downloaded toast.
				val uri = (value as SingleUseValue<*>).take() as Uri?
				if (uri != null) {
					if (uri == Uri.EMPTY) {
						Toast.makeText(fragment.context, R.string.save_file_error, Toast.LENGTH_LONG).show()
					} else {
						(fragment.activity as BaseActivity).openImage(uri)
						fragment.showCustomToast(fragment.requireView(), fragment.getString(R.string.info_receipt_downloaded))
					}
				}
			}
		}
	}
}
