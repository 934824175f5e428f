/*
 * Caches an online tree row's name, view-count and icon views for reuse across recycled rows.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class OnlineTreeViewHolder {
    final OnlineTreeAdapter adapter;

	TextView nameView;
	TextView viewsView;
	ImageView iconView;
	
    OnlineTreeViewHolder(OnlineTreeAdapter adapter) {
        this.adapter = adapter;
	}
}
