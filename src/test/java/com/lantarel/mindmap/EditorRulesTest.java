package com.lantarel.mindmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import unnamed.MindMapMenu;
import unnamed.MindNode;

@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {

	private DetailActivity open(HomeActivity home) {
		home.onItemClick(null, null, 0, 0);
		return Robolectric.buildActivity(DetailActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
	}

	private void panel(DetailActivity editor, int id) throws Exception {
		Field menu = DetailActivity.class.getDeclaredField("dialogHandler");
		menu.setAccessible(true);
		((MindMapMenu) menu.get(editor)).menuView.findViewById(id).performClick();
	}

	@Test
	public void cutPasteTextAndRootRules() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		EditText title = new EditText(home);
		title.setText("Rules");
		home.addMindMap(title);
		DetailActivity editor = open(home);
		MindNode root = editor.getRoot();

		panel(editor, R.id.panelCut);
		assertEquals("Can't cut root node.", ShadowToast.getTextOfLatestToast());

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
		assertEquals("Can't move a node to a child of that node.", ShadowToast.getTextOfLatestToast());

		editor.setFocus(root);
		panel(editor, R.id.panelDelete);
		assertFalse(root.isVisible());
		assertEquals(0, root.getChildren().size());
		editor.showCustomDialog(8);
		editor.setNodeText("Back");
		assertTrue(root.isVisible());
		assertEquals("Back", root.getText());

		editor.finish();
		home.displayUI();
		DetailActivity reopened = open(home);
		assertEquals("Back", reopened.getRoot().getText());
		assertEquals(1, reopened.getRoot().getNumberAllChild());
	}
}
