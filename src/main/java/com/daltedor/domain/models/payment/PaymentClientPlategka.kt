package com.daltedor.domain.models.payment

import com.google.gson.annotations.SerializedName as b_2

/**
 * Defaults are fixed: mobile Android, language "uk", cookies on, Java off, flashVersion "no
 * check", source "browser". Screen, userAgent, browser details, plugins, time zone and osVersion
 * have no default and must be supplied.
 */
data class PaymentClientPlategka(
    @b_2("screen")
    val screen: Screen,
    @b_2("userAgent")
    val userAgent: String,
    @b_2("language")
    val language: String = "uk",
    @b_2("browser")
    val browser: String,
    @b_2("browserVersion")
    val browserVersion: String,
    @b_2("browserMajorVersion")
    val browserMajorVersion: Int,
    @b_2("mobile")
    val mobile: Boolean = true,
    @b_2("os")
    val os: String = "Android",
    @b_2("plugins")
    val plugins: List<String>,
    @b_2("timeZone")
    val timeZone: String,
    @b_2("timeZoneOffset")
    val timeZoneOffset:Int,
    @b_2("osVersion")
    val osVersion: String,
    @b_2("cookies")
    val cookies: Boolean = true,
    @b_2("javaEnabled")
    val javaEnabled: Boolean = false,
    @b_2("flashVersion")
    val flashVersion: String = "no check",
    @b_2("source")
    val source: String = "browser"
)
