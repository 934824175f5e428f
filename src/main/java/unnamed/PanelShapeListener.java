/*
 * Handles the shape panel: closes the menu popup, then requests dialog 2, the five-row shape list
 * that createDialog builds for ShapeItemListener.
 */
package unnamed;

import android.view.View;

import com.lantarel.mindmap.DetailActivity;

class PanelShapeListener implements View.OnClickListener {
	final MindMapMenu owner;
	private final DetailActivity activity;
	PanelShapeListener(MindMapMenu mindMapMenu, DetailActivity activity) {
		owner = mindMapMenu;
		this.activity = activity;
	}
     public void onClick(View v) {
     	owner.menuPopup.dismiss();
     	this.activity.showCustomDialog(2);
     	
     }
}
