/*
 * Background task that sleeps for one second off the UI thread, then calls the detail activity's
 * loadinterads back on the UI thread.
 */
package com.lantarel.mindmap;

import android.os.AsyncTask;

class DelayedAdLoadTask extends AsyncTask {
	final DetailOnlineActivity activity;

	DelayedAdLoadTask(DetailOnlineActivity detailActivity) {
		activity = detailActivity;
	}

	protected String waitBeforeAds(String... params) {
		try {
			// An interrupt only prints the trace; the task still returns null and loadinterads is
			// still called.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	protected void onDelayFinished(String result) {
		super.onPostExecute(result);
		activity.loadinterads();
	}


	@Override
	protected Object doInBackground(Object... params) {
		return waitBeforeAds((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onDelayFinished((String) result);
	}

}
