/*
 * Gson type literal for ArrayList<MapOnline> that LoadOnlineMapsTask uses both to check a download
 * and to build adapter data.
 */
package com.lantarel.mindmap;

import com.lantarel.mindmap.model.MapOnline;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

class OnlineMapsTypeToken extends TypeToken<ArrayList<MapOnline>> {
	final LoadOnlineMapsTask loadTask;

	/**
	 * Constructs the type literal.
	 */
	OnlineMapsTypeToken(LoadOnlineMapsTask loadOnlineMapsTask) {
		loadTask = loadOnlineMapsTask;
	}
}
