/*
 * Loads the list of online mind maps behind a progress dialog, either downloading it from
 * MindMapUtils.mapListUrl or reading the local cache file. A downloaded list that parses to a
 * non-empty list overwrites the cache; a null or empty parse falls back to the cached copy. Back
 * on the UI thread the JSON is parsed into MapOnline items, wrapped in a new OnlineTreeAdapter and
 * pushed into the home activity's pager adapter when that exists.
 */
package com.lantarel.mindmap;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lantarel.mindmap.model.MapOnline;

import java.io.File;
import java.util.ArrayList;

import com.google.gson.Gson;
import unnamed.MindMapUtils;
import unnamed.OnlineTreeAdapter;

class LoadOnlineMapsTask extends AsyncTask {
	final HomeActivity activity;
	boolean useCache = false;
	File cacheFile;

	private ProgressDialog dialog;

	LoadOnlineMapsTask(HomeActivity homeActivity) {
		activity = homeActivity;
		cacheFile = new File(MindMapUtils.onlineFilePath(homeActivity));
	}

	/**
	 * A first Boolean argument, if given, forces the choice: true reads the cache and false
	 * downloads. With no argument the cache is used whenever the file exists, so a download
	 * happens only when nothing is cached.
	 */
	protected String loadOnlineData(Boolean... b) {
		try {
			if (b.length > 0) {
				useCache = b[0];
			} else {
				useCache = cacheFile.exists();
			}
		} catch (Exception e) {
			useCache = cacheFile.exists();
		}
		String s = "";
		try {
			if (!useCache) {
				// download the list and cache it, fall back to the cache
				s = MindMapUtils.downloadUrl(MindMapUtils.mapListUrl);
				ArrayList<MapOnline> map = new Gson().fromJson(s,
						new OnlineMapsTypeToken(this).getType());
				if (map != null && map.size() > 0) {
					MindMapUtils.writeFile(cacheFile, s,
							activity.getBaseContext());
				} else {
					s = MindMapUtils.readFile(cacheFile, activity);
				}

			} else {

				// read the cached list
				s = MindMapUtils.readFile(cacheFile, activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			s = "Error !";
		}
		return s;
	}

	protected void showOnlineList(String result) {
		dialog.dismiss();
		if (result.equals("Error !")) {
			MindMapUtils.showCenteredToast(activity.getBaseContext(), result);
		} else {
			try {
				// The background step returns only the raw string, so it is parsed again here.
				ArrayList<MapOnline> data = new Gson().fromJson(result,
						new OnlineMapsTypeToken(this).getType());
				if (data == null || data.size() == 0) {
					MindMapUtils.showCenteredToast(activity.getBaseContext(),
							"No Mind Map.");
				}
				// The adapter is replaced even when data is null or empty, right after the toast.
				activity.treeOnlineAdapter = new OnlineTreeAdapter(activity
						.getSupportActionBar().getThemedContext(), data);
				// If the pager adapter does not exist yet, only the treeOnlineAdapter field is
				// updated.
				if (activity.adapter != null) {
					activity.adapter.setOnlineAdapter(activity.treeOnlineAdapter);
					activity.adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadOnlineData((Boolean[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showOnlineList((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(activity);
		dialog.setIcon(R.drawable.ic_launcher);
		dialog.setTitle("Loading");
		dialog.setMessage("Please waiting ...");
		dialog.show();
	}

}
