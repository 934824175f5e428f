package com.lantarel.mindmap;

import android.os.AsyncTask;

/**
 * Waits one second off the UI thread, then calls the editor's loadinterads on it.
 */
class DetailAdDelayTask extends AsyncTask {
	final DetailActivity activity;

	DetailAdDelayTask(DetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		activity.loadinterads();
	}
}
