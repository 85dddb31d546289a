package com.daltedor.ui.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.m_2
import com.daltedor.ui.concrete.ConcreteFinesFragment
import ua.mvs.vfx.R

abstract class BaseFragment : m_2() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Null when the host is not a BaseActivity or has no permissionHelper.
     */
    val activityHelper get() = run { (o() as? BaseActivity)?.permissionHelper }

    override fun N() {
        I = true
    }

    override fun Y(view: View, savedInstanceState: Bundle?) {
        (o() as? BaseActivity)?.u()?.d()?.also {
            if (this is ConcreteFinesFragment) {
                it.visibility = View.VISIBLE
            } else if (it.visibility == View.VISIBLE) {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * negativeClick goes to both the negative button listener and CloseOnCancelListener, so it can
     * run from either path.
     */
    fun showConfirmDialog(title: String, message: String, negativeClick: () -> Unit, positiveClick: () -> Unit) {
        androidx.appcompat.app.b_2.a_2(e0(), R.style.AlertDialogTheme).apply {
            a.d = title
            a.f = message
            b(A(R.string.yes), DialogClickListener(positiveClick, 3))
            a.i = A(R.string.no_return)
            a.j = DialogClickListener(negativeClick, 4)
            a.l = CloseOnCancelListener(negativeClick, 2)
        }.c()
    }

    fun showCustomToast(view: View, text: String) {
        // Falls back to b0(null) when P is null.
        val inflater: LayoutInflater = P ?: b0(null)
        val layout: View = inflater.inflate(R.layout.custom_toast, view.findViewById<ViewGroup>(R.id.toast_layout))
        val tvMessage: TextView = layout.findViewById(R.id.toast_text)
        tvMessage.text = text
        Toast(o()).apply {
            // Zero offsets keep the toast at the bottom across the full width.
            setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, DEFAULT_VALUE, DEFAULT_VALUE)
            duration = Toast.LENGTH_LONG
            setView(layout)
        }.show()
    }

    /**
     * Requires the host to be a BaseActivity; the cast throws otherwise, including when o() is
     * null.
     */
    fun refreshActivity() {
        (o() as BaseActivity).showLoading()
    }

    /**
     * Returns silently when o() is null; a non-null host must still be a BaseActivity.
     */
    fun hideActivityOverlay() {
        if (o() == null) return
        (o() as BaseActivity).dismissLoading()
    }

    /**
     * click is passed to both the button listener and CloseOnCancelListener.
     */
    fun showErrorDialog(title: String, error: String, click: () -> Unit) {
        androidx.appcompat.app.b_2.a_2(e0()).apply {
            a.d = title
            a.f = error
            a.g = "OK"
            a.h = DialogClickListener(click, 2)
            a.l = CloseOnCancelListener(click, 1)
        }.c()
    }
}
