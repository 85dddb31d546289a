/*
 * Runs HttpRepository calls after TestSupport.app() and checks the responses. The first test
 * follows one device: a search returns the vehicle's fines and subscribes it, the subscription
 * survives a token change, and it disappears on unsubscribe. The second test checks that an error
 * body, a non-zero answer and an unreachable server come back as responses with resultCode 400, 1
 * and -2.
 */
package data.http

import app.utils.CoreUtils
import com.daltedor.domain.models.http.ResolutionsRequest
import com.daltedor.domain.models.http.TokenRequest
import com.daltedor.domain.models.http.UnsubscribeRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.TestSupport

@RunWith(RobolectricTestRunner::class)
class HttpRepositoryTest {

    @Test
    fun searchSubscribesAndTheFinesFollowTheDeviceToken() = runBlocking {
        val app = TestSupport.app()
        val repository = HttpRepository()
        val found = repository.resolutions(app, ResolutionsRequest("AA1234BB", "CXX123456"))
        assertEquals(0, found.resultCode)
        assertEquals("Skoda", found.vehicleBrand)
        assertEquals(listOf(5001, 5002, 5003), found.resolutions!!.map { it.id })
        // The search alone leaves one subscription, for the searched plate.
        assertEquals("AA1234BB", repository.transports(app).subscriptions.single().vehiclePlate)
        assertEquals(3, repository.allResolutions(app, "2000-01-01").resolutions!!.size)

        // a new push token takes the subscriptions with it
        assertEquals(0, repository.changeToken(app, TokenRequest("push-token-1")).resultCode)
        // After the server accepts the change, the token is also stored locally; the calls that
        // follow still see the one subscription.
        CoreUtils.saveToken(app, "push-token-1")
        assertEquals(1, repository.transports(app).subscriptions.size)
        assertEquals(0, repository.unsubscribe(app, UnsubscribeRequest(101, "AA1234BB", "CXX123456")).resultCode)
        assertTrue(repository.transports(app).subscriptions.isEmpty())
        assertEquals(3, repository.getCameraDevices(app).devices.size)
    }

    @Test
    fun failuresBecomeTheErrorResponsesTheAppDefines() = runBlocking {
        val app = TestSupport.app()
        // the server's error body: its code and text
        val bad = HttpRepository().resolutions(app, ResolutionsRequest("", ""))
        assertEquals(400, bad.resultCode)
        assertEquals("Plate and document are required", bad.errorText)
        // an answer with a non-zero code
        assertEquals(1, HttpRepository().resolutions(app, ResolutionsRequest("XX0000XX", "NONE")).resultCode)
        // no server
        app.getSharedPreferences("VideoFixationPref", 0).edit().putString("backend_url", "http://127.0.0.1:9/").commit()
        assertEquals(-2, HttpRepository().transports(app).resultCode)
    }
}
