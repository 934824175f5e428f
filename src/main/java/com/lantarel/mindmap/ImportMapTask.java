/*
 * Imports mind maps from a JSON file. The file is read and parsed with Gson into Tree objects, and
 * each tree with its child nodes is written to the activity's store inside one transaction, while
 * a horizontal progress dialog counts trees. If the import would push the stored total past
 * MindMapUtils.freeMapLimit, nothing is inserted and the limit dialog is shown instead. On success
 * the parsed trees are appended to activity.trees and the UI is redisplayed; failures become
 * "Import Error !".
 */
package com.lantarel.mindmap;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lantarel.mindmap.model.Tree;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;

import com.google.gson.Gson;
import unnamed.MindMapUtils;

class ImportMapTask extends AsyncTask {

	private ProgressDialog dialog;

	private File file;

	final HomeActivity activity;

	/**
	 * Count of trees inserted so far; it is published as progress and used in the final message.
	 */
	private Integer index = 0;

	public ImportMapTask(HomeActivity homeActivity, File f) {
		activity = homeActivity;
		file = f;
	}

	protected String doImport(String... params) {
		String res = "";
		try {
			String jsonData = MindMapUtils.readFile(file, activity);
			Gson mapper = new Gson();
			LinkedList<Tree> treeList = mapper.fromJson(jsonData,
					new ImportTreeTypeToken(this).getType());

			// Gson returns null for empty input, so an empty file imports zero maps instead of
			// throwing.
			if (treeList == null) {
				treeList = new LinkedList<Tree>();
			}

			// The bar's maximum is the tree count, matching the per-tree progress values published
			// below.
			dialog.setMax(treeList.size());

			if (treeList.size() > 0) {
				activity.be.beginTransaction();
			}
			// If the limit were 5, with 3 maps stored and 3 in the file, then 6 > 5 and the import
			// is refused. The transaction opened above is committed with nothing in it so it is
			// not left open.
			if (treeList.size() + activity.be.loadTrees().size() > MindMapUtils.freeMapLimit) {
				activity.be.commitTransaction();
				res = "limited";
			} else {
				// start is threaded through insertNodes, whose return value becomes the start for
				// the next tree's nodes.
				int start = activity.be.nextId("nodes");

				for (Tree tree : treeList) {
					// Missing fields get defaults: the update time becomes now, and the font size
					// and name come from string resources; a font size of 0 counts as missing.
					if (tree.getUpdateTime() == null) {
						tree.setUpdateTime(new Date().getTime());
					}

					if (tree.getFontSize() == 0) {
						tree.setFontSize(Integer.parseInt(activity.getString(R.string.font_size_default)));
					}

					if (tree.getFontName() == null
							|| tree.getFontName().equals("")) {
						tree.setFontName(activity.getString(R.string.font_name_default));
					}

					// Numeric fields are stored as strings by concatenation; the returned row id
					// is passed with the tree's children to insertNodes.
					int treeId = activity.be
							.insertTreeRow(tree.getName(), tree.getIcon(),
									tree.getSurfaceColor() + "",
									tree.getLineStyle(), tree.getUpdateTime()
											+ "", tree.getFontSize() + "",
									tree.getFontName());

					if (tree.getChildrens() != null) {
						start = MindMapUtils.insertNodes(activity.be, treeId, tree.getChildrens(), start);
					}

					index++;
					publishProgress(new Integer[] { index });
				}

				if (treeList.size() > 0) {
					activity.be.commitTransaction();
				}

				activity.trees.addAll(treeList);
				res = "Imported " + index + " mind map";
			}
		} catch (IOException e) {
			e.printStackTrace();
			res = "Import Error !";
		} catch (IllegalStateException e) {
			activity.be.rollbackTransaction();
			e.printStackTrace();
			res = "Import Error !";
		} catch (Exception e) {
			activity.be.rollbackTransaction();
			e.printStackTrace();
			res = "Import Error !";
		}
		return res;
	}

	protected void onImportFinished(String result) {
		super.onPostExecute(result);
		dialog.dismiss();
		// "limited" is compared exactly, so it must match the string set in doImport.
		if (result.equals("limited")) {
			// Show dialog message
			MindMapUtils.createLimitDialog(activity).show();
		} else {
			activity.displayUI();
			MindMapUtils.showCenteredToast(activity.getBaseContext(), result);
		}
	}

	protected void onImportProgress(Integer... values) {
		super.onProgressUpdate(values);
		// values[0] is the running index count.
		dialog.setProgress(values[0]);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return doImport((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onImportFinished((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(activity);
		dialog.setIcon(R.drawable.ic_launcher);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setTitle("Import Mind Map");
		dialog.setMessage("Please waiting ...");
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		onImportProgress((Integer[]) values);
	}

}
