package com.daltedor.data.services;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import data.token.TokenStorage;

import com.google.firebase.messaging.RemoteMessage;

import app.utils.CoreUtils;

public final class VfxFirebaseIdService extends FirebaseMessagingService {
	public final TokenStorage tokenSender = new TokenStorage();

	/**
	 * Runs when a new push token arrives; the token is always saved as temporary first.
	 */
	@Override
	public void onNewToken(String p0) {
		// save for later send to server if not sent
		CoreUtils.saveTmpToken(this, p0);
		// send new token to server if token already was sent
		String oldToken = CoreUtils.getOrCreateVideoToken(this);
		// Sends only when a stored token exists and differs from the new one; a null or equal
		// stored token sends nothing.
		if (oldToken != null && !oldToken.equals(p0)) {
			tokenSender.saveToken(this, p0);
		}
	}

	@Override
	public void onMessageReceived(RemoteMessage message) {
		Log.d("vfxdev: onMsgReceived", "");
	}

}
