/*
 * Asks the server to remove the current online map while a progress dialog is shown. The URL is
 * built from removeAppUrl with this device's id and the activity's online_id, and the response
 * text is shown as a toast. Any response other than the error marker sets result code 1111,
 * carrying the map's id and index, and finishes the activity.
 */
package com.lantarel.mindmap;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import unnamed.MindMapUtils;

class DetailOnlineTask extends AsyncTask {
	private ProgressDialog dialog;
	final DetailOnlineActivity activity;

	DetailOnlineTask(DetailOnlineActivity detailActivity) {
		activity = detailActivity;
	}
protected String removeOnlineMap(Boolean... params) {
			String s = "";
			try {
				String url = String.format(MindMapUtils.removeAppUrl,MindMapUtils.getDeviceId(activity.getBaseContext()),activity.online_id);
				System.out.println(url);
				s =MindMapUtils.downloadUrl(url);
			} catch (Exception e) {
				e.printStackTrace();
				// "Error !" doubles as the failure marker that handleResult compares against, so a
				// server reply of exactly that text is treated as a failure too.
				s = "Error !";
			}
			return s;
		}
	protected void handleResult(String result) {
		System.out.println(result);
		// Dismissed before branching, so the dialog closes on both success and failure.
		dialog.dismiss();
		if(result.equals("Error !")){
			MindMapUtils.showCenteredToast(activity.getBaseContext(), result);
		}else{
			MindMapUtils.showCenteredToast(activity.getBaseContext(), result);
			Intent data= new Intent();
			data.putExtra("id", activity.online_id);
			data.putExtra("index", activity.index);
			// The caller receives result code 1111 with the id and index extras naming the map
			// that was removed.
			activity.setResult(1111,data);
			activity.finish();
		}
	}
	@Override
	protected Object doInBackground(Object... params) {
		return removeOnlineMap((Boolean[]) params);
	}
	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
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
