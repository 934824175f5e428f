/*
 * Robolectric tests that drive the editor as a user would. Each starts HomeActivity, makes or
 * imports a map, and opens it from the first row of My Maps. It then acts through the node panel,
 * the options menu or raw touches, and finally leaves and reopens the map to check what was saved.
 * The helpers share the two activity controllers, so open() and leave() must alternate. open()
 * pauses and stops home and builds a new editor, and leave() destroys that editor and brings home
 * back.
 */
package com.lantarel.mindmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import unnamed.CircleLabelNode;
import unnamed.EllipseNode;
import unnamed.MindMapMenu;
import unnamed.MindMapUtils;
import unnamed.MindNode;
import unnamed.RoundRectLabelNode;
import unnamed.RoundRectNode;
import unnamed.TextNode;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	private ActivityController<HomeActivity> homeController;
	private HomeActivity home;
	private ActivityController<DetailActivity> editorController;

	@Before
	public void start() {
		homeController = Robolectric.buildActivity(HomeActivity.class).setup();
		home = homeController.get();
	}

	private DetailActivity newMap(String name) {
		EditText title = new EditText(home);
		title.setText(name);
		home.addMindMap(title);
		return open();
	}

	// a tap on the first row of My Maps
	private DetailActivity open() {
		// Runs posted main-thread work first so the list has the newest map's row as child 0
		// before it is clicked.
		ShadowLooper.idleMainLooper();
		ListView maps = (ListView) home.findViewById(R.id.listView1);
		maps.performItemClick(maps.getChildAt(0), 0, 0);
		// The editor is built from the intent that the row click asked home to start.
		editorController = Robolectric.buildActivity(DetailActivity.class, shadowOf(home).getNextStartedActivity());
		homeController.pause().stop();
		return editorController.setup().get();
	}

	// a file of one map, brought in with the home screen's Import, then opened from its row
	@SuppressWarnings("unchecked")
	private DetailActivity importAndOpen(String map) throws Exception {
		// Writes the map wrapped in a JSON array into the app folder as map.json. The Import list
		// is then searched by file name, since the folder can hold other files.
		File folder = MindMapUtils.appFolder(home);
		folder.mkdirs();
		MindMapUtils.writeFile(new File(folder, "map.json"), "[" + map + "]", home);
		shadowOf(home).clickMenuItem(R.id.menu_import);
		ListView files = (ListView) shadowOf(shown()).getView();
		int position = ((ArrayAdapter<String>) files.getAdapter()).getPosition("map.json");
		files.performItemClick(null, position, position);
		// Import reports by toast when it is done, so this polls until that toast appears.
		HomeScreenTest.await(() -> "Imported 1 mind map".equals(ShadowToast.getTextOfLatestToast()));
		return open();
	}

	// a node of an imported map; node 1 is the root
	private static String node(int id, String text, int shape, String icon, String showIcon, String notes) {
		// Every non-root node hangs from node 1, and positions grow with the id: node 3 sits at x
		// 60, y 120.
		return "{\"id\":" + id + ",\"parent\":" + (id == 1 ? -1 : 1) + ",\"text\":\"" + text + "\",\"shape\":"
				+ shape + ",\"icon\":\"" + icon + "\",\"showIcon\":\"" + showIcon + "\",\"notes\":\"" + notes
				+ "\",\"visible\":\"1\",\"x\":" + id * 20 + ",\"y\":" + id * 40 + ",\"background\":-1000,\"border\":-65536}";
	}

	private void leave() {
		// Every reopen check in these tests comes after this full pause, stop and destroy of the
		// editor, followed by home's restart and resume.
		editorController.pause().stop().destroy();
		homeController.restart().resume();
	}

	private static MindMapMenu menu(DetailActivity editor) throws Exception {
		// Reads the editor's private dialogHandler to reach its panel view and the text inputs of
		// its dialogs.
		Field menu = DetailActivity.class.getDeclaredField("dialogHandler");
		menu.setAccessible(true);
		return (MindMapMenu) menu.get(editor);
	}

	private void panel(DetailActivity editor, int id) throws Exception {
		// menuView is the panel opened by tapping a node; the id picks one of its buttons.
		menu(editor).menuView.findViewById(id).performClick();
	}

	private static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void drag(View view, float dx, float dy) {
		// Every drag starts at 5,5, so the move and the up both land dx, dy away from that point.
		touch(view, MotionEvent.ACTION_DOWN, 5, 5);
		touch(view, MotionEvent.ACTION_MOVE, 5 + dx, 5 + dy);
		touch(view, MotionEvent.ACTION_UP, 5 + dx, 5 + dy);
	}

	private static void tap(View view) {
		touch(view, MotionEvent.ACTION_DOWN, 5, 5);
		touch(view, MotionEvent.ACTION_UP, 5, 5);
	}

	private static AlertDialog shown() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void ok() {
		shown().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets work posted by the positive button run before the caller checks its effect.
		ShadowLooper.idleMainLooper();
	}

	private static void pickRow(int position) {
		ListView list = (ListView) shadowOf(shown()).getView();
		list.performItemClick(null, position, position);
	}

	// the colour picker's hue bar, touched half way down: another hue than the picker's default
	private static void pickOtherHue() {
		View hue = shown().findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
		// Only a down event is sent, at half the view's measured height, and then the dialog is
		// confirmed.
		touch(hue, MotionEvent.ACTION_DOWN, 1, hue.getMeasuredHeight() / 2f);
		ok();
	}

	@Test
	public void tappedNodePanelChangesStayAfterReopening() throws Exception {
		DetailActivity editor = newMap("Panel");
		MindNode root = editor.getRoot();
		// Tapping the root opens the node panel whose buttons the rest of this test clicks.
		tap(root);
		assertTrue(editor.isShowingPopup());
		panel(editor, R.id.panelNew);
		menu(editor).newNodeInput.setText("Child");
		ok();
		MindNode child = editor.getFocus();
		// A new child is placed below its parent on screen.
		assertTrue(child.getNodeY() > root.getNodeY());

		tap(child);
		panel(editor, R.id.panelText);
		menu(editor).modifyNodeInput.setText("Renamed");
		ok();
		panel(editor, R.id.panelNote);
		// A 150-character note is kept as 100 characters, as the check after reopening shows.
		menu(editor).noteInput.setText(new String(new char[150]).replace('\0', 'n'));
		ok();
		panel(editor, R.id.panelBackground);
		pickOtherHue();
		panel(editor, R.id.panelBorder);
		pickOtherHue();
		panel(editor, R.id.panelIcon);
		AdapterView<?> icons = (AdapterView<?>) shown().findViewById(R.id.dialogIcon);
		// Position 9 of the icon grid is saved as icon_10 with showing turned on.
		icons.performItemClick(null, 9, 9);
		panel(editor, R.id.panelShape);
		// Row 3 of the shape dialog turns the node into an EllipseNode.
		pickRow(3);
		panel(editor, R.id.panelCopy);
		// Copy is refused in the free edition with a message that mentions "paid".
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("paid"));
		int background = editor.getFocus().style.getBackgroundColor();
		int border = editor.getFocus().style.getBorderColor();
		assertNotEquals(Color.parseColor(home.getString(R.string.color_default_background)), background);
		assertNotEquals(Color.parseColor(home.getString(R.string.color_default_border)), border);

		leave();
		MindNode kept = open().getRoot().getChildren().get(0);
		assertEquals("Renamed", kept.getText());
		assertEquals(100, kept.getNotes().length());
		assertEquals(background, kept.style.getBackgroundColor());
		assertEquals(border, kept.style.getBorderColor());
		assertEquals("icon_10", kept.style.getIconDrawable());
		assertTrue(kept.style.isIconShown());
		assertTrue(kept instanceof EllipseNode);
	}

	@Test
	public void mapMenuChangesStayAfterReopening() throws Exception {
		DetailActivity editor = newMap("Menu");
		// A tap on empty surface opens a dialog, which the negative button closes before the menu
		// is used.
		tap(editor.relativeLayout);
		shown().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(editor).clickMenuItem(R.id.menu_add);
		menu(editor).newNodeInput.setText("Added");
		ok();
		assertTrue(editor.getFocus().getNodeY() > editor.getRoot().getNodeY());
		shadowOf(editor).clickMenuItem(R.id.menu_styles);
		// Style entry 2 gives both the root and the added node TextNode shape and the two colours
		// checked after reopening.
		shadowOf(shown()).clickOnItem(2);
		shadowOf(editor).clickMenuItem(R.id.menu_surface);
		pickOtherHue();
		int surface = editor.viewPort.getSurfaceColor();
		shadowOf(editor).clickMenuItem(R.id.menu_linestyle);
		pickRow(3);
		// Font size row 11 is saved as 30 and font row 2 as DejaVuSans.ttf, per the checks after
		// reopening.
		shadowOf(editor).clickMenuItem(R.id.menu_textstyle);
		((Spinner) shown().findViewById(R.id.spfontsize)).setSelection(11);
		((Spinner) shown().findViewById(R.id.spfonts)).setSelection(2);
		ok();

		leave();
		DetailActivity reopened = open();
		MindNode added = reopened.getRoot().getChildren().get(0);
		assertEquals("Added", added.getText());
		assertTrue(reopened.getRoot() instanceof TextNode && added instanceof TextNode);
		assertEquals(Color.parseColor("#FFFFCDD2"), added.style.getBackgroundColor());
		assertEquals(Color.parseColor("#FFC62828"), added.style.getBorderColor());
		assertNotEquals(Color.parseColor("#FFFFF8E1"), surface);
		assertEquals(surface, reopened.viewPort.getSurfaceColor());
		assertEquals(3, reopened.viewPort.getLineStyle());
		assertEquals(30, reopened.viewPort.getFontSize());
		assertEquals("DejaVuSans.ttf", reopened.viewPort.getFontName());
	}

	@Test
	public void dragPanZoomAndTheIconSavedOnLeaving() throws Exception {
		DetailActivity editor = newMap("Moves");
		MindNode root = editor.getRoot();
		editor.addNode("Dragged");
		MindNode node = editor.getFocus();
		int x = node.getNodeX();
		drag(node, 60, 40);
		// The node follows the finger pixel for pixel on screen, so a 60 px drag moves its screen
		// x by 60.
		assertEquals(x + 60, node.getNodeX());
		float worldX = node.getLocationX();

		// Start position gives a known root x, against which the pan drag and zoom home are
		// measured.
		editor.goToStartPosition();
		int rootX = root.getNodeX();
		drag(editor.relativeLayout, -50, 0);
		// The pan is checked with 1 px allowed for rounding.
		assertEquals(rootX - 50, root.getNodeX(), 1);
		shadowOf(editor).clickMenuItem(R.id.menu_zoom_home);
		assertEquals(rootX, root.getNodeX());
		int width = root.getNodeWidth();
		shadowOf(editor).clickMenuItem(R.id.menu_zoom_in);
		assertTrue(root.getNodeWidth() > width);
		shadowOf(editor).clickMenuItem(R.id.menu_zoom_out);
		// Two steps out after one step in leave the scale at 1/1.25 of the start, hence narrower
		// than the first width.
		shadowOf(editor).clickMenuItem(R.id.menu_zoom_out);
		assertTrue(root.getNodeWidth() < width);

		leave();
		// Leaving also saves an image of the map as the tree's icon file, which the My Maps row
		// then shows as a BitmapDrawable.
		String icon = home.trees.get(0).getIcon();
		assertTrue(icon, new File(icon).exists());
		ListView list = (ListView) home.findViewById(R.id.listView1);
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(((ImageView) row.findViewById(R.id.tree_icon)).getDrawable() instanceof BitmapDrawable);
		// The dragged node's world x survives the save and reload, within 0.01.
		assertEquals(worldX, open().getRoot().getChildren().get(0).getLocationX(), 0.01f);
	}

	@Test
	public void shareWritesAnImageAndOffersAChooser() {
		DetailActivity editor = newMap("Shared");
		shadowOf(editor).clickMenuItem(R.id.menu_share);
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		// The image goes to MindMap/images/<map name>.png under external storage and must not be
		// empty.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "MindMap/images/Shared.png"),
				new File(image.getPath()));
		assertTrue(new File(image.getPath()).length() > 0);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void savedShapesAndEachLineStyleAreDrawn() throws Exception {
		DetailActivity editor = newMap("Shapes");
		MindNode root = editor.getRoot();
		for (int shape = 0; shape < 5; shape++) {
			editor.setFocus(root);
			editor.addNode("Shape " + shape);
			// Rows 0 to 4 of the dialog opened with 2 come back after reopening as the five
			// classes in shapes, in that order.
			editor.showCustomDialog(2);
			pickRow(shape);
		}
		float y = root.getChildren().get(4).getLocationY();

		leave();
		editor = open();
		Class<?>[] shapes = { RoundRectLabelNode.class, RoundRectNode.class, TextNode.class, EllipseNode.class,
				CircleLabelNode.class };
		for (int shape = 0; shape < 5; shape++) {
			assertEquals(shapes[shape], editor.getRoot().getChildren().get(shape).getClass());
		}
		MindNode last = editor.getRoot().getChildren().get(4);
		assertEquals(y, last.getLocationY(), 0.01f);
		Set<Integer> drawn = new HashSet<Integer>();
		for (int style = 0; style < 5; style++) {
			// Each row of the dialog opened with 9 is applied before last's overlay is laid out,
			// measured with unspecified specs and drawn.
			editor.showCustomDialog(9);
			pickRow(style);
			last.overlay.updateLayout();
			last.overlay.measure(0, 0);
			Bitmap bitmap = Bitmap.createBitmap(last.overlay.getMeasuredWidth(), last.overlay.getMeasuredHeight(),
					Bitmap.Config.ARGB_8888);
			last.overlay.draw(new Canvas(bitmap));
			int painted = 0;
			for (int px = 0; px < bitmap.getWidth(); px++) {
				for (int py = 0; py < bitmap.getHeight(); py++) {
					painted += Color.alpha(bitmap.getPixel(px, py)) > 0 ? 1 : 0;
				}
			}
			assertTrue(painted > 0);
			drawn.add(painted);
		}
		// Five distinct, non-zero painted-pixel counts show that the five line styles draw
		// differently.
		assertEquals(5, drawn.size());
	}

	@Test
	public void cutPasteIconRemovalTextAndRootRules() throws Exception {
		DetailActivity editor = newMap("Rules");
		MindNode root = editor.getRoot();

		panel(editor, R.id.panelCut);
		assertEquals("Can't cut root node.", ShadowToast.getTextOfLatestToast());

		// A blank name is saved as Untitled, and a 150-character one is cut to 100.
		editor.addNode("  ");
		MindNode child = editor.getFocus();
		assertEquals("Untitled", child.getText());
		editor.addNode(new String(new char[150]).replace('\0', 'n'));
		MindNode grandChild = editor.getFocus();
		assertEquals(100, grandChild.getText().length());

		editor.setFocus(child);
		panel(editor, R.id.panelCut);
		editor.setFocus(grandChild);
		panel(editor, R.id.panelPaste);
		// Pasting child under its own grandchild is refused, and child stays a child of the root.
		assertEquals("Can't move a node to a child of that node.", ShadowToast.getTextOfLatestToast());
		editor.setFocus(root);
		editor.addNode("Other");
		// The first icon pick chooses position 0. Reopening the panel and pressing its negative
		// button leaves ic_launcher as the icon with showing turned off, as the checks after
		// reopening show.
		panel(editor, R.id.panelIcon);
		((AdapterView<?>) shown().findViewById(R.id.dialogIcon)).performItemClick(null, 0, 0);
		panel(editor, R.id.panelIcon);
		shown().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		editor.setFocus(grandChild);
		panel(editor, R.id.panelCut);
		editor.setFocus(editor.getRoot().getChildren().get(1));
		panel(editor, R.id.panelPaste);
		// getNumberAllChild counts the root too, so root, child, Other and the moved grandchild
		// make 4.
		assertEquals(4, root.getNumberAllChild());
		editor.setFocus(grandChild);
		editor.addNode("Tiles");

		leave();
		editor = open();
		root = editor.getRoot();
		MindNode other = root.getChildren().get(1);
		assertEquals(100, other.getChildren().get(0).getText().length());
		assertEquals("Tiles", other.getChildren().get(0).getChildren().get(0).getText());
		assertEquals(0, root.getChildren().get(0).getChildren().size());
		assertEquals("ic_launcher", other.style.getIconDrawable());
		assertFalse(other.style.isIconShown());

		editor.setFocus(root);
		panel(editor, R.id.panelNote);
		menu(editor).noteInput.setText("Kept");
		ok();
		// Deleting the root hides it and drops its children, while its note survives.
		panel(editor, R.id.panelDelete);
		assertFalse(root.isVisible());
		assertEquals(0, root.getChildren().size());
		leave();
		editor = open();
		root = editor.getRoot();
		// The hidden root is tapped through the layout at its own position, and naming it there
		// shows it again.
		touch(editor.relativeLayout, MotionEvent.ACTION_DOWN, root.getLeft() + 5, root.getTop() + 5);
		touch(editor.relativeLayout, MotionEvent.ACTION_UP, root.getLeft() + 5, root.getTop() + 5);
		menu(editor).newNodeInput.setText("Rules");
		ok();
		assertTrue(root.isVisible());
		assertEquals("Rules", root.getText());

		leave();
		DetailActivity reopened = open();
		assertTrue(reopened.getRoot().isVisible());
		assertEquals("Rules", reopened.getRoot().getText());
		assertEquals("Kept", reopened.getRoot().getNotes());
		// Only the root is left, so the count including it is 1.
		assertEquals(1, reopened.getRoot().getNumberAllChild());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void importedLineBreakTextAndLostIconsDrawInsideTheirNodes() throws Exception {
		StringBuilder nodes = new StringBuilder(node(1, "Root", 1, "", "0", ""));
		for (int shape = 0; shape < 5; shape++) {
			// In Java "\\n" puts a backslash and n into the JSON, which parses as a newline
			// escape, so each of these nodes' text is a line break.
			nodes.append(',').append(node(2 + shape, "\\n", shape, "", "0", "note"));
			// These five nodes, one per shape, are the only ones with showIcon 1, so they are the
			// ones the loop below checks.
			nodes.append(',').append(node(7 + shape, "Lost icon", shape, "icon_gone", "1", ""));
		}
		DetailActivity editor = importAndOpen("{\"name\":\"Odd\",\"lineStyle\":\"0\",\"surfaceColor\":-1118482,\"childrens\":[" + nodes + "]}");
		// Root, five line-break nodes and five icon nodes make 11.
		assertEquals(11, editor.getRoot().getNumberAllChild());
		// a shown icon that this build lacks takes no room, in the measure or the drawing
		for (MindNode node : editor.getRoot().getChildren()) {
			if (!node.style.isIconShown()) {
				continue;
			}
			node.measure(0, 0);
			int width = node.getMeasuredWidth();
			// The bitmap is twice the measured width, so any pixel painted in its right half lies
			// outside the node's measured bounds.
			Bitmap bitmap = Bitmap.createBitmap(width * 2, node.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			node.draw(new Canvas(bitmap));
			for (int x = width; x < bitmap.getWidth(); x++) {
				for (int y = 0; y < bitmap.getHeight(); y++) {
					assertEquals(node.getClass().getSimpleName(), 0, Color.alpha(bitmap.getPixel(x, y)));
				}
			}
		}
	}

	@Test
	public void aMapWithoutNodesRefusesPublishAndKeepsItsLineStyle() throws Exception {
		// The map has no childrens, so publishing is refused. The style, text-style and add steps
		// in between must not stop row 2 of line style from being saved.
		DetailActivity editor = importAndOpen("{\"name\":\"Bare\",\"lineStyle\":\"0\"}");
		shadowOf(editor).clickMenuItem(R.id.menu_public);
		assertEquals("Can't public this map because too short", ShadowToast.getTextOfLatestToast());
		shadowOf(editor).clickMenuItem(R.id.menu_styles);
		shadowOf(shown()).clickOnItem(1);
		shadowOf(editor).clickMenuItem(R.id.menu_textstyle);
		ok();
		shadowOf(editor).clickMenuItem(R.id.menu_add);
		menu(editor).newNodeInput.setText("Nowhere");
		ok();
		shadowOf(editor).clickMenuItem(R.id.menu_linestyle);
		pickRow(2);

		leave();
		assertEquals(2, open().viewPort.getLineStyle());
	}
}
