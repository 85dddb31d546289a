/*
 * Suspends the caller until the activity's view model finishes waiting for a new token update.
 */
package ui.main

import com.daltedor.ui.MainActivity

suspend fun MainActivity.onCreateCoroutine()
{
    viewModel.waitForNewTokenUpdate()
}
