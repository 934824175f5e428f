/*
 * Turns a row's spinner choice into a tree action for that row's position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class TreeSpinnerListener
	implements android.widget.AdapterView.OnItemSelectedListener
{

    final TreeAdapter adapter;
	private final int position;
    private final TreeViewHolder holder;

	TreeSpinnerListener(TreeAdapter adapter, int i, TreeViewHolder holder) {
        this.adapter = adapter;
		position = i;
        this.holder = holder;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int i,
			long l) {
		// Entry 0 is the header row; reset to it after handling an action
		if (i != 0) {
			adapter.onMenuAction(i - 1, position);
            // Without this reset, picking the same action again would not change the selection and
            // would not fire; the reset's own call with entry 0 is ignored.
            holder.spinner.setSelection(0);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
