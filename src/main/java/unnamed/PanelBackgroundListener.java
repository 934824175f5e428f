/*
 * Handles the background panel: closes the menu popup, then requests dialog 3, which createDialog
 * builds as the node background color picker.
 */
package unnamed;

import android.view.View;

import com.lantarel.mindmap.DetailActivity;

class PanelBackgroundListener implements View.OnClickListener {
	final MindMapMenu owner;
	private final DetailActivity activity;
	PanelBackgroundListener(MindMapMenu mindMapMenu, DetailActivity activity) {
		owner = mindMapMenu;
		this.activity = activity;
	}
     public void onClick(View v) {
     	owner.menuPopup.dismiss();
     	this.activity.showCustomDialog(3);
     	
     }
}
