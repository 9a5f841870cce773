/*
 * Parses a JSON string into the given class, using a new Gson for each call.
 */
package com.cb.health.utils;

import com.google.gson.Gson;

public class JsonUtils {
	
	
	public static Object fromJson2(String json,Class type){
		Gson mGson = new Gson();
		return mGson.fromJson(json, type);
	}
	
	
	
}
