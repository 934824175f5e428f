/*
 * Closes the delete-confirmation dialog when its cancel button is pressed, leaving the tree
 * untouched.
 */
package unnamed;

import android.content.DialogInterface;

class CancelDialogListener
	implements android.content.DialogInterface.OnClickListener
{

    final TreeAdapter adapter;

	CancelDialogListener(TreeAdapter adapter) {
        this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}
