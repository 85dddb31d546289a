/*
 * Base for fragments that share the host BaseActivity's action bar, loading overlay and dialogs.
 * onViewCreated shows the action bar's custom view only for ConcreteFinesFragment and hides it for
 * other fragments. The dialog helpers wrap caller lambdas in DialogClickListener and
 * CloseOnCancelListener, so a button press and a cancel both run a callback. The overlay helpers
 * cast the host activity to BaseActivity.
 */
package com.daltedor.ui.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.daltedor.ui.concrete.ConcreteFinesFragment
import ua.mvs.vfx.R
import androidx.fragment.app.Fragment
import app.fines.CloseOnCancelListener
import app.fines.DialogClickListener

abstract class BaseFragment : Fragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * as? yields null instead of throwing when the fragment is detached or its activity is not a
     * BaseActivity.
     */
    val activityHelper get() = run { (activity as? BaseActivity)?.permissionHelper }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? BaseActivity)?.supportActionBar?.customView?.also {
            // Other fragments hide the view only when it is VISIBLE, leaving INVISIBLE or GONE
            // untouched.
            if (this is ConcreteFinesFragment) {
                it.visibility = View.VISIBLE
            } else if (it.visibility == View.VISIBLE) {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Cancelling the dialog by back or an outside tap runs negativeClick, so callers see a
     * dismissal the same as "no".
     */
    fun showConfirmDialog(title: String, message: String, negativeClick: () -> Unit, positiveClick: () -> Unit) {
        AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme).apply {
            setTitle(title)
            setMessage(message)
            setPositiveButton(getString(R.string.yes), DialogClickListener(positiveClick, 3))
            setNegativeButton(getString(R.string.no_return), DialogClickListener(negativeClick, 4))
            setOnCancelListener(CloseOnCancelListener(negativeClick, 2))
        }.show()
    }

    fun showCustomToast(view: View, text: String) {
        val inflater: LayoutInflater = layoutInflater
        // The passed view is searched for R.id.toast_layout to use as the inflation root; with a
        // non-null root, inflate(int, ViewGroup) attaches the layout to it.
        val layout: View = inflater.inflate(R.layout.custom_toast, view.findViewById<ViewGroup>(R.id.toast_layout))
        val tvMessage: TextView = layout.findViewById(R.id.toast_text)
        tvMessage.text = text
        Toast(activity).apply {
            // Offsets of DEFAULT_VALUE (0) pin the toast to the bottom edge across the full width.
            setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, DEFAULT_VALUE, DEFAULT_VALUE)
            duration = Toast.LENGTH_LONG
            setView(layout)
        }.show()
    }

    /**
     * Unlike hideActivityOverlay there is no null check, so this must be called while attached to
     * a BaseActivity.
     */
    fun refreshActivity() {
        (activity as BaseActivity).showLoading()
    }

    fun hideActivityOverlay() {
        if (activity == null) return
        (activity as BaseActivity).dismissLoading()
    }

    /**
     * Uses the default dialog theme, unlike showConfirmDialog; both OK and cancel run click.
     */
    fun showErrorDialog(title: String, error: String, click: () -> Unit) {
        AlertDialog.Builder(requireActivity()).apply {
            setTitle(title)
            setMessage(error)
            setPositiveButton("OK", DialogClickListener(click, 2))
            setOnCancelListener(CloseOnCancelListener(click, 1))
        }.show()
    }

    /**
     * No-op hooks that subclasses may override.
     */
    open fun clearViewCache() {}

    open fun clearFindViewByIdCache() {}
}
