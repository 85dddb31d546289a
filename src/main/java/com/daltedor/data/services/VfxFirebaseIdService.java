package com.daltedor.data.services;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import helpers.TokenSender;

import push.PushMessage;

import app.utils.CoreUtils;

public final class VfxFirebaseIdService extends FirebaseMessagingService {
	public final TokenSender tokenSender = new TokenSender();

	/**
	 * Runs when a new push token arrives; the token is always saved as temporary first.
	 */
	@Override
	public void d(String p0) {
		// save for later send to server if not sent
		CoreUtils.saveTmpToken(this, p0);
		// send new token to server if token already was sent
		String oldToken = CoreUtils.getOrCreateVideoToken(this);
		// Sends only when a stored token exists and differs from the new one; a null or equal
		// stored token sends nothing.
		if (oldToken != null && !oldToken.equals(p0)) {
			tokenSender.send(this, p0);
		}
	}

	@Override
	public void c(PushMessage message) {
		Log.d("vfxdev: onMsgReceived", "");
	}

}
