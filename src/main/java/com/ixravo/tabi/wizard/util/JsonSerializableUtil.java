package com.ixravo.tabi.wizard.util;

import com.google.gson.Gson;

/**
 * Converts objects to and from JSON with Gson, keyed by their field names.
 */
public final class JsonSerializableUtil {

	private static final Gson GSON = new Gson();

	private JsonSerializableUtil() {
	}

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	public static <T> T fromJson(String json, Class<T> type) {
		return GSON.fromJson(json, type);
	}
}
