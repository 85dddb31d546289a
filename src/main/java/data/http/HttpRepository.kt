/*
 * Wraps each call on the HTTP interface in one fixed pattern and turns every request into a typed
 * response instead of a thrown exception. Each method first runs the dependency graph's init with
 * the caller's context, then passes the API call to RequestHelper.execute, and finally maps any
 * caught Exception through errorToResponse into the result type that method returns. The api proxy
 * is created once per instance and shared by all methods.
 */
package data.http

import android.content.Context
import android.util.Log
import app.parser.RequestHelper
import app.parser.errorToResponse
import app.parser.toResolutionsResponse
import com.daltedor.domain.models.http.BaseResponse
import com.daltedor.domain.models.http.DevicesResponse
import com.daltedor.domain.models.http.FindResolutionResponse
import com.daltedor.domain.models.http.ResolutionsRequest
import com.daltedor.domain.models.http.ResolutionsResponse
import com.daltedor.domain.models.http.SubscriptionsResponse
import com.daltedor.domain.models.http.TokenRequest
import com.daltedor.domain.models.http.UnsubscribeRequest
import repository.AppDependencies.GraphHolder
import network.HttpApi

class HttpRepository {

    val api: HttpApi

    init {
        // The proxy comes from the graph's Retrofit instance at construction, so GraphHolder.graph
        // must already be available before this class is created, even though each method calls
        // init(context) later.
        api = GraphHolder.graph.retrofit().create(HttpApi::class.java)
    }

    suspend fun allResolutions(context: Context, url: String): ResolutionsResponse {
        return try {

            // Init runs inside the try, so if it throws, the caller gets an error response rather
            // than an exception.
            GraphHolder.graph.init(context)

            RequestHelper.execute {
                // Headers are built inside the block here, so each run of the block builds them
                // again.
                api.allResolutions(RequestHelper.headers(context), url)
            }
        } catch (ex: Exception) {
            // The generic error result is converted into the resolutions response type, so callers
            // see success and failure through the same type.
            errorToResponse(ex).toResolutionsResponse()
        }
    }

    suspend fun changeToken(context: Context, request: TokenRequest): BaseResponse {
        val fcmResponse = try {

            GraphHolder.graph.init(context)

            RequestHelper.execute {
                api.changeToken(RequestHelper.headers(context), request)
            }
        } catch (ex: Exception) {
            errorToResponse(ex)
        }

        // The try result is stored first so that both the success outcome and the mapped error
        // outcome are logged before being returned.
        Log.d("startTab", "client.changeToken() result-> $fcmResponse")

        return fcmResponse
    }

    suspend fun getCameraDevices(context: Context): DevicesResponse {
        return try {

            GraphHolder.graph.init(context)

            // Headers are built once and reused by every attempt
            val headers = RequestHelper.headers(context)
            RequestHelper.execute {
                api.getCameraDevices(headers)
            }
        } catch (ex: Exception) {
            errorToResponse(ex).run {
                // On failure the device list is an empty ArrayList, not null, so callers can
                // iterate over it without checking.
                DevicesResponse(resultCode, errorText, ArrayList())
            }
        }
    }

    suspend fun resolution(
        context: Context,
        cameraId: Int,
        startTimestamp: String,
        endTiemstamp: String
    ): FindResolutionResponse {
        return try {

            GraphHolder.graph.init(context)

            RequestHelper.execute {
                api.resolution(
                    RequestHelper.headers(context),
                    cameraId,
                    startTimestamp,
                    endTiemstamp
                )
            }
        } catch (ex: Exception) {
            errorToResponse(ex).run {
                // Only the result code and error text are carried over; the remaining fields come
                // from the response's own constructor.
                FindResolutionResponse(resultCode, errorText)
            }
        }
    }

    suspend fun resolutions(context: Context, request: ResolutionsRequest): ResolutionsResponse {
        return try {

            GraphHolder.graph.init(context)

            // Headers are built once and reused by every attempt
            val headers = RequestHelper.headers(context)
            RequestHelper.execute {
                api.resolutions(headers, request)
            }
        } catch (ex: Exception) {
            errorToResponse(ex).toResolutionsResponse()
        }
    }

    suspend fun transports(context: Context): SubscriptionsResponse {
        return try {

            GraphHolder.graph.init(context)


            RequestHelper.execute {
                api.transports(RequestHelper.headers(context))
            }
        } catch (ex: Exception) {
            errorToResponse(ex).run {
                SubscriptionsResponse(resultCode, errorText)
            }
        }
    }

    suspend fun unsubscribe(context: Context, request: UnsubscribeRequest): BaseResponse {
        return try {

            GraphHolder.graph.init(context)


            RequestHelper.execute {
                api.unsubscribe(RequestHelper.headers(context), request)
            }
        } catch (ex: Exception) {
            // errorToResponse already yields a BaseResponse, so the error is returned as it is,
            // with no conversion.
            errorToResponse(ex)
        }
    }
}
