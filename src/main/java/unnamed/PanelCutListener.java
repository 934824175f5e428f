/*
 * Records a cut of the focused node in the activity's shared action, storing its id, the cut type,
 * the node itself and its parent at cut time, for PanelPasteListener to act on.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lantarel.mindmap.model.Action.DEFINE;

class PanelCutListener implements View.OnClickListener {
	final MindMapMenu owner;
	PanelCutListener(MindMapMenu mindMapMenu) {
		owner = mindMapMenu;
	}
     public void onClick(View v) {
        owner.menuPopup.dismiss();
        // The focused node is compared by reference with the root, and cutting the root only shows
        // a toast.
        if (owner.activity.getFocus() == owner.activity.getRoot())
			Toast.makeText(owner.activity, "Can't cut root node.",
					Toast.LENGTH_SHORT).show();
		else {
			owner.activity.action.setId(owner.activity.getFocus().getNodeId());
			owner.activity.action.setType(DEFINE.cut);
			owner.activity.action.setSource(owner.activity.getFocus());
			owner.activity.action.setOldParent(owner.activity.getFocus()
					.getParentNode());
		}
     }
}
