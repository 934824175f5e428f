/*
 * Works in the three AsyncTask steps. onPreExecute shows a progress dialog on the UI thread that
 * the user can't cancel. doInBackground sends JSON built from all the trees and the database to a
 * URL made from the encoded device id and the first tree's name. onPostExecute dismisses that
 * dialog and toasts whatever text came back. The dialog field is only set in onPreExecute, so
 * onPostExecute depends on that step having run first.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lantarel.mindmap.R;
import com.lantarel.mindmap.model.Tree;

import java.util.LinkedList;

/**
 * Publishes the maps, each with its nodes, under this device's id, off the UI thread, and shows
 * the server's answer.
 */
public class UploadTreeTask extends AsyncTask {
	private ProgressDialog dialog;
	final Activity activity;
	private final LinkedList<Tree> trees;
	private final MindMapDatabase db;

	public UploadTreeTask(Activity activity, LinkedList<Tree> trees, MindMapDatabase db) {
		this.activity = activity;
		this.trees = trees;
		this.db = db;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			// An empty list makes trees.get(0) throw, which lands in the catch below and yields
			// "Error !".
			String url = String.format(MindMapUtils.uploadUrl,
					MindMapUtils.encode(MindMapUtils.getDeviceId(activity)),
					MindMapUtils.encode(trees.get(0).getName()));
			return MindMapUtils.request(url, MindMapUtils.mapsJson(trees, db));
		} catch (Exception e) {
			e.printStackTrace();
			return "Error !";
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		dialog.dismiss();
		// Both paths of doInBackground return a String, so this cast holds.
		MindMapUtils.showCenteredToast(activity.getBaseContext(), (String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(activity);
		dialog.setIcon(R.drawable.ic_launcher);
		dialog.setTitle("Publish Mind Map");
		dialog.setMessage("Please waiting ...");
		dialog.setCancelable(false);
		dialog.show();
	}
}
