/*
 * Handles the icon panel: closes the menu popup, then requests dialog 5, the 180-icon grid with a
 * remove-icon button that createDialog builds.
 */
package unnamed;

import android.view.View;

import com.lantarel.mindmap.DetailActivity;

class PanelIconListener implements View.OnClickListener {
	final MindMapMenu owner;
	private final DetailActivity activity;
	PanelIconListener(MindMapMenu mindMapMenu, DetailActivity activity) {
		owner = mindMapMenu;
		this.activity = activity;
	}
     public void onClick(View v) {
     	owner.menuPopup.dismiss();
     	this.activity.showCustomDialog(5);
     }
}
