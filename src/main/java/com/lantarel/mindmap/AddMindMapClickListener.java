/*
 * Dialog button handler that passes the title input it was built with to HomeActivity.addMindMap;
 * the which argument is ignored, so any button wired to it does the same.
 */
package com.lantarel.mindmap;

import android.content.DialogInterface;
import android.widget.EditText;

class AddMindMapClickListener implements DialogInterface.OnClickListener {
	final HomeActivity activity;
	private final EditText titleInput;

	AddMindMapClickListener(HomeActivity homeActivity, EditText input) {
		activity = homeActivity;
		titleInput = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.addMindMap(titleInput);
	}

}
