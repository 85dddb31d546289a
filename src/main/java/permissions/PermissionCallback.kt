package permissions

import app.permission.PermissionHelper

/**
 * Waits for the location permission: at once when it is already granted, else for the result of
 * the host's request.
 */
abstract class PermissionCallback(private val options: PermissionHelper?, @JvmField var handled: Boolean) {
    private val listener: (Boolean) -> Unit = { granted -> if (granted) onGranted() else onDenied() }

    abstract fun onGranted()

    abstract fun onDenied()

    fun start() {
        options?.register(listener)
        if (options?.locationGranted == true) onGranted()
    }

    fun stop() {
        options?.unregister(listener)
    }
}
