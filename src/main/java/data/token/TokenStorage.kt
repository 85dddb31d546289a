package data.token

import android.content.Context
import app.utils.CoreUtils
import com.daltedor.domain.models.http.TokenRequest
import data.http.HttpRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Sends a new push token to the backend and, once it is taken, stores it as the device token. */
class TokenStorage {
    fun saveToken(context: Context, token: String): Job = GlobalScope.launch(Dispatchers.IO) {
        val app = context.applicationContext
        if (HttpRepository().changeToken(app, TokenRequest(token)).resultCode == 0) {
            CoreUtils.saveToken(app, token)
        }
    }
}
