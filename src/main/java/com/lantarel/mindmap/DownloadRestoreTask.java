/*
 * Restores maps in two steps. It fetches a backup file through HomeActivity.donwload in the
 * background behind a non-cancelable progress dialog, then hands the returned file to a new
 * ImportMapTask, which parses and stores it.
 */
package com.lantarel.mindmap;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;

class DownloadRestoreTask extends AsyncTask {
	final HomeActivity activity;

	private ProgressDialog dialog;

	DownloadRestoreTask(HomeActivity homeActivity) {
		activity = homeActivity;
	}

	protected File doDownload(String... params) {
		return activity.donwload();
	}

	protected void onDownloadFinished(File result) {
		dialog.dismiss();
		super.onPostExecute(result);
		// Started from onPostExecute on the UI thread, as AsyncTask.execute requires; the import
		// task shows its own progress dialog.
		new ImportMapTask(activity, result).execute(new String[] {});
	}

	@Override
	protected Object doInBackground(Object... params) {
		return doDownload((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onDownloadFinished((File) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(activity);
		dialog.setIcon(R.drawable.ic_launcher);
		dialog.setTitle("Restore Mind Map");
		dialog.setMessage("Please waiting ...");
		dialog.setCancelable(false);
		dialog.show();
	}

}
