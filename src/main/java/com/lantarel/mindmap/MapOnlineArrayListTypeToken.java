/*
 * Gson type literal for ArrayList<MapOnline>; getType on an instance gives the full generic type
 * for fromJson.
 */
package com.lantarel.mindmap;

import com.lantarel.mindmap.model.MapOnline;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

class MapOnlineArrayListTypeToken extends TypeToken<ArrayList<MapOnline>> {
	final HomeActivity activity;

	/**
	 * Constructs the type literal.
	 */
	MapOnlineArrayListTypeToken(HomeActivity homeActivity) {
		activity = homeActivity;
	}
}
