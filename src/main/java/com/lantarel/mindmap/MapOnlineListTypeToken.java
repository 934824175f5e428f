/*
 * Gson type literal for LinkedList<MapOnline>, letting fromJson build a linked list of online maps
 * rather than a raw list.
 */
package com.lantarel.mindmap;

import com.lantarel.mindmap.model.MapOnline;

import java.util.LinkedList;

import com.google.gson.reflect.TypeToken;

class MapOnlineListTypeToken extends TypeToken<LinkedList<MapOnline>> {
	final HomeActivity activity;

	/**
	 * Constructs the type literal.
	 */
	MapOnlineListTypeToken(HomeActivity homeActivity) {
		activity = homeActivity;
	}
}
