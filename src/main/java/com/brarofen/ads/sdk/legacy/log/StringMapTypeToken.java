package com.brarofen.ads.sdk.legacy.log;

import java.util.HashMap;

// Captures the HashMap<String, String> generic type
class StringMapTypeToken extends com.google.gson.reflect.TypeToken<HashMap<String, String>> {
	final LogStorage storage;

	StringMapTypeToken(LogStorage storage) {
		this.storage = storage;
	}
}
