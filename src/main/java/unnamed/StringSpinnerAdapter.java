/*
 * Feeds a list of strings to a spinner whose closed state is blank while its drop-down shows every
 * string, the first styled as a header.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantarel.mindmap.R;

import java.util.List;

public class StringSpinnerAdapter extends BaseAdapter {

	List<String> items;
	Context context;
	LayoutInflater inflater;

	public StringSpinnerAdapter(List<String> items, Context context) {
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	// The closed spinner shows no text; only the drop-down rows are visible.
	@Override
	public View getView(int i, View view, ViewGroup parent) {
		// A new view is built on each call and the recycled one is ignored.
		TextView tv = new TextView(context);
		tv.setText("");
		return tv;
	}

	@Override
	public View getDropDownView(int i, View view, ViewGroup parent) {
		// Each drop-down row is inflated afresh from the support dropdown item layout, whose root
		// is cast to TextView.
		TextView v = (TextView) inflater.inflate(
				R.layout.support_simple_spinner_dropdown_item, parent, false);
		// The size is in scaled pixels, the unit setTextSize uses when none is given.
		v.setTextSize(18);
		v.setText(items.get(i));
		// The first entry is a header row
		if (i == 0) {
			v.setTypeface(null, Typeface.ITALIC | Typeface.BOLD);
		}
		else {
			v.setTypeface(null, Typeface.NORMAL);
		}
		return v;
	}

}
