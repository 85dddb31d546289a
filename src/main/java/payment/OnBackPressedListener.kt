package payment

/** A screen that handles the back key before its activity does. */
interface OnBackPressedListener {
    fun onBackPressed()
}
