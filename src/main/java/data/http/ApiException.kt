package data.http

import okhttp3.ResponseBody

/** A non-2xx answer of the backend; [response] holds its error body. */
class ApiException(
    val code: Int,
    val errorMessage: String?,
    val response: ErrorResponse?,
) : Exception("HTTP $code $errorMessage") {
    class ErrorResponse(val mBody: ResponseBody?)
}
