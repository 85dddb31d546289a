/*
 * Gson deserializer that turns a payment-processing JSON object into a ProcessPaymentResponse. It
 * reads a required integer "code", an optional array of error strings, an optional "redirect"
 * object and a "data" object. Objects are copied into insertion-ordered maps of their raw
 * JsonElement values. When a redirect object is present, data is read from inside it instead of
 * from the root.
 */
package repository;

import com.daltedor.domain.models.payment.ProcessPaymentResponse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PaymentResponseDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        JsonObject root = jsonElement.getAsJsonObject();
        JsonElement jsonElementCode = root.get("code");
        // A missing "code" leaves null here, and the checkNotNull call further down then throws. A
        // non-numeric value already throws in getAsInt.
        Integer valueCode = jsonElementCode == null ? null : jsonElementCode.getAsInt();

        JsonElement jsonElementErrorArray = root.get("error");
        List<String> listError = null;
        // An absent "error" key leaves the list null, while an empty JSON array gives an empty
        // list.
        if (jsonElementErrorArray != null) {

            listError = new ArrayList();
            for (JsonElement jsonEl : jsonElementErrorArray.getAsJsonArray()) {

                if (jsonEl == null) {
                    continue;
                }
                String error = jsonEl.getAsString();
                Intrinsics.checkNotNullExpressionValue(error, "jsonEl.asString");
                listError.add(error);
            }
        }

        JsonElement redirectElement = root.get("redirect");
        Map redirectJsonMap = this.toJsonMap(redirectElement);

        // The data block is nested in the redirect object when one is present.
        JsonElement dataEl;
        if (redirectJsonMap == null) {
            dataEl = root.get("data");
        } else {
            // If redirect exists but has no "data" key, dataEl is null and the data map is null,
            // even when the root has "data".
            dataEl = (JsonElement) redirectJsonMap.get("data");
        }

        Map dataJsonMap = this.toJsonMap(dataEl);

        Intrinsics.checkNotNull(valueCode);

        return new ProcessPaymentResponse(valueCode, listError, dataJsonMap, redirectJsonMap);
    }

    /**
     * Returns null for null input. A non-object element, JsonNull included, makes getAsJsonObject
     * throw IllegalStateException. The LinkedHashMap keeps the source key order, and its values
     * are the element objects taken from the source object.
     */
    public final Map<String, JsonElement> toJsonMap(JsonElement jsonElement) {
        if (jsonElement == null) {
            return null;
        }
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        Map map = (Map) (new LinkedHashMap());

        for (Map.Entry entry : jsonObject.entrySet()) {
            Object key = entry.getKey();
            Intrinsics.checkNotNullExpressionValue(key, "entry.key");
            Object value = entry.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "entry.value");
            map.put(key, value);
        }
        return map;
    }
}
