/*
 * Handles the border panel: closes the menu popup, then requests dialog 4, which createDialog
 * builds as the node border color picker.
 */
package unnamed;

import android.view.View;

import com.lantarel.mindmap.DetailActivity;

class PanelBorderListener implements View.OnClickListener {
	final MindMapMenu owner;
	private final DetailActivity activity;
	PanelBorderListener(MindMapMenu mindMapMenu, DetailActivity activity) {
		owner = mindMapMenu;
		this.activity = activity;
	}
     public void onClick(View v) {
     	owner.menuPopup.dismiss();
     	this.activity.showCustomDialog(4);
     	
     }
}
