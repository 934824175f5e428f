package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The text-style dialog's spinner adapter: the closed spinner shows the chosen entry.
 */
public class StringListAdapter extends ArrayAdapter<String> {

	public StringListAdapter(Context context, ArrayList<String> items) {
		super(context, android.R.layout.simple_spinner_item, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
