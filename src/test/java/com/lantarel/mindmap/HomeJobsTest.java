package com.lantarel.mindmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.lantarel.mindmap.model.Tree;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.LinkedList;
import java.util.function.BooleanSupplier;

import mapsserver.MapsServer;
import unnamed.MindMapUtils;
import unnamed.UploadTreeTask;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	private MapsServer server;
	private HomeActivity home;

	@Before
	public void start() throws Exception {
		server = new MapsServer(MindMapUtils.serverUrl);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "device-a");
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	@After
	public void stop() {
		server.stop();
	}

	static void await(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private void addMap(String title) {
		EditText input = new EditText(home);
		input.setText(title);
		home.addMindMap(input);
	}

	@Test
	public void createRenameSearchAndLimit() {
		addMap("  ");
		addMap(new String(new char[150]).replace('\0', 'x'));
		addMap("Garden plan");
		assertEquals("Garden plan", home.trees.get(0).getName());
		assertEquals(100, home.trees.get(1).getName().length());
		assertEquals("Untitled", home.trees.get(2).getName());

		home.searchMap("garden");
		assertEquals(1, home.trees.size());
		new LocalSearchCloseListener(home).onClose();
		assertEquals(3, home.trees.size());

		home.deleteTree(1);
		assertEquals(2, home.trees.size());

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
		assertEquals(2, editor.getRoot().getNumberAllChild());
	}

	@Test
	public void exportThenImportGivesTheMapsBack() throws Exception {
		addMap("Book");
		String message = MindMapUtils.exportMaps(home, home.trees, home.be, "books.json", false);
		assertTrue(message, message.endsWith("books.json"));
		new ImportMapTask(home, new File(MindMapUtils.appFolder(home), "books.json")).execute(new String[] {});
		await(() -> home.trees.size() == 2);
		assertEquals("Imported 1 mind map", ShadowToast.getTextOfLatestToast());
		for (Tree tree : home.trees) {
			assertEquals("Book", tree.getName());
		}
	}

	@Test
	public void publishThenListOnline() throws Exception {
		addMap("Shared");
		LinkedList<Tree> one = new LinkedList<Tree>(home.trees);
		new UploadTreeTask(home, one, home.be).execute(new String[] {});
		await(() -> "Published Shared".equals(ShadowToast.getTextOfLatestToast()));
		new LoadOnlineMapsTask(home).execute(new Boolean[] { false });
		await(() -> home.treeOnlineAdapter != null && home.treeOnlineAdapter.getCount() == 1);
	}

	@Test
	public void backupDeleteRestore() throws Exception {
		addMap("Keep");
		new ExportMapTask(home).execute(new String[] { "device-a.json" });
		await(() -> "Backed up to the server".equals(ShadowToast.getTextOfLatestToast()));
		home.deleteTree(0);
		assertEquals(0, home.trees.size());
		new DownloadRestoreTask(home).execute(new String[] {});
		await(() -> home.trees.size() == 1);
		assertEquals("Keep", home.trees.get(0).getName());
	}

	@Test
	public void onlyThePublisherRemovesAMap() throws Exception {
		addMap("Mine");
		new UploadTreeTask(home, new LinkedList<Tree>(home.trees), home.be).execute(new String[] {});
		await(() -> "Published Mine".equals(ShadowToast.getTextOfLatestToast()));
		try {
			MindMapUtils.downloadUrl(String.format(MindMapUtils.removeAppUrl, "device-b", 1));
			org.junit.Assert.fail();
		} catch (java.io.IOException refused) {
		}
		String list = MindMapUtils.downloadUrl(MindMapUtils.mapListUrl);
		Intent intent = new Intent(home, DetailOnlineActivity.class).putExtra("detail",
				new com.google.gson.Gson().fromJson(list, com.google.gson.JsonArray.class).get(0)
						.getAsJsonObject().get("path").getAsString())
				.putExtra("device_id", "device-a").putExtra("online_id", 1);
		DetailOnlineActivity viewer = Robolectric.buildActivity(DetailOnlineActivity.class, intent).setup().get();
		assertEquals("Mine", viewer.getRoot().getText());
		shadowOf(viewer).clickMenuItem(R.id.menu_remove_online);
		await(() -> viewer.isFinishing());
		assertEquals(1111, shadowOf(viewer).getResultCode());
		assertEquals("[]", MindMapUtils.downloadUrl(MindMapUtils.mapListUrl));
	}
}
