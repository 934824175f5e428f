/*
 * Closes the menu popup, then leaves the whole deletion to the activity's panelDeleteNode, with
 * nothing checked or passed from here.
 */
package unnamed;

import android.view.View;

import com.lantarel.mindmap.DetailActivity;

class PanelDeleteListener implements View.OnClickListener {
	final MindMapMenu owner;
	private final DetailActivity activity;
	
	PanelDeleteListener(MindMapMenu mindMapMenu, DetailActivity activity) {
		owner = mindMapMenu;
		this.activity = activity;
	}
     public void onClick(View v) {
     	owner.menuPopup.dismiss();
     	this.activity.panelDeleteNode();
     }
}
