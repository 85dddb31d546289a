package dialogs

/** Receives the answer of a payment dialog. */
interface DialogListener

/** A payment dialog's two answers; [handled] tells whether one was given. */
abstract class DialogHandler(val listener: DialogListener?, val enabled: Boolean) {
    @JvmField
    var handled = false

    abstract fun onAccept()

    abstract fun onReject()
}
