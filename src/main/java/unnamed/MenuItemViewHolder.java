/*
 * Keeps a menu row's icon and name views so a recycled row is rebound without lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class MenuItemViewHolder {
    final MenuItemAdapter adapter;

	ImageView iconView;
	TextView nameView;
    MenuItemViewHolder(MenuItemAdapter adapter) {
        this.adapter = adapter;
	}
}
