/*
 * Gson type literal for LinkedList<Tree> that ImportMapTask passes to fromJson when parsing an
 * import file.
 */
package com.lantarel.mindmap;

import com.lantarel.mindmap.model.Tree;

import java.util.LinkedList;

import com.google.gson.reflect.TypeToken;

class ImportTreeTypeToken extends TypeToken<LinkedList<Tree>> {
	final ImportMapTask importTask;

	/**
	 * Constructs the type literal.
	 */
	ImportTreeTypeToken(ImportMapTask importMapTask) {
		importTask = importMapTask;
	}
}
