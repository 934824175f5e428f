/*
 * Filename filter for picking backup files from a folder listing, given the home activity so it
 * can look up this device's id.
 */
package com.lantarel.mindmap;

import java.io.File;
import java.io.FilenameFilter;

import unnamed.MindMapUtils;

class BackupFileFilter implements FilenameFilter {
	final HomeActivity activity;

	BackupFileFilter(HomeActivity homeActivity) {
		activity = homeActivity;
	}

	/**
	 * Matching is on the bare suffix "json" with no dot before it, so a name such as "xjson" also
	 * passes.
	 */
	@Override
	public boolean accept(File dir, String filename) {

		// skip the download cache and this device's own file
		return (filename.endsWith("json") && !filename.equals("donwload.json") && !filename
				.equals(MindMapUtils.getDeviceId(activity.getBaseContext())
						+ ".json"));
	}

}
