/*
 * Holds a news row's text view so recycled rows skip the lookup.
 */
package unnamed;

import android.widget.TextView;

class NewsViewHolder {
    final NewsAdapter adapter;

	TextView contentView;
    NewsViewHolder(NewsAdapter adapter) {
        this.adapter = adapter;
    }
}
