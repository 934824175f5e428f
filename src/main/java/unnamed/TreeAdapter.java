/*
 * Shows the locally stored trees as rows with icon, name, update time and an action spinner, and
 * carries out the action chosen on a row. Each bound row gets a fresh TreeSpinnerListener with its
 * current position, which calls onMenuAction to edit, export, delete after confirmation, or upload
 * that tree. Editing, deletion and upload go through homeActivity, which only setActivity sets, so
 * it must be called before any row action is chosen.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.mindmap.HomeActivity;
import com.lantarel.mindmap.R;
import com.lantarel.mindmap.model.Tree;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;

public class TreeAdapter extends BaseAdapter {
	
    HomeActivity homeActivity;
	private LinkedList<Tree> trees = new LinkedList<Tree>();
    private StringSpinnerAdapter spinnerAdapter;
    private HomeActivity activity;
    private MindMapDatabase backEnd;
	
	public TreeAdapter(HomeActivity activity, LinkedList<Tree> trees, MindMapDatabase backEnd) {
        this.activity = activity;
        this.backEnd = backEnd;
        this.trees = trees;
        // One spinner adapter built from the menu_home array is shared by all rows; its entry 0 is
        // the header, so entries from 1 map to actions from 0.
        spinnerAdapter = new StringSpinnerAdapter(Arrays.asList(this.activity.getResources().getStringArray(R.array.menu_home)), this.activity);
    }

    /**
     * Returns the locale's date and time with a trailing space, or an empty string if conversion
     * throws, for example on a null time; getView then hides the time view.
     */
    private String formatDateTime(Long time) {
        String s = "";
        try {
        Date date = new Date(time.longValue());
        s = DateFormat.getDateFormat(activity).format(date) + " " + DateFormat.getTimeFormat(activity).format(date) + " ";
        } catch (Exception exception) {}
        return s;
    }

    // action: index of the chosen spinner entry below the header row; position: tree index
    final void onMenuAction(int action, int position) {
        // Each check is independent, so an action outside 0 to 4 does nothing; for example,
        // spinner entry 4 arrives as action 3 and opens the delete dialog.
        if (action == 0) {
            homeActivity.editTree(trees.get(position));
        }
        if (action == 1) {
        	homeActivity.editTreeText(position);
        }
        if (action == 2) {
            // Export and upload take a list, so the one tree is wrapped in a single-element list.
            LinkedList<Tree> selected = new LinkedList<Tree>();
            selected.add(trees.get(position));
            try {
                // The toast shows what exportMaps returns for this single tree.
                Toast.makeText(activity, MindMapUtils.exportMaps(activity, selected, backEnd, "", false), Toast.LENGTH_SHORT).show();
            } catch (Exception exception) {
                exception.printStackTrace();
                Toast.makeText(activity, "Export Error !", Toast.LENGTH_SHORT).show();
            }
        }
        if (action == 3) {
            createDeleteDialog(position).show();
        }
        if (action == 4) {
            LinkedList<Tree> toUpload = new LinkedList<Tree>();
            toUpload.add(trees.get(position));
            // The task runs asynchronously with no arguments; the tree list and database come
            // through its constructor.
            new UploadTreeTask(homeActivity, toUpload, backEnd).execute(new String[]{});
        }
    }

    private AlertDialog createDeleteDialog(int i) {
        // OK deletes the tree at this position through DeleteTreeListener; cancel only dismisses.
        return new AlertDialog.Builder(activity).setTitle("Remove Mind Map").setMessage("Are you sure ?").setIcon(R.drawable.ic_launcher).setPositiveButton(activity.getString(R.string.dialog_ok), new DeleteTreeListener(this, i)).setNegativeButton(activity.getString(R.string.dialog_cancel), new CancelDialogListener(this)).create();
    }

    public Tree getTree(int i) {
        return trees.get(i);
    }

    public void setActivity(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return trees != null ? trees.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getTree(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View v, ViewGroup p) {
    	TreeViewHolder tv = null;
        Tree t = getTree(position);
    	
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.item_tree, p, false);
            tv = new TreeViewHolder(this);
            tv.nameView = (TextView)v.findViewById(R.id.tree_name);
            tv.timeView = (TextView)v.findViewById(R.id.tree_update_time);
            tv.iconView = (ImageView)v.findViewById(R.id.tree_icon);
            tv.spinner = (Spinner) v.findViewById(R.id.sp);

            v.setTag(tv);
        }

        else
        {
            tv = (TreeViewHolder)v.getTag();
        }
        String iconPath = t.getIcon();
        // A null or empty icon path, or a file that fails to decode, falls back to the launcher
        // icon.
        if (iconPath != null && !iconPath.equals("")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(iconPath, options);

            if (bitmap != null)
                tv.iconView.setImageBitmap(bitmap);
            else
                tv.iconView.setImageResource(R.drawable.ic_launcher);
        } else {
            tv.iconView.setImageResource(R.drawable.ic_launcher);
        }
        tv.nameView.setText(t.getTreeName());
        String updateTime = formatDateTime(t.getUpdateTime());
        // Visibility is set both ways because a recycled row may carry the other state.
        if (updateTime.equals("")) {
            tv.timeView.setVisibility(View.GONE);
        } else {
            tv.timeView.setVisibility(View.VISIBLE);
        }
        tv.timeView.setText(updateTime);
        tv.spinner.setAdapter(spinnerAdapter);
    	// A new listener is attached on every bind so a recycled row's spinner acts on the tree
    	// now at this position, not the one it showed before.
    	tv.spinner.setOnItemSelectedListener(new TreeSpinnerListener(this, position, tv));        
        
        return v;
    }

}
