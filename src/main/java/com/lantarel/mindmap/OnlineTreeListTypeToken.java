package com.lantarel.mindmap;

import com.google.gson.reflect.TypeToken;
import com.lantarel.mindmap.model.Tree;

import java.util.ArrayList;

/**
 * Subclassing records ArrayList<Tree> as the generic supertype, readable at runtime through
 * getType().
 */
class OnlineTreeListTypeToken extends TypeToken<ArrayList<Tree>> {
	final DetailOnlineActivity activity;

	/**
	 * Constructs the type literal.
	 */
	OnlineTreeListTypeToken(DetailOnlineActivity detailOnlineActivity) {
		activity = detailOnlineActivity;
	}
}
