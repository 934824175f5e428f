/*
 * Binds a list of menu items, each an icon resource and a name, to rows of a list, reusing
 * recycled rows through a holder kept in each row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantarel.mindmap.R;
import com.lantarel.mindmap.model.Item;

import java.util.ArrayList;
import java.util.List;

public class MenuItemAdapter extends BaseAdapter {
	
	private List<Item> items = new ArrayList<Item>();
	private Context context;
	
	public MenuItemAdapter(Context context, List<Item> items){
		this.context = context;
		this.items = items;
        
	}

    public Item getMenuItem(int position) {
        return items.get(position);
    }
	@Override
	public int getCount() {
		// A null list counts as empty rather than failing.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return getMenuItem(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the row id.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		MenuItemViewHolder mh = null;
		Item item = getMenuItem(position);
        // Only a fresh row is inflated and has its views looked up; a recycled row already carries
        // its holder, and both paths then rebind icon and name.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.item_menu, parent, false);
            mh = new MenuItemViewHolder(this);
            mh.nameView = (TextView)v.findViewById(R.id.tv_name);
            mh.iconView = (ImageView)v.findViewById(R.id.iv_icon);
            v.setTag(mh);
        }
        else
            mh = (MenuItemViewHolder)v.getTag();
        mh.iconView.setImageResource(item.getIcon());
        mh.nameView.setText(item.getName());
        return v;
	}
	

}
