package com.daltedor.domain.models.payment

/**
 * Keeps the given code and error list reference as passed; neither is checked for null here.
 * A code left out falls back to 0.
 */
open class BasePaymentResponse(
    open val code: Int = 0,
    open val error: List<String>?,
)
