/*
 * Declares the backend's Retrofit calls as suspend functions with paths relative to the Retrofit
 * base URL. They cover fine lists, subscriptions, unsubscribing, the push token, camera devices
 * and a lookup of one resolution by camera and time window. Every call takes a header map from the
 * caller and returns the parsed body directly, so a non-2xx answer ends in an HttpException
 * instead of a value.
 */
package network

import com.daltedor.domain.models.http.BaseResponse
import com.daltedor.domain.models.http.DevicesResponse
import com.daltedor.domain.models.http.FindResolutionResponse
import com.daltedor.domain.models.http.ResolutionsRequest
import com.daltedor.domain.models.http.ResolutionsResponse
import com.daltedor.domain.models.http.SubscriptionsResponse
import com.daltedor.domain.models.http.TokenRequest
import com.daltedor.domain.models.http.UnsubscribeRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

/** The app's backend; the paths are served by stubs/backend. */
interface HttpApi {
    /**
     * startDate is sent as a query string exactly as the caller formats it.
     */
    @GET("api/resolutions")
    suspend fun allResolutions(@HeaderMap headers: Map<String, String>, @Query("startDate") startDate: String): ResolutionsResponse

    @GET("api/subscriptions")
    suspend fun transports(@HeaderMap headers: Map<String, String>): SubscriptionsResponse

    /**
     * Unlike allResolutions, this search sends its criteria as a JSON body.
     */
    @POST("api/resolutions/search")
    suspend fun resolutions(@HeaderMap headers: Map<String, String>, @Body body: ResolutionsRequest): ResolutionsResponse

    @POST("api/unsubscribe")
    suspend fun unsubscribe(@HeaderMap headers: Map<String, String>, @Body body: UnsubscribeRequest): BaseResponse

    @POST("api/token")
    suspend fun changeToken(@HeaderMap headers: Map<String, String>, @Body body: TokenRequest): BaseResponse

    @GET("api/devices")
    suspend fun getCameraDevices(@HeaderMap headers: Map<String, String>): DevicesResponse

    /**
     * cameraId, start and end become query parameters, and the two timestamps are sent unchanged.
     */
    @GET("api/resolution")
    suspend fun resolution(
        @HeaderMap headers: Map<String, String>,
        @Query("cameraId") cameraId: Int,
        @Query("start") startTimestamp: String,
        @Query("end") endTimestamp: String,
    ): FindResolutionResponse
}
