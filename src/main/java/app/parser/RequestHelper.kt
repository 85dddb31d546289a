package app.parser

import android.content.Context
import app.utils.CoreUtils
import data.http.ApiException
import retrofit2.HttpException
import java.net.SocketTimeoutException

object RequestHelper {

    /** The device token identifies the device's subscriptions at the backend. */
    fun headers(context: Context): Map<String, String> =
        mapOf("Device-Token" to (CoreUtils.getOrCreateVideoToken(context) ?: ""))

    /** Runs a call, once more after a timeout; a non-2xx answer becomes [ApiException]. */
    suspend fun <T> execute(block: suspend () -> T): T {
        var attempt = 0
        while (true) {
            try {
                return block()
            } catch (e: HttpException) {
                throw ApiException(e.code(), e.message(), ApiException.ErrorResponse(e.response()?.errorBody()))
            } catch (e: SocketTimeoutException) {
                if (++attempt >= 2) throw e
            }
        }
    }
}
