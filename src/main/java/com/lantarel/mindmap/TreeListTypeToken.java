/*
 * Gson type literal for LinkedList<Tree>, giving fromJson the element type so it builds Tree
 * objects rather than maps.
 */
package com.lantarel.mindmap;

import com.lantarel.mindmap.model.Tree;

import java.util.LinkedList;

import com.google.gson.reflect.TypeToken;

class TreeListTypeToken extends TypeToken<LinkedList<Tree>> {
	final HomeActivity activity;

	/**
	 * Constructs the type literal.
	 */
	TreeListTypeToken(HomeActivity homeActivity) {
		activity = homeActivity;
	}
}
