/*
 * Robolectric tests that DatabaseHelper builds its schema from the asset script on first open, and
 * that SqlScriptReader turns a script into a list of statements.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	@Test
	public void firstOpenRunsTheAssetScript() {
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication(), "mindmap", null, 2)
				.getWritableDatabase();
		Cursor trees = db.rawQuery("SELECT * FROM mindmap", null);
		Cursor nodes = db.rawQuery("SELECT * FROM nodes", null);
		// Index 7 is the last of the eight columns, so fontName must end the mindmap table;
		// likewise sort ends nodes at index 13.
		assertEquals(8, trees.getColumnCount());
		assertEquals("fontName", trees.getColumnName(7));
		assertEquals(14, nodes.getColumnCount());
		assertEquals("sort", nodes.getColumnName(13));
		trees.close();
		db.close();
		nodes.close();
	}

	@Test
	public void scriptSplitsOnSemicolonsOutsideQuotesAndDropsComments() throws Exception {
		// The expected list shows what the reader must do. The line comment, the block comment and
		// the braced text give no statement. The semicolon inside quotes stays, and each statement
		// loses its closing semicolon and newlines.
		String script = "-- comment;\n/* block;\n still; */\n{ braces;\n}\n"
				+ "INSERT INTO t VALUES ('a;b');\n\nSELECT 1;";
		List<String> sqls = SqlScriptReader.readStatements(new ByteArrayInputStream(script.getBytes()));
		assertEquals(Arrays.asList("INSERT INTO t VALUES ('a;b')", "SELECT 1"), sqls);
	}
}
