/*
 * Builds the node popup menu from the dialog_menu layout and sends each panel tap to its own
 * listener class, which closes the popup and then either acts on the activity directly or requests
 * a numbered dialog. createDialog turns ids 1 to 11 into prompts, lists, a grid and color pickers,
 * and each inner listener passes the chosen text, index or color to a DetailActivity setter. The
 * three text prompts share state through the public EditText fields: createDialog replaces a field
 * each time it builds that prompt, and the OK listener reads whichever field is current when
 * pressed. refreshMenu shows the paste entry only when the activity's action node id is not -1 and
 * copies the focused node's text into the title, while applyStyle turns a style index into a
 * preset shape and colors.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.lantarel.mindmap.DetailActivity;
import com.lantarel.mindmap.R;
import com.lantarel.mindmap.model.Item;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MindMapMenu {
	/**
	 * Package-private so that the copy, cut and paste listeners, which receive only this menu, can
	 * reach the activity as owner.activity.
	 */
	DetailActivity activity;
	public LinearLayout menuView;
	/**
	 * Public because every panel listener dismisses it first, so the menu is closed before any
	 * dialog opens or any action runs.
	 */
	public PopupWindow menuPopup;
	/**
	 * Null until createDialog builds dialog 8, and each build swaps in a new EditText that
	 * NewNodeListener reads when OK is pressed; modifyNodeInput and noteInput follow the same
	 * pattern for dialogs 1 and 11.
	 */
	public EditText newNodeInput;
	public EditText modifyNodeInput;
	public EditText noteInput;
	/**
	 * Array resource names from R.array.mindmap_styles; one index into this array is both the row
	 * of style dialog 7 and the argument of applyStyle.
	 */
	private String[] styleNames;

	public MindMapMenu(final DetailActivity activity, ViewPort viewPort) {
		this.activity = activity;
		this.styleNames = activity.getResources().getStringArray(
				R.array.mindmap_styles);
		// Initiating the view
		menuView = (LinearLayout) activity.getLayoutInflater().inflate(
				R.layout.dialog_menu, null);
		menuPopup = new PopupWindow(activity);
		menuPopup.setBackgroundDrawable(null);
		menuPopup.setContentView(menuView);
		menuPopup.setOutsideTouchable(true);
		// Wrap-content on both axes sizes the popup to the inflated menu layout.
		menuPopup.setHeight(LayoutParams.WRAP_CONTENT);
		menuPopup.setWidth(LayoutParams.WRAP_CONTENT);

		// click event listeners
		menuView.findViewById(R.id.panelCopy).setOnClickListener(new PanelCopyListener(this));
		menuView.findViewById(R.id.panelCut).setOnClickListener(new PanelCutListener(this));
		menuView.findViewById(R.id.panelPaste).setOnClickListener(new PanelPasteListener(this));
		// From here on the listeners also take the activity directly; the copy, cut and paste
		// listeners above reach it through the menu's activity field instead.
		menuView.findViewById(R.id.panelNew).setOnClickListener(new PanelNewListener(this, activity));
		menuView.findViewById(R.id.panelNote).setOnClickListener(new PanelNoteListener(this, activity));
		menuView.findViewById(R.id.panelText).setOnClickListener(new PanelTextListener(this, activity));
		menuView.findViewById(R.id.panelBackground).setOnClickListener(new PanelBackgroundListener(this, activity));
		menuView.findViewById(R.id.panelBorder).setOnClickListener(new PanelBorderListener(this, activity));
		menuView.findViewById(R.id.panelIcon).setOnClickListener(new PanelIconListener(this, activity));
		menuView.findViewById(R.id.panelShape).setOnClickListener(new PanelShapeListener(this, activity));
		menuView.findViewById(R.id.panelDelete).setOnClickListener(new PanelDeleteListener(this, activity));
	}

	

	// ****dialog interface listener
	private class ModifyNodeListener implements DialogInterface.OnClickListener {
		/**
		 * Reads the EditText from the latest build of dialog 1 and passes its text as typed, even
		 * when it is empty.
		 */
		public void onClick(DialogInterface dialog, int which) {
			activity.setNodeText(modifyNodeInput.getText().toString());
		}
	}

	/**
	 * position follows the list built in case 2: 0 No Border, 1 Rectangle, 2 Rounded, 3 Oval, 4
	 * Circle, so reordering that list changes what each row sends to setNodeShape.
	 */
	private class ShapeItemListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			activity.setNodeShape(position);
		}
	}

	/**
	 * onCancel is empty, so cancelling the picker calls nothing on the activity; onOk passes the
	 * picked color int unchanged.
	 */
	private class BackgroundPickListener implements
			yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener {
		@Override
		public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
		}

		@Override
		public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
			activity.setNodeBackground(color);
		}
	}

	/**
	 * Same pattern as BackgroundPickListener, except that the picked color goes to setNodeBorder.
	 */
	private class BorderPickListener implements
			yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener {
		@Override
		public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
		}

		@Override
		public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
			activity.setNodeBorder(color);
		}
	}

	/**
	 * Bound to the negative button of icon dialog 5; it passes the name ic_launcher with false,
	 * while a grid pick passes the chosen name with true.
	 */
	private class RemoveIconListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			activity.setNodeIcon("ic_launcher", false);
		}
	}

	/**
	 * Holds the same list that was given to IconGridAdapter, so a grid position maps straight to a
	 * name: position 0 gives icon_1 and position 179 gives icon_180.
	 */
	private class IconItemListener implements AdapterView.OnItemClickListener {
		private final ArrayList<String> iconNames;

		IconItemListener(ArrayList<String> iconNames) {
			this.iconNames = iconNames;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			activity.setNodeIcon(iconNames.get(position), true);
		}
	}

	/**
	 * The picked surface color is passed with true as the second argument; cancelling calls
	 * nothing.
	 */
	private class SurfacePickListener implements yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener {
		@Override
		public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
		}

		@Override
		public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
			activity.setSurfaceColor(color, true);
		}
	}

	/**
	 * which is the tapped row of dialog 7, and those rows line up with styleNames, so row 0,
	 * labelled Default, applies styleNames[0].
	 */
	private class StyleItemListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			applyStyle(which);
		}
	}

	/**
	 * position follows the list built in case 9: 0 Line Normal, 1 Line Dash, 2 Line Dot, 3 Line
	 * Both, 4 Line Two.
	 */
	private class LineStyleListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			activity.setLineStyle(position);
		}
	}

	/**
	 * Keeps the two spinners of dialog 10 and reads their selections only when OK is pressed,
	 * falling back to the string-resource defaults.
	 */
	private class TextStyleListener implements DialogInterface.OnClickListener {
		private final Spinner sizeSpinner;
		private final Spinner fontSpinner;

		TextStyleListener(Spinner sizeSpinner, Spinner fontSpinner) {
			this.sizeSpinner = sizeSpinner;
			this.fontSpinner = fontSpinner;
		}

		public void onClick(DialogInterface dialog, int which) {
			// Starts from the default size resource, which must parse as an int, because this
			// parse sits outside the try and would throw before any style is set.
			int fontSize = Integer.parseInt(activity
					.getString(R.string.font_size_default));
			try {
				// Row 0 is the header, so only rows from 1 upward replace the default: row 5 holds
				// "24" and yields 24. Any exception here is swallowed and the default stays.
				if (sizeSpinner.getSelectedItemPosition() > 0) {
					fontSize = Integer.parseInt(sizeSpinner.getSelectedItem()
							.toString());
				}
			} catch (Exception e) {
			}

			String fontName = activity.getString(R.string.font_name_default);
			try {
				// Row 1 is the literal "System Font" and is passed on as the name. With no
				// adapter, as after an asset listing error, the position is -1 and the default
				// name stays.
				if (fontSpinner.getSelectedItemPosition() > 0) {
					fontName = fontSpinner.getSelectedItem().toString();
				}
			} catch (Exception e) {
			}

			activity.setTextStyle(fontSize, fontName);
		}
	}

	/**
	 * Sends the text of the current noteInput, from the latest build of dialog 11, to setNodeNote.
	 */
	private class NoteListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			activity.setNodeNote(noteInput.getText().toString());
		}
	}

	/**
	 * Until the root is created, the entered text names the root rather than adding a node. A map
	 * without nodes has no root, and the text is dropped.
	 */
	private class NewNodeListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			String text = newNodeInput.getText().toString();
			if (activity.getRoot() == null) {
				return;
			}
			if (!activity.getRoot().isVisible()) {
				activity.setNodeText(text);
			}
			else {
				activity.addNode(text);
			}
		}
	}

	/**
	 * Creates the dialog for the given id.
	 * 
	 * @param id
	 * @return dialog, or null for an unknown id
	 */
	public Dialog createDialog(int id) {
		Builder builder;
		Dialog dialog = null;
		ListView listView;
		// Each call builds a new dialog; the panel listeners request ids 1, 2, 3, 4, 5, 8 and 11
		// through showCustomDialog.
		switch (id) {
		case 1: // modify node name
			builder = new AlertDialog.Builder(activity);
			builder.setTitle("Modify Node");
			builder.setIcon(R.drawable.ic_launcher);
			// A new EditText replaces the field on every build, so ModifyNodeListener reads the
			// input of the most recently built dialog.
			modifyNodeInput = new EditText(activity);
			modifyNodeInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
					| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			modifyNodeInput.setSingleLine(false);
			modifyNodeInput.setHint("Please input name of node");
			builder.setView(modifyNodeInput);
			builder.setNegativeButton(
					activity.getString(R.string.dialog_cancel), null);
			ModifyNodeListener modifyNodeListener = new ModifyNodeListener();
			builder.setPositiveButton(
					activity.getString(R.string.dialog_ok), modifyNodeListener);
			dialog = builder.create();
			// Asks for the soft keyboard to be shown as the dialog opens, so typing can start at
			// once; dialogs 8 and 11 do the same.
			dialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			break;
		case 2: // shape of node
			builder = new AlertDialog.Builder(activity);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle("Shape of Node");
			builder.setNegativeButton(
					activity.getString(R.string.dialog_cancel), null);
			listView = new ListView(activity);
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setBackgroundColor(Color.WHITE);
			// Row order here fixes the index that ShapeItemListener sends to setNodeShape.
			List<Item> shapes = new ArrayList<Item>();
			shapes.add(new Item(R.drawable.ic_shape_noborder, "No Border"));
			shapes.add(new Item(R.drawable.ic_shape_rectang, "Rectangle"));
			shapes.add(new Item(R.drawable.ic_shape_round, "Rounded"));
			shapes.add(new Item(R.drawable.ic_shape_oval, "Oval"));
			shapes.add(new Item(R.drawable.ic_shape_circle, "Circle"));
			listView.setAdapter(new MenuItemAdapter(activity, shapes));
			listView.setOnItemClickListener(new ShapeItemListener());
			builder.setView(listView);
			dialog = builder.create();
			break;

		case 3: // background color
			// The picker opens on the default background color from resources, not on the node's
			// current color; getDialog returns the Dialog that the picker wraps.
			dialog = new yuku.ambilwarna.AmbilWarnaDialog(activity, Color.parseColor(activity
					.getString(R.string.color_default_background)), true, new BackgroundPickListener()).getDialog();
			break;

		case 4: // border color
			dialog = new yuku.ambilwarna.AmbilWarnaDialog(activity, Color.parseColor(activity
					.getString(R.string.color_default_border)), true, new BorderPickListener()).getDialog();
			break;

		case 5: // icon of the node
			builder = new AlertDialog.Builder(activity);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle("Icon of Node");
			// The positive slot carries the cancel label and no listener, while the negative slot
			// carries the remove-icon action.
			builder.setPositiveButton(R.string.dialog_cancel, null);
			builder.setNegativeButton(R.string.dialog_remove_icon, new RemoveIconListener());

			View dailog_icon_view = activity.getLayoutInflater().inflate(
					R.layout.dialog_icon, null);
			GridView iconGrid = (GridView) dailog_icon_view
					.findViewById(R.id.dialogIcon);
						
			ArrayList<String> iconNames = new ArrayList<String>();
			// Builds icon_1 through icon_180, 180 names in grid order; the adapter and the
			// listener share this one list, so their positions agree.
			for (int i = 1; i < 181; i++) {
				iconNames.add("icon_" + i);
			}
			iconGrid.setAdapter(new IconGridAdapter(activity, iconNames));
			iconGrid.setOnItemClickListener(new IconItemListener(iconNames));

			builder.setView(dailog_icon_view);
			dialog = builder.create();
			break;

		case 6: // color for map surface
			dialog = new yuku.ambilwarna.AmbilWarnaDialog(activity, Color.parseColor(activity
					.getString(R.string.color_default_surface)), true, new SurfacePickListener()).getDialog();
			break;

		case 7: // Style Change
			// The labels are generated and not read from styleNames: with three style names the
			// rows read Default, Mind Map Style 1, Mind Map Style 2.
			CharSequence[] items = new CharSequence[this.styleNames.length];
			items[0] = "Default";
			for (int i = 1, size = this.styleNames.length; i < size; i++)
				items[i] = "Mind Map Style " + i;
			Builder styleBuilder = new AlertDialog.Builder(activity);
			styleBuilder.setTitle("Styles for map");
			styleBuilder.setIcon(R.drawable.ic_launcher);
			styleBuilder.setItems(items, new StyleItemListener());
			styleBuilder.setNegativeButton(
					activity.getString(R.string.dialog_cancel), null);
			dialog = styleBuilder.create();
			break;

		case 8: // add new node
			builder = new AlertDialog.Builder(activity);
			builder.setTitle("New Node");
			builder.setIcon(R.drawable.ic_launcher);
			// Same prompt as dialog 1, but with the new-node field and listener, so OK goes
			// through the root check in NewNodeListener.
			newNodeInput = new EditText(activity);
			newNodeInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
					| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			newNodeInput.setSingleLine(false);
			newNodeInput.setHint("Please input name of node");
			builder.setView(newNodeInput);
			builder.setNegativeButton(
					activity.getString(R.string.dialog_cancel), null);
			NewNodeListener newNodeListener = new NewNodeListener();
			builder.setPositiveButton(
					activity.getString(R.string.dialog_ok), newNodeListener);
			dialog = builder.create();
			dialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			break;

		case 9: // line styles
			builder = new AlertDialog.Builder(activity);
			builder.setTitle("Line Styles");
			builder.setIcon(R.drawable.ic_launcher);

			listView = new ListView(activity);
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setBackgroundColor(Color.WHITE);
			// All five rows share the launcher icon; their order fixes the index that
			// LineStyleListener passes to setLineStyle.
			List<Item> listItems = new ArrayList<Item>();
			listItems.add(new Item(R.drawable.ic_launcher, "Line Normal"));
			listItems.add(new Item(R.drawable.ic_launcher, "Line Dash"));
			listItems.add(new Item(R.drawable.ic_launcher, "Line Dot"));
			listItems.add(new Item(R.drawable.ic_launcher, "Line Both"));
			listItems.add(new Item(R.drawable.ic_launcher, "Line Two"));

			listView.setAdapter(new MenuItemAdapter(activity, listItems));
			listView.setOnItemClickListener(new LineStyleListener());
			builder.setView(listView);
			builder.setNegativeButton(
					activity.getString(R.string.dialog_cancel), null);

			dialog = builder.create();
			break;

		case 10: // text styles
			builder = new AlertDialog.Builder(activity);
			builder.setTitle("Text Styles");
			builder.setIcon(R.drawable.ic_launcher);

			View textStyleView = activity.getLayoutInflater().inflate(
					R.layout.dialog_text_style, null);

			// Font Size Spinner
			int selectedFontSize = 0, min = 20, max = 50;
			// Sizes 20 to 50 follow a header row. selectedFontSize stays 0, the header row, when the
			// current size lies outside that range.
			ArrayList<String> strings = new ArrayList<String>();
			strings.add("--- Font Size ---");
			for (int i = min; i <= max; i++) {
				strings.add(i + "");
				// With a current size of 24, the match happens at i = 24 and selectedFontSize
				// becomes 24 - 20 + 1 = 5, the row holding "24".
				if (i == activity.viewPort.getFontSize())
					selectedFontSize = i - min + 1;
			}
			Spinner spinnerFontSize = (Spinner) textStyleView
					.findViewById(R.id.spfontsize);
			spinnerFontSize.setAdapter(new StringListAdapter(activity, strings));
			// the first entry is the header, so the sizes start at position 1
			spinnerFontSize.setSelection(selectedFontSize);

			// Font Name Spinner
			int selectedFont = 1;
			// The list holds the header, then System Font, then each file name under the fonts
			// asset path. Names are compared exactly, the last match wins, and selectedFont stays
			// 1, System Font, when nothing matches.
			ArrayList<String> fontStrings = new ArrayList<String>();
			Spinner spinnerFonts = (Spinner) textStyleView.findViewById(R.id.spfonts);
			fontStrings.add("--- Font Name ---");
			fontStrings.add("System Font");
			try {
				fontStrings.addAll(Arrays.asList(activity.getAssets().list(
						activity.getString(R.string.fonts_asset_path))));
				for (int i = 0; i < fontStrings.size(); i++) {
					if (fontStrings.get(i).equals(
							activity.viewPort.getFontName()))
						selectedFont = i;
				}
				spinnerFonts.setAdapter(new StringListAdapter(activity,
						fontStrings));
				spinnerFonts.setSelection(selectedFont);
			} catch (IOException e) {
				e.printStackTrace();
			}

			builder.setView(textStyleView);
			builder.setPositiveButton(activity.getString(R.string.dialog_ok),
					new TextStyleListener(spinnerFontSize, spinnerFonts));
			builder.setNegativeButton(
					activity.getString(R.string.dialog_cancel), null);
			dialog = builder.create();
			break;

		case 11: // Note
			builder = new AlertDialog.Builder(activity);
			builder.setTitle("Note");
			builder.setIcon(R.drawable.ic_launcher);
			noteInput = new EditText(activity);
			noteInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
					| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			noteInput.setSingleLine(false);
			noteInput.setHint("Please input notes");
			builder.setView(noteInput);
			builder.setNegativeButton(
					activity.getString(R.string.dialog_cancel), null);
			NoteListener noteListener = new NoteListener();
			builder.setPositiveButton(
					activity.getString(R.string.dialog_ok), noteListener);
			dialog = builder.create();
			dialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			break;

		}
		return dialog;
	}

	/**
	 * Updates the paste option and the title of the menu
	 */
	public void refreshMenu() {
		// showing or hiding the paste option
		if (activity.action.getNodeId() == -1)
			menuView.findViewById(R.id.panelPasteParent).setVisibility(View.GONE);
		else
			menuView.findViewById(R.id.panelPasteParent).setVisibility(View.VISIBLE);

		// changing the title of the menu
		TextView tiView = (TextView) menuView.findViewById(R.id.tvtitle);
		// Multi-line node text is flattened into the one-line title by turning each newline into a
		// space, so "Plan\nDraft" shows as "Plan Draft".
		tiView.setText(this.activity.getFocus().getText().replace("\n", " "));
	}

	/**
	 * Function to apply predefined styles to the mindmap
	 * 
	 * @param position
	 */
	final void applyStyle(int position) {
		// Resolves the style name to an array resource id at run time. getIdentifier returns 0
		// when no array has that name, and obtainTypedArray then throws.
		int styleArrayId = activity.getResources().getIdentifier(
				this.styleNames[position], "array", activity.getPackageName());
		TypedArray ta = activity.getResources().obtainTypedArray(styleArrayId);

		// Each style array holds shape, border color, node color and surface color, in that order;
		// an element with no value falls back to shape 1 or to the default color resources.
		int shape = ta.getInt(0, 1);
		int borderColor = ta.getInt(1,
				Color.parseColor(activity.getString(R.string.color_default_border)));
		int nodeColor = ta.getInt(2,
				Color.parseColor(activity.getString(R.string.color_default_background)));
		int surfaceColor = ta.getInt(3,
				Color.parseColor(activity.getString(R.string.color_default_surface)));

		// recycle the array
		ta.recycle();

		// setStyle takes the node color before the border color, the reverse of the element order
		// in the style array.
		activity.setStyle(shape, nodeColor, borderColor, surfaceColor);
	}
}
