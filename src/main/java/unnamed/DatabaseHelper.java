/*
 * Opens the app's SQLite database through SQLiteOpenHelper. The first time the database is
 * created, it builds the schema by splitting the dbmaster/create.sql asset into statements and
 * running each one. onUpgrade is empty, so a version change alters nothing.
 */
package unnamed;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

	
	private Context context;
	public DatabaseHelper(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.context = context;
	}
	protected void runScript(String name, SQLiteDatabase db) throws IOException {
		List<String> sqls = SqlScriptReader.readAssetStatements("dbmaster/" + name, context.getAssets());
		for(String sql : sqls){
			// Each statement has its own try, so a failing one is printed and skipped while the
			// rest of the script still runs.
			try{
				db.execSQL(sql);
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
	}
	public void onCreate(SQLiteDatabase db) {
		try {
			runScript("create.sql", db);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
