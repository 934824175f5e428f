/*
 * Caches a tree row's icon, name, time and action spinner views so recycled rows skip the lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

class TreeViewHolder {
    final TreeAdapter adapter;

	ImageView iconView;
	TextView nameView;
	TextView timeView;
	Spinner spinner;
    TreeViewHolder(TreeAdapter adapter) {
        this.adapter = adapter;
	}
}
