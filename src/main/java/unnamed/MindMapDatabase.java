/*
 * Stores mind maps in two tables: mindmap holds each map's settings and nodes holds its nodes. The
 * class wraps the reads and writes, most of which build SQL strings and show a toast when a call
 * throws. open must run first, since it fetches the writable database from DatabaseHelper that
 * every query uses, and close releases it. New ids come from nextId. Node order is kept in a sort
 * column: inserts put a node last, moveNode renumbers a subtree depth-first through saveNodeTree,
 * and loadNodes reads rows back in that order.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.lantarel.mindmap.R;
import com.lantarel.mindmap.model.Tree;

import java.util.Date;
import java.util.LinkedList;

public class MindMapDatabase {

	private SQLiteDatabase database;
	private DatabaseHelper helper;
	/**
	 * Running sort number shared by moveNode and saveNodeTree; moveNode sets it to 0 before and
	 * after each renumbering so each pass starts from 0.
	 */
	int sortCounter = 0;
	private Context context;
	
	/**
	 * The helper only records the file name and version 2; no database is opened until open is
	 * called.
	 */
	public MindMapDatabase(Context ctx) {
		helper = new DatabaseHelper(ctx, "mindmap", null, 2);
		context = ctx;
	}
	/**
	 * Returns the new node's id, or 0 after a toast when any step throws. The text is escaped,
	 * while the other values go into the statement as they are and must follow the nodes table's
	 * column order.
	 */
	public int insertNode(int treeID, float x, float y, MindNode parent, String text, NodeState style, String draw) {
		int newID = 0;
		try {
			newID = nextId("nodes");
			int showIcon = (style.isIconShown()) ? 1 : 0;
			String query = "INSERT INTO nodes VALUES (" + newID 
			+ ", " + DatabaseUtils.sqlEscapeString(text) 
			+ ", " + x + ", " + y + ", " + parent.getNodeId() 
			+ ", " + style.getBackgroundColor() + ", " + style.getBorderColor() + ", " + "'" 
			+ style.getIconDrawable() + "', " + showIcon + ", " + style.getShape() + ", " 
			+ treeID + ",'" + draw + "','1', '0');";
			database.execSQL(query);
			// the new row sorts after the map's others, so it loads after its parent
			database.execSQL("UPDATE nodes SET sort=(SELECT MAX(sort) FROM nodes WHERE treeID=?) + 1 WHERE _id=?;",
					new Object[] { treeID, newID });
			
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
			newID = 0;
		}
		return newID;
	}

	
	/**
	 * Takes the _id of the last row the query returns and adds one, so rows 0, 1 and 2 give 3,
	 * while an empty table gives 0. If the query itself fails, a toast shows and 0 is returned.
	 */
	public int nextId(String table) {
		int newID = 0;
		try {
			String getQ = "SELECT _id FROM " + table + ";";
			Cursor c = database.rawQuery(getQ, null);
			if (c.getCount() == 0) {
				c.close();
				return 0;
			} else {
				c.moveToLast();
				newID = c.getInt(0);
				newID = newID + 1;
				c.close();
			}
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		return newID;
	}
	/**
	 * Creates a map row and then its root node, which copies the map name as its text, sits at
	 * 0,0, has parent -1 and belongs to the new map id. Returns that map id, or 0 after a toast
	 * when either insert throws.
	 */
	public int insertTree(String name, NodeState style, String icon, int surfaceColor, int fontSize, Long updateTime, String lineStyle, String fontName, String rootDrawable) {
		int newID = 0;
		try {
			newID = nextId("mindmap");
			int showIcon = (style.isIconShown()) ? 1 : 0;
			String intoTree = DatabaseUtils.sqlEscapeString(name);
			String query = "INSERT INTO mindmap VALUES (" + newID + ", " + intoTree + ", " +
					"'" + icon + "', " + surfaceColor + ", " + lineStyle + ","
					+ updateTime + "," + fontSize + ",'" + fontName + "');";
			database.execSQL(query);
			
			int rootID = nextId("nodes");
			String query2 = "INSERT INTO nodes VALUES (" + rootID 
					+ ", " + intoTree + ", 0, 0, -1, " + style.getBackgroundColor() + ", " 
					+ style.getBorderColor() + ", " + "'" + style.getIconDrawable() + "', " + showIcon 
					+ ", " + style.getShape() + ", " + newID + ",'" + rootDrawable + "','1','0');";
			database.execSQL(query2);
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
			newID = 0;
		}
		return newID;
	}


	/**
	 * Adds a map row from text values passed as bound arguments. A font size that is not a number,
	 * or is 0, is replaced by the font_size_default string resource, so "abc" and "0" both store
	 * the default. Unlike insertTree, a failing insert throws to the caller.
	 */
	public int insertTreeRow(String treeName, String icon, String surfaceColor, String lineStyle, String updateTime, String fontSize, String fontName) {
		int newID = nextId("mindmap");
		int intFontSize = 0;
		try{
			intFontSize = Integer.parseInt(fontSize);
		} catch(Exception e){
		}
		String query = "INSERT INTO mindmap VALUES (?, ?, ?, ?, ?, ?, ?, ?);";
		Object[] args = new Object[] { newID, treeName, icon, surfaceColor, lineStyle, updateTime,
				String.valueOf((intFontSize == 0) ? Integer.parseInt(context.getString(R.string.font_size_default)) : intFontSize),
				fontName };
		database.execSQL(query, args);
		return newID;
	}


	/**
	 * Closes the database before the helper that opened it; a failure shows a toast.
	 */
	public void close() {
		try {
			database.close();
			helper.close();
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Deletes the map's nodes before the map row itself, as two separate statements.
	 */
	public void deleteTree(int treeId) {
		try {
			String deleteNodes = "DELETE FROM nodes WHERE treeID=" + treeId + ";";
			database.execSQL(deleteNodes);
			String deleteTree = "DELETE FROM mindmap WHERE _id=" + treeId + ";";
			database.execSQL(deleteTree);
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}


	public void updateSurfaceColor(int treeID, int color) {
		try {
			String updateSurfaceColor = "UPDATE mindmap SET surfaceColor=" + color + " WHERE _id=" + treeID + ";";
			database.execSQL(updateSurfaceColor);
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Applies the shape and both colors to every node of the map, not to a single node.
	 */
	public void updateNodeStyle(int treeId, int shape, int backgroundColor, int borderColor) {
		try {
			String query = "UPDATE nodes SET backgroundColor=" + backgroundColor
			+ ", borderColor=" + borderColor 
			+ ", shape=" + shape 
			+ " WHERE treeID=" + treeId + ";";
			database.execSQL(query);
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Copies one node row from text values as bound arguments, choosing the statement that matches
	 * the nodes table's column count.
	 */
	public void insertNodeRow(int treeID, int id, int parId, String text, String x, String y, String backColor, String borderColor, String shape, String showIcon, String visible, String draw, String notes) {
		// The column count tells the older 12-column schema from the current 14-column one
		Cursor c = database.rawQuery("SELECT * FROM nodes WHERE _id=0;", null);
		// The count comes from the cursor's columns, so it is known even when no row has _id 0.
		int cols = c.getColumnCount();
		c.close();
		
		String query = "";
		Object[] args = new Object[0];
		if(cols == 12) {
			query = "INSERT INTO nodes VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
			args = new Object[] { id, text, x, y, parId, backColor, borderColor, shape, showIcon, visible, treeID, draw };
		}
		// In the 14-column form the notes are bound and the last column is fixed to '0'; any other
		// column count leaves the query empty.
		if(cols == 14) {
			query = "INSERT INTO nodes VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, '0');";
			args = new Object[] { id, text, x, y, parId, backColor, borderColor, shape, showIcon, visible, treeID, draw, notes };
		}

		// Errors are only printed, so the caller is not told when a row fails to insert.
		try {
			database.execSQL(query, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateTreeFont(int treeId, int fontSize, String fontName) {
		try {
			String fq = "UPDATE mindmap SET fontSize=" + fontSize + ",fontName='" + fontName + "' WHERE _id=" + treeId + ";";
			database.execSQL(fq);
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Besides the icon, stamps updateTime with the current time in milliseconds, which loadTrees
	 * later parses back as a number.
	 */
	public void updateTreeIcon(int treeId, String drawable) {
		try {
			Date now = new Date();
			String fq = "UPDATE mindmap SET updateTime='" + now.getTime() + "',icon='" + drawable + "' WHERE _id=" + treeId + ";";
			database.execSQL(fq);
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public void deleteNode(MindNode node) {
		try {
			String deleteNode = "DELETE FROM nodes WHERE _id=" + node.getNodeId() + ";";
			database.execSQL(deleteNode);
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reparents the node and renumbers the sort of every node under dragTree inside one
	 * transaction, so loadNodes afterwards returns them in the new depth-first order. An exception
	 * reaching this method ends the transaction without marking it successful, dropping the
	 * changes.
	 */
	public void moveNode(MindNode node, MindNode newParent, int treeId, MindNode dragTree) {
		try {
			this.beginTransaction();
			// Move to new parent
			String query = "UPDATE nodes SET parentID='" + newParent.getNodeId() + "' WHERE _id='" + node.getNodeId() + "';";
			database.execSQL(query);
			// Resort all child nodes
			
			sortCounter = 0;
			saveNodeTree(dragTree);
			sortCounter = 0;
			
			this.commitTransaction();
		} catch (Exception e) {
			this.rollbackTransaction();
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the map's rows ordered by sort, so nodes come back in the order insertNode and
	 * saveNodeTree assigned. The caller must close the cursor. Returns null after a toast if the
	 * query fails.
	 */
	public Cursor loadNodes(int treeId) {
		try {
			String qstr = "SELECT * FROM nodes WHERE treeID=" + treeId + " order by sort asc;";
			Cursor c = database.rawQuery(qstr, null);
			return c;
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		return null;
	}

	public void updateLineStyle(int treeID, int lineStyle) {
		try {
			String updateLineStyle = "UPDATE mindmap SET lineStyle=" + lineStyle + " WHERE _id=" + treeID + ";";
			database.execSQL(updateLineStyle);
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * sqlEscapeString quotes the name and doubles its quotes, so a name such as Bob's map is
	 * stored intact.
	 */
	public void updateTreeName(int treeID, String text) {
		try {
			text = DatabaseUtils.sqlEscapeString(text);
			String updateTreeName = "UPDATE mindmap SET treeName=" + text + " WHERE _id=" + treeID + ";";
			database.execSQL(updateTreeName);
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}

	}

	public void updateNodeVisibility(MindNode node) {
		int vis = (node.isVisible()) ? 1 : 0;
		try {
			String showNode = "Update nodes set visible = '" + vis + "' WHERE _id=" + node.getNodeId() + ";";
			database.execSQL(showNode);
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Throws if open has not yet set the database, since the field is still null.
	 */
	public boolean isOpen() {
		return this.database.isOpen();
	}

	/**
	 * Marks the transaction successful before ending it; ending without that mark, as
	 * rollbackTransaction does, discards the work.
	 */
	public void commitTransaction() {
		try {
			database.setTransactionSuccessful();
			database.endTransaction();
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sets one node's sort position; saveNodeTree calls this once for each node it visits.
	 */
	public void updateNodeSort(int sort, int mNodeId) {
		try {
			String sortStr = "UPDATE nodes SET sort='" + sort + "' WHERE _id='"
					+ mNodeId + "';";
			database.execSQL(sortStr);
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public void updateBackgroundColor(MindNode node) {
		try {
			String backColorStr = "UPDATE nodes SET backgroundColor=" + node.style.getBackgroundColor() + " WHERE _id=" + node.getNodeId() + ";";
			database.execSQL(backColorStr);
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reads each map row by column position: id, name, icon, surface color, line style, update
	 * time, font size and font name. An update time that is not a number becomes the current time.
	 * A font size that is not a number or is 0 becomes the font_size_default resource. Any other
	 * error returns an empty list rather than null.
	 */
	public LinkedList<Tree> loadTrees() {
		try {
			LinkedList<Tree> trees = new LinkedList<Tree>();

			String qstr = "SELECT * FROM mindmap;";
			Cursor c = database.rawQuery(qstr, null);

			while (c.moveToNext()) {
				Tree t = new Tree(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3));
				t.setLineStyle(c.getString(4));

				boolean time = false;
				try {
					String dateLong = c.getString(5);
					long ms = Long.parseLong(dateLong);
					t.setUpdateTime(ms);
				} catch (Exception e) {
					time = true;
				}
				if(time){
					Date now = new Date();
					t.setUpdateTime(now.getTime());
				}

				try {
					int fontSize = Integer.parseInt(c.getString(6));
					t.setFontSize(fontSize);
				} catch (Exception e) {
					t.setFontSize(Integer.parseInt(context.getString(R.string.font_size_default)));
				}
				if(t.getFontSize() == 0)
					t.setFontSize(Integer.parseInt(context.getString(R.string.font_size_default)));
				t.setFontName(c.getString(7));
				trees.add(t);
			}
			c.close();

			return trees;
		} catch (Exception e) {
			return new LinkedList<Tree>();
		}
	}

	public void updateBorderColor(MindNode node) {
		try {
			String borderColorStr = "UPDATE nodes SET borderColor=" + node.style.getBorderColor() + " WHERE _id=" + node.getNodeId() + ";";
			database.execSQL(borderColorStr);
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The methods that query or write use the database fetched here, and it stays null until this
	 * succeeds. On failure a toast shows and the field keeps its old value.
	 */
	public void open() {
		try {
			this.database = this.helper.getWritableDatabase();
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public void updateNodeIcon(MindNode node) {
		try {
			int showIcon = (node.style.isIconShown()) ? 1 : 0;
			String iconStr = "UPDATE nodes SET iconDrawable='" + node.style.getIconDrawable() + "', showIcon=" + showIcon + " WHERE _id=" + node.getNodeId() + ";";
			database.execSQL(iconStr);
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Ends the open transaction without marking it successful, so SQLite discards everything since
	 * beginTransaction.
	 */
	public void rollbackTransaction() {
		try {
			// an import that fails while reading its file has begun no transaction
			if (database.inTransaction()) {
				database.endTransaction();
			}
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public void updateNodeLocation(MindNode node) {
		try {
			String moveStr = "UPDATE nodes SET locationX="
					+ node.getLocationX() + ", locationY="
					+ node.getLocationY() + " WHERE _id=" + node.getNodeId()
					+ ";";
			database.execSQL(moveStr);
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Starts the transaction that commitTransaction or rollbackTransaction ends; a failure only
	 * shows a toast.
	 */
	public void beginTransaction() {
		try {
			database.beginTransaction();
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public void updateNodeShape(MindNode node) {
		try {
			String shapeStr = "UPDATE nodes SET shape=" + node.style.getShape() + " WHERE _id=" + node.getNodeId() + ";";
			database.execSQL(shapeStr);
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Saving the text also sets the node visible again.
	 */
	public void updateNodeText(MindNode node) {
		try {
			String textStr = "UPDATE nodes SET text="
					+ DatabaseUtils.sqlEscapeString(node.getText())
					+ ", visible = '1' WHERE _id=" + node.getNodeId() + ";";
			database.execSQL(textStr);
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public void updateNodeNotes(MindNode node) {
		try {
			String notesStr = "UPDATE nodes SET notes="
					+ DatabaseUtils.sqlEscapeString(node.getNotes())
					+ " WHERE _id=" + node.getNodeId() + ";";
			database.execSQL(notesStr);
		} catch (Exception e) {
			Toast.makeText(context, "Database error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	// Numbers the node and its descendants in depth-first order
	public void saveNodeTree(MindNode child) {
		// For example, a root with children A and B, where A has child A1, gets root 0, A 1, A1 2
		// and B 3. The count lives in sortCounter, which the caller must reset to 0 first.
		this.updateNodeSort(sortCounter, child.getNodeId());
		sortCounter++;
		for (MindNode nd : child.getChildren()) {
			this.saveNodeTree(nd);
		}
	}
}
