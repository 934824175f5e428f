/*
 * Closes the menu popup, then requests dialog 1, the node text prompt whose OK button passes the
 * typed text to setNodeText.
 */
package unnamed;

import android.view.View;

import com.lantarel.mindmap.DetailActivity;

class PanelTextListener implements View.OnClickListener {
	final MindMapMenu owner;
	private final DetailActivity activity;
	PanelTextListener(MindMapMenu mindMapMenu, DetailActivity activity) {
		owner = mindMapMenu;
		this.activity = activity;
	}
     public void onClick(View v) {
     	owner.menuPopup.dismiss();
     	this.activity.showCustomDialog(1);
     }
}
