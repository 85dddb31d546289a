package com.daltedor.domain.models.http;

public interface Response {
	/**
	 * Companion repeats the interface constants with equal values; when editing a code, change
	 * both copies so they stay matching.
	 */
	Companion COMPANION = Companion.$$INSTANCE;
	int SOME_ERROR = -2;
	int NETWORK_UNAVAILABLE = -3;
	int SERVER_INCORRECT_ERROR = -4;
	int SERVER_NOT_RESPOND_ERROR = -4;

	String getErrorText();

	int getResultCode();

	final class Companion {
		public static final int SOME_ERROR = -2;
		public static final int NETWORK_UNAVAILABLE = -3;
		public static final int SERVER_NOT_RESPOND_ERROR = -4;
		public static final int SERVER_INCORRECT_ERROR = -4;
		public static final Companion $$INSTANCE = new Companion();

		private Companion() {
		}
	}
}
