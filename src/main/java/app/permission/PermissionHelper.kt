package app.permission

/**
 * The host's permission results. [onGranted] runs when a requested permission was granted;
 * registered listeners hear each result their screen waits for.
 */
class PermissionHelper(private val onGranted: () -> Unit) {
    private val listeners = LinkedHashSet<(Boolean) -> Unit>()

    /** Set once the location permission is known to be granted; a map started later reads it. */
    var locationGranted = false

    fun register(listener: (Boolean) -> Unit) {
        listeners.add(listener)
    }

    fun unregister(listener: (Boolean) -> Unit) {
        listeners.remove(listener)
    }

    /** Result of a system request. */
    fun onResult(granted: Boolean) {
        if (granted) onGranted() else notifyListeners(false)
    }

    fun notifyListeners(granted: Boolean) {
        listeners.toList().forEach { it(granted) }
    }
}
