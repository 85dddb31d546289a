/*
 * Base activity of the app's screens: it asks for location and storage permissions and routes
 * outcomes through a PermissionHelper, shows and hides a tagged loading dialog, fills the action
 * bar with a transport header, and decides when to show the rating prompt. Callers set
 * permissionHelper first; with it null, grants and denials are dropped. onPermissionDenied stamps
 * each refused permission in shared preferences for a day.
 */
package com.daltedor.ui.base

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.fines.BaseViewModel
import app.fines.RateMeObserver
import app.fines.RatingChangeListener
import app.permission.PermissionHelper
import app.ui.TransportUi
import app.utils.CoreUtils
import com.bumptech.glide.Glide
import com.daltedor.domain.models.pref.RateMeProcess
import com.daltedor.utils.ui.LoadingDialogFragment
import com.google.gson.Gson
import payment.OnBackPressedListener
import ua.mvs.vfx.R
import java.io.File

/** The base of every screen: permissions, loading overlay, transport header, rate-me prompt. */
open class BaseActivity : AppCompatActivity() {

    @JvmField
    var permissionHelper: PermissionHelper? = null

    /**
     * Remembers the last request so onPermissionDenied marks exactly those permissions.
     */
    private var requestedPermissions: Array<String> = emptyArray()

    /**
     * Registered while the activity is being built, because the activity result API refuses
     * registration once it has started.
     */
    @JvmField
    val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            RateMeObserver(this, 0).onActivityResult(result)
            // Only a non-empty result with every permission granted counts; a partial or empty
            // result (a dismissed dialog) reaches no path here.
            if (result.isNotEmpty() && result.values.all { it }) permissionHelper?.onResult(true)
        }

    var menuView: View? = null
    @JvmField
    var transport: TransportUi? = null
    var backPressedListener: OnBackPressedListener? = null

    open fun findCachedView(id: Int): View? = findViewById(id)

    private fun granted(permission: String) =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    private fun request(vararg permissions: String) {
        requestedPermissions = arrayOf(*permissions)
        permissionLauncher.launch(requestedPermissions)
    }

    fun requestFineLocation() {
        // Either location grant is enough; then the helper is marked and told at once, with no
        // system dialog.
        if (granted(Manifest.permission.ACCESS_FINE_LOCATION) || granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissionHelper?.locationGranted = true
            permissionHelper?.notifyListeners(true)
        } else {
            request(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    fun requestStorage() {
        // Above Android 9 (API 28) storage is never requested and the grant path runs at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P || granted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            onPermissionGranted()
        } else {
            request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    fun onPermissionGranted() {
        permissionHelper?.notifyListeners(true)
    }

    /** A refused permission is not asked for again for a day (MainActivity reads the time). */
    fun onPermissionDenied() {
        val prefs = getSharedPreferences("permissions", Context.MODE_PRIVATE).edit()
        // Stores now plus 86,400,000 ms under each requested permission name.
        requestedPermissions.forEach { prefs.putLong(it, System.currentTimeMillis() + DAY_MS) }
        prefs.apply()
        permissionHelper?.onResult(false)
    }

    /**
     * Shows the rating prompt when it is due: never after a vote, a week after a low mark (a
     * month when it came after a payment), at once when the user never rated.
     */
    fun setupRateMe(viewModel: BaseViewModel, afterPayment: Boolean) {
        // A missing or unreadable saved state becomes a fresh NOT_STARTED process, which counts as
        // due.
        val process = CoreUtils.getRate(this)?.let {
            try { Gson().fromJson(it, RateMeProcess::class.java) } catch (e: Exception) { null }
        } ?: RateMeProcess(RateMeProcess.Status.NOT_STARTED.status, "", "1.9.0")
        val due = when (process.getStatus()) {
            RateMeProcess.Status.VOTED -> false
            RateMeProcess.Status.REPEATABLE -> if (afterPayment) process.olderMouth() else process.olderWeek()
            else -> true
        }
        // Screens without a rating bar never get the prompt.
        if (!due || findCachedView(R.id.ratingBar) == null) return
        (findCachedView(R.id.ratingBar) as RatingBar).onRatingBarChangeListener = RatingChangeListener(viewModel, this)
        // A LiveData already holding the process delivers it to the observer once this activity
        // starts.
        MutableLiveData(process).observe(this, RateMeObserver(this, 1))
    }

    fun showLoading() {
        // The tag check stops a second dialog from stacking; the state check skips showing after
        // the state is saved, when the commit would throw.
        if (supportFragmentManager.findFragmentByTag(LOADING_TAG) == null && !supportFragmentManager.isStateSaved) {
            LoadingDialogFragment().show(supportFragmentManager, LOADING_TAG)
        }
    }

    /**
     * Allowing state loss lets this work after the state is saved; with no dialog shown nothing
     * happens.
     */
    fun dismissLoading() {
        (supportFragmentManager.findFragmentByTag(LOADING_TAG) as? LoadingDialogFragment)?.dismissAllowingStateLoss()
    }

    fun hideKeyboard() {
        val view = currentFocus ?: window.decorView
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** The transport header in the action bar; fragments show it only on a transport's fines. */
    fun setupToolbar() {
        val actionBar = supportActionBar ?: return
        actionBar.setDisplayShowCustomEnabled(true)
        // Inflated with the action bar's themed context; headerMenu is kept for callers.
        actionBar.customView = LayoutInflater.from(actionBar.themedContext).inflate(R.layout.action_bar_transport, null)
        menuView = actionBar.customView.findViewById(R.id.headerMenu)
    }

    fun bindTransport(t: TransportUi) {
        transport = t
        // The transport is stored even when there is no header yet.
        val header = supportActionBar?.customView ?: return
        header.findViewById<TextView>(R.id.headerTitle).text = t.nameLocal?.takeIf { it.isNotEmpty() } ?: t.vehiclePlate
        val icon = header.findViewById<ImageView>(R.id.headerIcon)
        // A non-empty local icon path loads as a file, otherwise the URL; the default car shows
        // while loading and on failure.
        Glide.with(this).load(t.iconUriLocal?.takeIf { it.isNotEmpty() }?.let { File(it) } ?: t.iconUrl)
            .placeholder(R.drawable.ic_default_car).error(R.drawable.ic_default_car).circleCrop().into(icon)
    }

    fun openImage(uri: Uri) {
        // Read permission is granted so the viewer can read the URI; with no viewer the call does
        // nothing.
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    fun setOnBackPressedListener(listener: OnBackPressedListener) {
        backPressedListener = listener
    }

    companion object {
        private const val LOADING_TAG = "LoadingDialog"
        private const val DAY_MS = 24 * 60 * 60 * 1000L
    }
}
