package utils

import org.json.JSONArray
import org.json.JSONObject

/** The parts of a Google Pay request; each read gives a new object, which callers fill. */
object PaymentsUtil {
    val baseMap: MutableMap<String, String?> = HashMap()

    val baseRequest: JSONObject
        get() = JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)

    val currencyCode = "UAH"

    fun getCardPaymentMethod(): JSONObject = JSONObject()
        .put("type", "CARD")
        .put(
            "parameters", JSONObject()
                .put("allowedAuthMethods", JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"))
                .put("allowedCardNetworks", JSONArray().put("MASTERCARD").put("VISA"))
        )
}
