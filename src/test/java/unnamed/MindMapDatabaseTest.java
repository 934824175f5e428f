/*
 * Inserts one tree through MindMapDatabase and reads it back. Each insertTree argument must come
 * out of the matching Tree getter or the matching column of the tree's first node row.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.lantarel.mindmap.model.Tree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MindMapDatabaseTest {

	@Test
	public void insertTreeValuesComeBackInTheirColumns() {
		MindMapDatabase db = new MindMapDatabase(RuntimeEnvironment.getApplication());
		db.open();
		// Trace of the NodeState values: 3 comes back in node column 9, 11 in column 6 and 22 in
		// column 5. true comes back as 1 in column 8, and icon_7 in column 7.
		db.insertTree("Plan", new NodeState(3, 11, 22, true, "icon_7"), "icon.png", 33, 28, 1000L,
				"4", "DejaVuSans.ttf", "note");
		// Taking index 0 relies on the database holding no other tree.
		Tree tree = db.loadTrees().get(0);
		assertEquals("Plan", tree.getName());
		assertEquals(33, tree.getSurfaceColor());
		assertEquals("4", tree.getLineStyle());
		assertEquals(Long.valueOf(1000L), tree.getUpdateTime());
		assertEquals(28, tree.getFontSize());
		assertEquals("DejaVuSans.ttf", tree.getFontName());
		Cursor root = db.loadNodes(tree.getId());
		root.moveToFirst();
		assertEquals("Plan", root.getString(1));
		// The -1 here and the 1 in column 12 are not insertTree arguments, so insertTree must set
		// them itself.
		assertEquals(-1, root.getInt(4));
		assertEquals(22, root.getInt(5));
		assertEquals(11, root.getInt(6));
		assertEquals("icon_7", root.getString(7));
		assertEquals(1, root.getInt(8));
		assertEquals(3, root.getInt(9));
		assertEquals("note", root.getString(11));
		assertEquals(1, root.getInt(12));
		root.close();
		db.close();
	}
}
