/*
 * Robolectric tests of the home screen against a local MapsServer, started on
 * MindMapUtils.serverUrl before each test and stopped after it, with ANDROID_ID set to device-a.
 * Helpers go through the real UI: the options menu, the New Map and Import dialogs, each row's
 * action spinner and the search view. Publishing, importing, exporting, backup and refresh report
 * back later by toast, dialog or adapter, so await polls for their outcome while idling the main
 * looper. Tests that change MindMapUtils.freeMapLimit put back 5 in a finally.
 */
package com.lantarel.mindmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lantarel.mindmap.model.Tree;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import mapsserver.MapsServer;
import unnamed.MindMapUtils;
import unnamed.MindNode;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	private MapsServer server;
	private HomeActivity home;

	@Before
	public void start() throws Exception {
		server = new MapsServer(MindMapUtils.serverUrl);
		// onlyThePublisherRemovesAMap switches this to device-b to act as another device, then
		// back.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "device-a");
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	@After
	public void stop() {
		server.stop();
	}

	static void await(BooleanSupplier done) throws Exception {
		// Runs at most 200 rounds of 25 ms, about 5 s. Each round idles the main looper so results
		// posted from background threads get delivered. The final assert fails if the condition
		// never held.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	// the menu's New Map dialog, filled in and confirmed
	private void addMap(String title) {
		shadowOf(home).clickMenuItem(R.id.menu_add);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(title);
		confirm(AlertDialog.BUTTON_POSITIVE);
	}

	private static void confirm(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling runs the work posted by the button before the caller checks its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the action bar's search, opened and submitted
	private static void search(HomeActivity activity, String query) {
		// Idles first so pending menu set-up has run before the search button is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(android.support.v7.appcompat.R.id.search_button).performClick();
		((SearchView) activity.findViewById(R.id.menu_search)).setQuery(query, true);
	}

	// the search field's X: the first clears the query, the second closes the search
	private static void closeSearch(HomeActivity activity) {
		View close = activity.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
		close.performClick();
		// The X is still shown after the first click, so that click cleared the query without
		// closing the search.
		assertTrue(close.isShown());
		close.performClick();
	}

	@Test
	public void createRenameSearchAndLimit() {
		addMap("  ");
		addMap(new String(new char[150]).replace('\0', 'x'));
		addMap("Garden plan");
		// New maps go to the top: the last added is at 0 and the blank one sits at 2 as Untitled.
		// The 150-character name is cut to 100.
		assertEquals("Garden plan", home.trees.get(0).getName());
		assertEquals(100, home.trees.get(1).getName().length());
		assertEquals("Untitled", home.trees.get(2).getName());

		// "garden" finds "Garden plan" despite the case and hides the other two; closing the
		// search brings all three back.
		search(home, "garden");
		assertEquals(1, home.trees.size());
		closeSearch(home);
		assertEquals(3, home.trees.size());

		home.deleteTree(1);
		assertEquals(2, home.trees.size());

		// With two maps and a limit of 2, Add shows a message mentioning the limit instead of the
		// New Map dialog.
		MindMapUtils.freeMapLimit = 2;
		try {
			shadowOf(home).clickMenuItem(R.id.menu_add);
			assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
					.contains("limit"));
		} finally {
			MindMapUtils.freeMapLimit = 5;
		}
	}

	@Test
	public void rowOpensTheEditorWithTheMap() {
		addMap("Trip");
		home.onItemClick(null, null, 0, 0);
		Intent intent = shadowOf(home).getNextStartedActivity();
		DetailActivity editor = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		assertEquals("Trip", editor.getRoot().getText());
		editor.addNode("Tickets");
		// The count includes the root, so one added node gives 2.
		assertEquals(2, editor.getRoot().getNumberAllChild());
	}

	private ListView importList() {
		shadowOf(home).clickMenuItem(R.id.menu_import);
		return (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	@SuppressWarnings("unchecked")
	private static void pick(ListView files, String name) {
		int position = ((ArrayAdapter<String>) files.getAdapter()).getPosition(name);
		files.performItemClick(null, position, position);
	}

	@Test
	public void exportFromRowAndMenuThenImportKeepsTheNodes() throws Exception {
		addMap("Book");
		home.onItemClick(null, null, 0, 0);
		ActivityController<DetailActivity> editor = Robolectric
				.buildActivity(DetailActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		editor.get().addNode("Page");
		// The editor is destroyed before exporting, and the export is expected to contain its
		// added node.
		editor.pause().stop().destroy();

		// Spinner entry 3 exports just this row and toasts the file's path after the prefix below.
		rowAction(0, 3);
		String prefix = "Exported 1 mind map to ";
		String row = ShadowToast.getTextOfLatestToast();
		assertTrue(row, row.startsWith(prefix) && new File(row.substring(prefix.length())).exists());

		// Menu Export runs while a search matches nothing, and its file must still hold the map,
		// with root and Page as its two childrens.
		search(home, "none");
		shadowOf(home).clickMenuItem(R.id.menu_export);
		// Waits for a toast other than the row export's, the sign that the menu export has
		// finished.
		await(() -> !row.equals(ShadowToast.getTextOfLatestToast()));
		File all = new File(ShadowToast.getTextOfLatestToast().substring(prefix.length()));
		Tree[] written = new Gson().fromJson(MindMapUtils.readFile(all, home), Tree[].class);
		assertEquals(2, written[0].getChildrens().size());

		pick(importList(), all.getName());
		await(() -> "Imported 1 mind map".equals(ShadowToast.getTextOfLatestToast()));
		// Importing adds a second copy beside the original.
		assertEquals(2, home.trees.size());
		// The loop covers both copies, so the imported one must keep Page as its second node, with
		// column 4 equal to the first node's column 0, just like the original.
		for (Tree tree : home.trees) {
			Cursor nodes = home.be.loadNodes(tree.getId());
			nodes.moveToFirst();
			int rootId = nodes.getInt(0);
			nodes.moveToNext();
			assertEquals(rootId, nodes.getInt(4));
			assertEquals("Page", nodes.getString(1));
			nodes.close();
		}
	}

	@Test
	public void importRefusesOverTheLimitNonMapsAndGoneFiles() throws Exception {
		addMap("One");
		// Writes one.json directly, without going through the UI.
		MindMapUtils.exportMaps(home, home.trees, home.be, "one.json", false);
		// With one map stored and a limit of 1, importing one.json brings up the limit dialog and
		// stores nothing.
		MindMapUtils.freeMapLimit = 1;
		try {
			search(home, "none");
			pick(importList(), "one.json");
			await(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
					.contains("limit"));
			assertEquals(1, home.be.loadTrees().size());
		} finally {
			MindMapUtils.freeMapLimit = 5;
		}

		MindMapUtils.writeFile(new File(MindMapUtils.appFolder(home), "notes.json"), "{\"note\": 1}", home);
		MindMapUtils.writeFile(new File(MindMapUtils.appFolder(home), "people.json"),
				"[{\"title\":\"Ann\",\"phone\":\"555-0142\"}]", home);
		for (String file : new String[] { "notes.json", "people.json" }) {
			// Resetting toasts keeps the second file's wait from passing on the first file's
			// error.
			ShadowToast.reset();
			pick(importList(), file);
			await(() -> "Import Error !".equals(ShadowToast.getTextOfLatestToast()));
		}
		assertEquals(1, home.be.loadTrees().size());

		ListView files = importList();
		// one.json is deleted after the list is built. Picking it then toasts "File not exists"
		// and reopens Import listing the two files left.
		new File(MindMapUtils.appFolder(home), "one.json").delete();
		pick(files, "one.json");
		assertEquals("File not exists", ShadowToast.getTextOfLatestToast());
		ListView again = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertTrue(again != files && again.getAdapter().getCount() == 2);
		assertEquals(1, home.trees.size());
	}

	// opens the row's action spinner and taps one of its entries
	private void rowAction(int position, int entry) {
		// Idles so the list has its rows. The tests use entry 2 to rename, 3 to export, 4 to
		// delete and 5 to publish.
		shadowOf(Looper.getMainLooper()).idle();
		ListView maps = (ListView) home.findViewById(R.id.listView1);
		maps.getChildAt(position).findViewById(R.id.sp).performClick();
		// The spinner's entries open in a popup window whose content is the list clicked here.
		ListView entries = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView();
		entries.performItemClick(entries.getChildAt(entry), entry, entry);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void renameFromTheRowMenu() {
		addMap("Draft");
		rowAction(0, 2);
		EditText name = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals("Draft", name.getText().toString());
		name.setText("Final");
		confirm(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Final", home.be.loadTrees().get(0).getName());
	}

	@Test
	public void deleteFromTheRowMenuAfterConfirming() {
		addMap("Old");
		int id = home.trees.get(0).getId();
		rowAction(0, 4);
		// The negative button keeps the map; the positive one removes it and its nodes.
		confirm(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, home.be.loadTrees().size());
		rowAction(0, 4);
		confirm(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, home.be.loadTrees().size());
		assertEquals(0, home.be.loadNodes(id).getCount());
	}

	private void publishRow(int position) throws Exception {
		String name = home.trees.get(position).getName();
		rowAction(position, 5);
		await(() -> ("Published " + name).equals(ShadowToast.getTextOfLatestToast()));
	}

	private static ListView refreshOnline(HomeActivity activity, int count) throws Exception {
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		// The adapter is null until the first list arrives, so both conditions are checked.
		await(() -> activity.treeOnlineAdapter != null && activity.treeOnlineAdapter.getCount() == count);
		return (ListView) activity.findViewById(R.id.listView2);
	}

	private static Menu menu(Activity activity) {
		Menu menu = new MenuBuilder(activity);
		// Filling a MenuBuilder through the activity's own onCreateOptionsMenu lets a test read an
		// item's visibility.
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	private DetailOnlineActivity view(ListView online, int position) {
		online.performItemClick(null, position, position);
		return Robolectric.buildActivity(DetailOnlineActivity.class, shadowOf(home).getNextStartedActivity()).setup()
				.get();
	}

	@Test
	public void publishFromEditorAndRowThenRefreshListsThem() throws Exception {
		addMap("Plan");
		home.onItemClick(null, null, 0, 0);
		DetailActivity editor = Robolectric.buildActivity(DetailActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		shadowOf(editor).clickMenuItem(R.id.menu_public);
		// A map with only its root is refused, and after four more nodes the same menu item
		// publishes it.
		assertEquals("Can't public this map because too short", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 4; i++) {
			editor.addNode("Step " + i);
		}
		shadowOf(editor).clickMenuItem(R.id.menu_public);
		await(() -> "Published Plan".equals(ShadowToast.getTextOfLatestToast()));
		addMap("Shed");
		publishRow(0);

		ListView online = refreshOnline(home, 2);
		View row = online.getAdapter().getView(0, null, online);
		assertEquals("Plan", ((TextView) row.findViewById(R.id.tree_name)).getText().toString());
		// A freshly published map lists 0 views.
		assertEquals("0 views", ((TextView) row.findViewById(R.id.tree_update_time)).getText().toString());
		View local = ((ListView) home.findViewById(R.id.listView1)).getChildAt(0);
		// Online rows use the same name colour as local rows.
		assertEquals(((TextView) local.findViewById(R.id.tree_name)).getCurrentTextColor(),
				((TextView) row.findViewById(R.id.tree_name)).getCurrentTextColor());
	}

	@Test
	public void onlineTabCachesRefreshesSearchesAndReportsADownServer() throws Exception {
		addMap("Garden");
		addMap("Kitchen");
		publishRow(0);
		publishRow(1);
		refreshOnline(home, 2);
		addMap("Garage");
		publishRow(0);

		// A new HomeActivity shows the 2 maps from the earlier refresh before refreshing itself,
		// and its own refresh then finds the third.
		HomeActivity cached = Robolectric.buildActivity(HomeActivity.class).setup().get();
		await(() -> cached.treeOnlineAdapter != null);
		assertEquals(2, cached.treeOnlineAdapter.getCount());
		refreshOnline(cached, 3);

		cached.getSupportActionBar().getTabAt(1).select();
		// On the online tab the search filters online rows: "gar" matches Garden and Garage.
		search(cached, "gar");
		assertEquals(2, cached.treeOnlineAdapter.getCount());
		closeSearch(cached);
		assertEquals(3, cached.treeOnlineAdapter.getCount());

		server.stop();
		shadowOf(cached).clickMenuItem(R.id.menu_refresh);
		await(() -> "Error !".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void viewerZoomsSharesAndAddsToLocalUpToTheLimit() throws Exception {
		addMap("Seen");
		publishRow(0);
		DetailOnlineActivity viewer = view(refreshOnline(home, 1), 0);
		MindNode root = viewer.getRoot();
		assertEquals("Seen", root.getText());
		int x = root.getNodeX();
		int width = root.getNodeWidth();
		shadowOf(viewer).clickMenuItem(R.id.menu_zoom_in);
		assertTrue(root.getNodeWidth() > width);
		shadowOf(viewer).clickMenuItem(R.id.menu_zoom_out);
		shadowOf(viewer).clickMenuItem(R.id.menu_zoom_out);
		assertTrue(root.getNodeWidth() < width);
		shadowOf(viewer).clickMenuItem(R.id.menu_zoom_home);
		// Zoom home brings the root back to its first x within 1 px.
		assertEquals(x, root.getNodeX(), 1);

		shadowOf(viewer).clickMenuItem(R.id.menu_share);
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(image.getPath()).length() > 0);

		// Add to Local stores a copy that home sees after displayUI. With two maps and a limit of
		// 2, a second attempt shows the limit dialog and adds nothing.
		shadowOf(viewer).clickMenuItem(R.id.menu_add_to_local);
		assertEquals("Added 1 mind map", ShadowToast.getTextOfLatestToast());
		home.displayUI();
		assertEquals(2, home.trees.size());
		MindMapUtils.freeMapLimit = 2;
		try {
			shadowOf(viewer).clickMenuItem(R.id.menu_add_to_local);
			assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("limit"));
		} finally {
			MindMapUtils.freeMapLimit = 5;
		}
		home.displayUI();
		assertEquals(2, home.trees.size());
	}

	@Test
	public void backupDeleteRestore() throws Exception {
		addMap("Keep");
		shadowOf(home).clickMenuItem(R.id.menu_backup);
		await(() -> "Backed up to the server".equals(ShadowToast.getTextOfLatestToast()));
		home.deleteTree(0);
		assertEquals(0, home.trees.size());
		shadowOf(home).clickMenuItem(R.id.menu_restore);
		// Restore brings the deleted map back from the server, and the list reloads with it.
		await(() -> home.trees.size() == 1);
		assertEquals("Keep", home.trees.get(0).getName());
	}

	@Test
	public void onlyThePublisherRemovesAMap() throws Exception {
		addMap("Mine");
		publishRow(0);
		ListView online = refreshOnline(home, 1);
		Settings.Secure.putString(home.getContentResolver(), Settings.Secure.ANDROID_ID, "device-b");
		// As device-b the remove item is hidden, and once switched back to device-a it is shown.
		assertFalse(menu(view(online, 0)).findItem(R.id.menu_remove_online).isVisible());

		Settings.Secure.putString(home.getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
		DetailOnlineActivity viewer = view(online, 0);
		assertTrue(menu(viewer).findItem(R.id.menu_remove_online).isVisible());
		shadowOf(viewer).clickMenuItem(R.id.menu_remove_online);
		await(() -> viewer.isFinishing());
		// After removal the server's map list is empty.
		assertEquals("[]", MindMapUtils.downloadUrl(MindMapUtils.mapListUrl));
		// receiveResult delivers the viewer's result code and intent to home, after which home's
		// online adapter must be empty.
		shadowOf(home).receiveResult(new Intent(home, DetailOnlineActivity.class), shadowOf(viewer).getResultCode(),
				shadowOf(viewer).getResultIntent());
		assertEquals(0, home.treeOnlineAdapter.getCount());
	}
}
