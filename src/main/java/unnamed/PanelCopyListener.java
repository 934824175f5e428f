/*
 * Closes the menu; when MindMapUtils.freeMapLimit is anything but Integer.MAX_VALUE it shows the
 * buy dialog, otherwise the tap does nothing further.
 */
package unnamed;

import android.view.View;

class PanelCopyListener implements View.OnClickListener {
	final MindMapMenu owner;
	PanelCopyListener(MindMapMenu mindMapMenu) {
		owner = mindMapMenu;
	}
     public void onClick(View v) {
        owner.menuPopup.dismiss();
        if (MindMapUtils.freeMapLimit != Integer.MAX_VALUE) {
        	MindMapUtils.showBuyDialog(owner.activity);
        } 
     	
     }
}
