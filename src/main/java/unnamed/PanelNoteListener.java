/*
 * Handles the note panel: closes the menu popup, then requests dialog 11, the multi-line note
 * prompt whose OK button runs NoteListener.
 */
package unnamed;

import android.view.View;

import com.lantarel.mindmap.DetailActivity;

class PanelNoteListener implements View.OnClickListener {
	final MindMapMenu owner;
	private final DetailActivity activity;
	PanelNoteListener(MindMapMenu mindMapMenu, DetailActivity activity) {
		owner = mindMapMenu;
		this.activity = activity;
	}
     public void onClick(View v) {
     	owner.menuPopup.dismiss();
     	this.activity.showCustomDialog(11);
     	
     }
}
