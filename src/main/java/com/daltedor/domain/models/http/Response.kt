package com.daltedor.domain.models.http

interface Response {
	/**
	 * Result codes made by the app itself for failures that have no server answer.
	 */
	companion object {
		const val SOME_ERROR = -2
		const val NETWORK_UNAVAILABLE = -3
		const val SERVER_INCORRECT_ERROR = -4
		const val SERVER_NOT_RESPOND_ERROR = -4
	}

	val errorText: String?

	val resultCode: Int
}
