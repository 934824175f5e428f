/*
 * Acts on the OK button of the delete dialog by passing the stored list position to the home
 * activity's deleteTree.
 */
package unnamed;

import android.content.DialogInterface;

class DeleteTreeListener
	implements android.content.DialogInterface.OnClickListener
{

    final TreeAdapter adapter;
	private final int position;

	DeleteTreeListener(TreeAdapter adapter, int i) {
        this.adapter = adapter;
		position = i;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		adapter.homeActivity.deleteTree(position);
	}
}
