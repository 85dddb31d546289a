package data.http

/** One answer of the payment gateway: the parsed body, if any, and the HTTP response it came in. */
class ApiResult<T>(val value: T?, val response: okhttp3.Response) {

    fun isSuccessful(): Boolean = response.isSuccessful

    companion object {
        fun <T> of(result: retrofit2.Response<T>): ApiResult<T> = ApiResult(result.body(), result.raw())

        fun <T> error(error: T?, response: okhttp3.Response): ApiResult<T> = ApiResult(error, response)
    }
}
