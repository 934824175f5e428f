/*
 * Exports every stored tree through MindMapUtils.exportMaps in the background behind a
 * non-cancelable progress dialog, then toasts the returned message, or "Export Error !" on any
 * exception. Run with no argument it does a plain export; run with one file name it writes this
 * device's backup under that name.
 */
package com.lantarel.mindmap;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import unnamed.MindMapUtils;

class ExportMapTask extends AsyncTask {
	private ProgressDialog dialog;
	final HomeActivity activity;

	ExportMapTask(HomeActivity homeActivity) {
		activity = homeActivity;
	}

	protected String exportTree(String... params) {
		String result = "";
		try {
			// a file name given as the parameter makes this device's backup
			boolean backup = params.length > 0;
			// Trees are loaded fresh from activity.be on each run rather than taken from the
			// activity's in-memory list; without a parameter an empty name is passed.
			result = MindMapUtils.exportMaps(activity, activity.be.loadTrees(),
					activity.be, backup ? params[0] : "", backup);
		} catch (Exception e) {
			e.printStackTrace();
			result = "Export Error !";
		}
		return result;
	}

	protected void onExportFinished(String result) {
		dialog.dismiss();
		super.onPostExecute(result);
		MindMapUtils.showCenteredToast(activity.getBaseContext(), result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return exportTree((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onExportFinished((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(activity);
		dialog.setIcon(R.drawable.ic_launcher);
		dialog.setTitle("Export Mind Map");
		dialog.setMessage("Please waiting ...");
		dialog.setCancelable(false);
		dialog.show();
	}

}
