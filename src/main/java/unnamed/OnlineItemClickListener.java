/*
 * Opens the detail screen for a tapped online tree, passing its path, device id, online id and
 * list index as extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lantarel.mindmap.DetailOnlineActivity;
import com.lantarel.mindmap.model.MapOnline;

class OnlineItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{

    final HomePagerAdapter pager;

	OnlineItemClickListener(HomePagerAdapter pager) {
        this.pager = pager;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
		MapOnline map = (MapOnline) pager.onlineAdapter.getItem(i);
		Intent intent = new Intent(pager.activity, DetailOnlineActivity.class);
		intent.putExtra("detail", map.getPath());
		intent.putExtra("device_id", map.getDevice_id());
		intent.putExtra("online_id", map.getId());
		intent.putExtra("index", i);
		// Started for a result with request code 9999, so the activity's result handler can match
		// the reply to this screen.
		pager.activity.startActivityForResult(intent, 9999);
	}
}
