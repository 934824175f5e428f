/*
 * Supplies the home screen's three swipeable pages: local trees, online trees and news.
 * setTreeAdapter and setOnlineAdapter swap in new adapters and rebind the list views kept from
 * instantiateItem, so pages refresh without being rebuilt. Local tree clicks go to the activity;
 * online tree clicks go to OnlineItemClickListener, which reads activity and onlineAdapter from
 * this object.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lantarel.mindmap.HomeActivity;
import com.lantarel.mindmap.R;
import com.lantarel.mindmap.model.News;

import java.util.ArrayList;

public class HomePagerAdapter extends PagerAdapter {
	
	HomeActivity activity;
	private TreeAdapter treeAdapter;
    /**
     * Set only when page 0 is instantiated and null until then, which is why setTreeAdapter checks
     * it before rebinding.
     */
    private ListView treeListView;
    private ListView onlineListView;
    OnlineTreeAdapter onlineAdapter;

	public HomePagerAdapter(HomeActivity activity, TreeAdapter treeAdapter, OnlineTreeAdapter onlineAdapter) {
		this.activity = activity;
		this.treeAdapter = treeAdapter;
		this.onlineAdapter = onlineAdapter;
	}

	public void setTreeAdapter(TreeAdapter treeAdapter){
		// Any exception, such as a null adapter reaching notifyDataSetChanged, is printed and
		// swallowed, so the list view keeps its old adapter.
		try{
		this.treeAdapter = treeAdapter;
		this.treeAdapter.notifyDataSetChanged();
		if (treeListView != null)
            treeListView.setAdapter(treeAdapter);
        }
        catch(Exception e){
        	e.printStackTrace();
        }
	}
    public void setOnlineAdapter(OnlineTreeAdapter onlineAdapter){
    	try{
		this.onlineAdapter = onlineAdapter;
		this.onlineAdapter.notifyDataSetChanged();
		if (onlineListView != null)
            onlineListView.setAdapter(onlineAdapter);
        }
        catch(Exception e){
        	e.printStackTrace();
        }
	}
	@Override
	public void destroyItem(View container, int position,
			Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		// Fixed page count; positions 0 to 2 are the only ones instantiateItem fills.
		return 3;
	}

	// Pages: 0 = local trees, 1 = online trees, 2 = news
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater vi = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = null;
		// The three checks are independent, so a position outside 0 to 2 adds nothing and returns
		// null.
		if (position == 0) {
            v = vi.inflate(R.layout.v1, null);
            treeListView = (ListView)v.findViewById(R.id.listView1);
            treeListView.setAdapter(this.treeAdapter);
            treeListView.setOnItemClickListener(activity);
            ((ViewPager) container).addView(v, 0);
        }

        if (position == 1) {
            v = vi.inflate(R.layout.v2, null);
            onlineListView = (ListView)v.findViewById(R.id.listView2);
            onlineListView.setAdapter(this.onlineAdapter);
            onlineListView.setOnItemClickListener(new OnlineItemClickListener(this));
            ((ViewPager) container).addView(v, 0);
        }

        if (position == 2) {
            v = vi.inflate(R.layout.v3, null);
            ListView listView = (ListView)v.findViewById(R.id.listView3);
            try {
                // News is reloaded each time page 2 is instantiated; if loading throws, the page
                // is still added but its list has no adapter and stays empty.
                ArrayList<News> newsList = MindMapUtils.loadMapData(activity, "dbmaster/news.json", MindMapUtils.newsFilePath(activity), true);
                NewsAdapter newsAdapter = new NewsAdapter(activity, newsList);
                listView.setAdapter(newsAdapter);
            } catch (Exception e) { e.printStackTrace(); }
            ((ViewPager) container).addView(v, 0);
        }
        return v;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity check is enough.
		return view == object;
	}
}
