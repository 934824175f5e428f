/*
 * Rename dialog button handler that reads the title, saves it through activity.be for the tree at
 * treeIndex in activity.trees, then redisplays the UI.
 */
package com.lantarel.mindmap;

import android.content.DialogInterface;
import android.widget.EditText;

class RenameTreeClickListener implements DialogInterface.OnClickListener {
	final HomeActivity activity;
	private final EditText titleInput;
	private final int treeIndex;

	RenameTreeClickListener(HomeActivity homeActivity, EditText input,
			int index) {
		activity = homeActivity;
		titleInput = input;
		treeIndex = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String title = titleInput.getText().toString();
		// A blank or whitespace-only title becomes the untitled resource string; a title longer
		// than 100 characters is cut, so one of 130 characters keeps its first 100.
		if (title.trim().equals("")) {
			title = activity.getString(R.string.title_untitled);
		}

		if (title.length() > 100) {
			title = title.substring(0, 100);
		}

		activity.be.updateTreeName(activity.trees.get(treeIndex).getId(),
				title);

		activity.displayUI();
	}
}
