/*
 * Closes the menu popup, clears the activity's fromUI flag, then requests dialog 8, the new-node
 * prompt whose OK button runs NewNodeListener.
 */
package unnamed;

import android.view.View;

import com.lantarel.mindmap.DetailActivity;

class PanelNewListener implements View.OnClickListener {
	final MindMapMenu owner;
	private final DetailActivity activity;
	PanelNewListener(MindMapMenu mindMapMenu, DetailActivity activity) {
		owner = mindMapMenu;
		this.activity = activity;
	}
     public void onClick(View v) {
     	owner.menuPopup.dismiss();

		this.activity.fromUI = false;
		this.activity.showCustomDialog(8);
     	
     }
}
