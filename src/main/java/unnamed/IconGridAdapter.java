package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The icon dialog's grid: each cell shows the drawable named in the list.
 */
public class IconGridAdapter extends ArrayAdapter<String> {

	public IconGridAdapter(Context context, ArrayList<String> iconNames) {
		super(context, 0, iconNames);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ImageView icon = (view instanceof ImageView) ? (ImageView) view : new ImageView(getContext());
		int size = Math.round(40 * getContext().getResources().getDisplayMetrics().density);
		icon.setLayoutParams(new AbsListView.LayoutParams(size, size));
		icon.setImageResource(getContext().getResources().getIdentifier(getItem(position),
				"drawable", getContext().getPackageName()));
		return icon;
	}
}
