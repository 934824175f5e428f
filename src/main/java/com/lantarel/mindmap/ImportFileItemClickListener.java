/*
 * Handles a tap in the import file list. The tapped name is joined to the folder path; if that
 * file exists, the list dialog closes and an ImportMapTask imports it.
 */
package com.lantarel.mindmap;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.ArrayList;

import unnamed.MindMapUtils;

class ImportFileItemClickListener implements AdapterView.OnItemClickListener {
	final HomeActivity activity;
	private final String folderPath;
	private final ArrayList<String> fileNames;

	ImportFileItemClickListener(HomeActivity homeActivity, String path,
			ArrayList<String> filenames) {
		activity = homeActivity;
		folderPath = path;
		fileNames = filenames;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Plain concatenation means folderPath must already end with a separator, and position
		// must be a valid index into fileNames.
		File file = new File(folderPath + fileNames.get(position));
		if (!file.exists()) {
			MindMapUtils.showCenteredToast(activity.getBaseContext(),
					"File not exists");
			// For a missing file, importTree is called again after the toast.
			activity.importTree();
		}else{
			activity.dialog.dismiss();
			new ImportMapTask(activity, file).execute(new String[] {});
		}
		
		
	
	}
}
