/*
 * Gson writes the client device and browser as one JSON object, each property under the key named
 * by its SerializedName. The only nested value is screen, a Screen object; the rest are strings,
 * numbers, booleans and a string list.
 */
package com.daltedor.domain.models.payment

import com.google.gson.annotations.SerializedName

/**
 * Defaults set language to "uk", mobile and cookies to true, javaEnabled to false, os to
 * "Android", flashVersion to "no check" and source to "browser". Callers must still give screen,
 * userAgent, browser, both browser versions, plugins, timeZone, timeZoneOffset and osVersion.
 */
data class PaymentClientPlategka(
    @SerializedName("screen")
    val screen: Screen,
    @SerializedName("userAgent")
    val userAgent: String,
    @SerializedName("language")
    val language: String = "uk",
    @SerializedName("browser")
    val browser: String,
    @SerializedName("browserVersion")
    val browserVersion: String,
    @SerializedName("browserMajorVersion")
    val browserMajorVersion: Int,
    @SerializedName("mobile")
    val mobile: Boolean = true,
    @SerializedName("os")
    val os: String = "Android",
    @SerializedName("plugins")
    val plugins: List<String>,
    @SerializedName("timeZone")
    val timeZone: String,
    @SerializedName("timeZoneOffset")
    val timeZoneOffset:Int,
    @SerializedName("osVersion")
    val osVersion: String,
    @SerializedName("cookies")
    val cookies: Boolean = true,
    @SerializedName("javaEnabled")
    val javaEnabled: Boolean = false,
    @SerializedName("flashVersion")
    val flashVersion: String = "no check",
    @SerializedName("source")
    val source: String = "browser"
)
