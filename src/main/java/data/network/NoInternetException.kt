package data.network

import java.io.IOException

/** Thrown before a request when the device has no network. */
class NoInternetException : IOException("No internet connection")
