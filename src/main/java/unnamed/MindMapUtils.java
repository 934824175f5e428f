package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantarel.mindmap.R;
import com.lantarel.mindmap.model.Children;
import com.lantarel.mindmap.model.ExchangeID;
import com.lantarel.mindmap.model.News;
import com.lantarel.mindmap.model.Tree;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class MindMapUtils {

	// The free edition's map limit; Integer.MAX_VALUE is the paid edition
	public static int freeMapLimit = 5;

	// The maps server: the setting mindmap.server, this machine by default
	public static String serverUrl = System.getProperty("mindmap.server", "http://localhost:8765/");
	public static String mapListUrl = serverUrl + "maps";
	// device id, online id
	public static String removeAppUrl = serverUrl + "remove?device_id=%s&id=%s";
	// device id, map name
	public static String uploadUrl = serverUrl + "upload?device_id=%s&name=%s";
	// device id
	public static String backupUrl = serverUrl + "backup?device_id=%s";

	public static void showCenteredToast(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	// The app's folder on external storage
	public static File appFolder(Context context) {
		return new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
	}

	public static String newsFilePath(Context context) {
		return new File(context.getFilesDir(), "news.json").getPath();
	}

	public static String onlineFilePath(Context context) {
		return new File(context.getFilesDir(), "online.json").getPath();
	}

	private static String readStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	public static String readFile(File file, Context context) throws IOException {
		return readStream(new java.io.FileInputStream(file));
	}

	public static void writeFile(File file, String data, Context context) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	// The news list from its file, first copied there from the asset when asked and absent
	public static ArrayList<News> loadMapData(Context context, String asset, String path,
			boolean fromAsset) throws IOException {
		File file = new File(path);
		if (fromAsset && !file.exists()) {
			writeFile(file, readStream(context.getAssets().open(asset)), context);
		}
		return new Gson().fromJson(readFile(file, context), new TypeToken<ArrayList<News>>() {
		}.getType());
	}

	// The id that a node's parent has in the database; the root's parent stays as it is
	public static int remapParentId(Children node, List<ExchangeID> ids) {
		for (ExchangeID id : ids) {
			if (id.getOldID() == node.getParent()) {
				return id.getNewID();
			}
		}
		return node.getParent();
	}

	// The maps as JSON, each with its nodes as childrens
	public static String mapsJson(List<Tree> trees, MindMapDatabase db) {
		for (Tree tree : trees) {
			List<Children> nodes = new ArrayList<Children>();
			Cursor c = db.loadNodes(tree.getId());
			while (c.moveToNext()) {
				Children node = new Children();
				node.setId(c.getInt(0));
				node.setText(c.getString(1));
				node.setX(c.getFloat(2));
				node.setY(c.getFloat(3));
				node.setParent(c.getInt(4));
				node.setBackground(c.getInt(5));
				node.setBorder(c.getInt(6));
				node.setIcon(c.getString(7));
				node.setShowIcon(c.getString(8));
				node.setShape(c.getInt(9));
				node.setTree(c.getInt(10));
				node.setNotes(c.getString(11));
				node.setVisible(c.getString(12));
				nodes.add(node);
			}
			c.close();
			tree.setChildrens(nodes);
		}
		return new Gson().toJson(trees);
	}

	/**
	 * Writes the maps into fileName in the app's folder ("" names a new export file); a backup also
	 * goes to the maps server. Returns the message to show.
	 */
	public static String exportMaps(Context context, LinkedList<Tree> trees, MindMapDatabase db,
			String fileName, boolean backup) throws IOException {
		String json = mapsJson(trees, db);
		File folder = appFolder(context);
		folder.mkdirs();
		if (fileName.equals("")) {
			fileName = "mindmap_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".json";
		}
		File file = new File(folder, fileName);
		writeFile(file, json, context);
		if (backup) {
			return request(String.format(backupUrl, getDeviceId(context)), json);
		}
		return "Exported " + trees.size() + " mind map to " + file.getAbsolutePath();
	}

	public static String downloadUrl(String url) throws IOException {
		return request(url, null);
	}

	// The body of a GET, or of a POST of data when it is not null
	public static String request(String url, String data) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(10000);
		try {
			if (data != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(data.getBytes("UTF-8"));
				out.close();
			}
			return readStream(connection.getInputStream());
		} finally {
			connection.disconnect();
		}
	}

	public static String encode(String s) throws IOException {
		return URLEncoder.encode(s, "UTF-8");
	}

	// Adds the maps and their nodes as new maps, with new ids and the parent links kept
	public static void saveToDatabase(ArrayList<Tree> trees, Activity activity) throws IOException {
		MindMapDatabase db = new MindMapDatabase(activity);
		db.open();
		try {
			if (db.loadTrees().size() + trees.size() > freeMapLimit) {
				createLimitDialog(activity).show();
				return;
			}
			int start = db.nextId("nodes");
			for (Tree tree : trees) {
				int treeId = db.insertTreeRow(tree.getName(), tree.getIcon(), tree.getSurfaceColor() + "",
						tree.getLineStyle(), new Date().getTime() + "", tree.getFontSize() + "",
						tree.getFontName());
				start = insertNodes(db, treeId, tree.getChildrens(), start);
			}
			showCenteredToast(activity, "Added " + trees.size() + " mind map");
		} finally {
			db.close();
		}
	}

	// Inserts a map's nodes under new ids from start on, parent links kept; returns the next id
	public static int insertNodes(MindMapDatabase db, int treeId, List<Children> nodes, int start) {
		// maps the node ids in the file to the new database ids
		List<ExchangeID> idMap = new ArrayList<ExchangeID>();
		for (Children node : nodes) {
			// The entry is added before remapping, so the lookup already sees this node and
			// earlier nodes of the same tree.
			idMap.add(new ExchangeID(node.getId(), start));
			db.insertNodeRow(treeId, start, remapParentId(node, idMap), node.getText(),
					node.getX() + "", node.getY() + "", node.getBackground() + "",
					node.getBorder() + "", node.getIcon(), node.getShowIcon(),
					node.getShape() + "", node.getNotes(), node.getVisible());
			start++;
		}
		return start;
	}

	public static AlertDialog createLimitDialog(Activity activity) {
		return new AlertDialog.Builder(activity).setIcon(R.drawable.ic_launcher)
				.setTitle(R.string.app_name)
				.setMessage("You have reached the limit of " + freeMapLimit
						+ " mind maps of the free edition.")
				.setPositiveButton(R.string.dialog_ok, null).create();
	}

	public static void showBuyDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setIcon(R.drawable.ic_launcher)
				.setTitle(R.string.app_name)
				.setMessage("This is a feature of the paid edition.")
				.setPositiveButton("Buy", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(activity.getString(R.string.paid_edition_url))));
					}
				}).setNegativeButton(R.string.dialog_cancel, null).show();
	}

	// The layout's snapshot scaled down to the size of the map list's row icon
	public Bitmap getScaledBitmap(Bitmap bitmap, Context context) {
		int size = context.getResources().getDimensionPixelSize(R.dimen.tree_icon_size);
		return Bitmap.createScaledBitmap(bitmap, size,
				Math.max(1, size * bitmap.getHeight() / bitmap.getWidth()), true);
	}
}
