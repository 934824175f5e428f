/*
 * Closes the menu, then pastes according to the type that a cut or copy stored in the activity's
 * action; any other type does nothing.
 */
package unnamed;

import android.view.View;

import com.lantarel.mindmap.model.Action.DEFINE;

class PanelPasteListener implements View.OnClickListener {
	final MindMapMenu owner;
	PanelPasteListener(MindMapMenu mindMapMenu) {
		owner = mindMapMenu;
	}
     public void onClick(View v) {
        owner.menuPopup.dismiss();
        if (owner.activity.action.getType() == DEFINE.cut)
			owner.activity.pasteCut();
		if (owner.activity.action.getType() == DEFINE.copy)
			owner.activity.pasteCopy();
     }
}
