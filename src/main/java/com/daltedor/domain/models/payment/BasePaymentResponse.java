/*
 * Holds a payment response's integer code and its error-message list. The constructor taking a
 * mask and a DefaultConstructorMarker fills in a default code before delegating.
 */
package com.daltedor.domain.models.payment;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class BasePaymentResponse {
    private final int code;
    private final List<String> error;

    public BasePaymentResponse(int code, List<String> error) {
        this.code = code;
        this.error = error;
    }

    public int getCode() {
        return this.code;
    }

    public List<String> getError() {
        return this.error;
    }

    // bit 0 of mask set means code falls back to 0
    public BasePaymentResponse(int code, List error, int mask, DefaultConstructorMarker marker) {
        // With mask 1 and code 7, the stored code is 0; with mask 0, it stays 7.
        this((mask & 1) != 0 ? 0 : code, error);
    }
}
