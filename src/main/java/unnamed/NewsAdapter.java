/*
 * Shows news entries as rows of HTML-rendered text, inflating a row only when no recycled one is
 * offered and keeping its text view in a holder tag.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantarel.mindmap.R;
import com.lantarel.mindmap.model.News;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {
	
	private List<News> newsList = new ArrayList<News>();
	private Context context;
	
	public NewsAdapter(Context context, ArrayList<News> news){
		this.context = context;
		this.newsList = news;
        
	}

	@Override
	public int getCount() {
		// The list is used as passed to the constructor, so it must not be null here.
		return newsList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return newsList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the row id.
		return arg0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		NewsViewHolder nh = null;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.item_news, parent, false);
            nh = new NewsViewHolder(this);
            nh.contentView = (TextView)v.findViewById(R.id.tvcontent);
            v.setTag(nh);
        }
        else
            nh = (NewsViewHolder)v.getTag();
        // Entries whose device id is exactly update get a fixed release-announcement prefix before
        // their content; all others show the content alone.
        if(newsList.get(position).getDevice_id().equals("update")){
            nh.contentView.setText("Today, We released lastest version " + Html.fromHtml(newsList.get(position).getContent()));
        }
        else
            nh.contentView.setText(Html.fromHtml(newsList.get(position).getContent()));
        return v;
	}
	

}
