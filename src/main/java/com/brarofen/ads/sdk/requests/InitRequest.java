/*
 * Encrypted POST of the given parameters to a fixed init endpoint, built entirely by
 * EncryptedRequest.
 */
package com.brarofen.ads.sdk.requests;

import android.content.Context;

import java.util.Map;

public class InitRequest extends EncryptedRequest {

	private static final String INIT_URL = "http://api.example/network/v2/init";

	public InitRequest(Context context, Map<String, String> paramsMap) {
		super(context, INIT_URL, paramsMap);
	}

}
