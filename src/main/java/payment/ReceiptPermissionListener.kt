package payment

import app.payment.PaymentViewModel
import app.permission.PermissionHelper

/**
 * Waits for the storage permission the receipt's save asks for: granted runs [onGranted];
 * refused runs [onDenied] (the settings dialog).
 */
class ReceiptPermissionListener(
    private val onGranted: () -> Any?,
    private val onDenied: () -> Any?,
    private val helper: PermissionHelper?,
    requested: Boolean,
) {
    private val listener: (Boolean) -> Unit = { granted ->
        PaymentViewModel.permissionRequested = true
        if (granted) onGranted() else onDenied()
    }

    /** Idempotent: the helper keeps each listener once. */
    fun register() {
        helper?.register(listener)
    }

    fun unregister() {
        helper?.unregister(listener)
    }
}
