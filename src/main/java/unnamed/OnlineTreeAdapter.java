/*
 * Renders online trees as rows with a fixed app icon, the tree name and a formatted view count,
 * reusing recycled rows through a holder tag.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantarel.mindmap.R;
import com.lantarel.mindmap.model.MapOnline;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OnlineTreeAdapter extends BaseAdapter {
	
	private List<MapOnline> onlineTrees = new ArrayList<MapOnline>();
	private Context context;
	
	public OnlineTreeAdapter(Context context, ArrayList<MapOnline> onlineTrees){
		this.context = context;
		this.onlineTrees = onlineTrees;
        
	}

	@Override
	public int getCount() {
		// A null list reads as zero rows.
		return onlineTrees != null ? onlineTrees.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return onlineTrees.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		OnlineTreeViewHolder oh = null;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.item_tree_online, parent, false);
            oh = new OnlineTreeViewHolder(this);
            oh.nameView = (TextView)v.findViewById(R.id.tree_name);
            // The view count goes into the update-time view of the row layout.
            oh.viewsView = (TextView)v.findViewById(R.id.tree_update_time);
            oh.iconView = (ImageView)v.findViewById(R.id.tree_icon);
            v.setTag(oh);
        }
        else{
            oh = (OnlineTreeViewHolder)v.getTag();
        }
    	// Every row gets the launcher icon; no per-tree icon is used.
    	oh.iconView.setImageResource(R.drawable.ic_launcher);
        oh.nameView.setText(onlineTrees.get(position).getName());
        // Groups digits by threes; in a locale with comma grouping, 1234567 becomes 1,234,567.
        DecimalFormat myFormatter = new DecimalFormat("###,###,###");
        String s = myFormatter.format(onlineTrees.get(position).getView());
        // The count is wrapped in italic and bold tags so Html.fromHtml renders it emphasised,
        // followed by plain text, for example 1,234,567 views.
        s = "<i><b>" + s + "</b></i> views";
        oh.viewsView.setText(Html.fromHtml(s));
        return v;
	}
	

}
