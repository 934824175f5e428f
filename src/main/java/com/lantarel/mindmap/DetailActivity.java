/*
 * Displays and edits one stored mind map. onCreate decodes the map record from a JSON intent extra
 * with Gson and applies its surface color, line style and font to the shared ViewPort. It then
 * opens the database, and getNodes rebuilds the node views from stored rows. Each node is a view
 * in one RelativeLayout, placed by converting its world location to screen coordinates, and each
 * non-root node also gets an EdgeConnector overlay view. Most edit methods act on the focused
 * node: they change it, persist the change through MindMapDatabase, then relayout or redraw.
 * Dialogs are built by MindMapMenu and shown or dismissed by integer id; onPause and onDestroy
 * store a snapshot icon and close the database, which onResume reopens.
 */
package com.lantarel.mindmap;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lantarel.mindmap.model.Action;
import com.lantarel.mindmap.model.Tree;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.CircleLabelNode;
import unnamed.EdgeConnector;
import unnamed.EllipseNode;
import com.google.gson.Gson;
import unnamed.MapGestureListener;
import unnamed.MindMapDatabase;
import unnamed.MindMapMenu;
import unnamed.MindMapUtils;
import unnamed.MindNode;
import unnamed.NodeState;
import unnamed.RoundRectLabelNode;
import unnamed.RoundRectNode;
import unnamed.TextNode;
import unnamed.UploadTreeTask;
import unnamed.ViewPort;

@SuppressLint("NewApi")
public class DetailActivity extends AppCompatActivity {

    /**
     * Shared with the menu and the gesture listener built in onCreate; it converts between world
     * and screen coordinates and holds zoom, pan, font, line style and surface color for drawing.
     */
    public ViewPort viewPort;

    /**
     * Opened in onCreate and onResume and closed in onPause and onDestroy; every edit method
     * writes through it.
     */
    private MindMapDatabase backEnd;
    /**
     * Attached both to the layout and to every node view; its tapX and tapY give the position used
     * by addNode(String) when fromUI is set.
     */
    private MapGestureListener gestureListener;

    /**
     * Builds the dialogs by id and owns the popup menu and the text inputs that onPrepareDialog
     * fills.
     */
    private MindMapMenu dialogHandler;
    /**
     * Stays null until loadinterads runs; onDestroy shows it only when it has loaded.
     */
    private InterstitialAd mInterstitial;

    /**
     * Drawing surface holding all node views and edge overlays; saveIcon and share capture its
     * drawing cache.
     */
    public RelativeLayout relativeLayout;

    /**
     * Id of the map taken from the intent record; keys every tree-level database update and is
     * part of the icon file name.
     */
    private int treeID;
    /**
     * Null when the map has no stored nodes, which is why the menu actions and style setters check
     * it.
     */
    private MindNode root;
    /**
     * Changed through setFocus everywhere except setNodeText, which assigns the root directly
     * without the focus highlight update.
     */
    private MindNode focus;


    /**
     * Chooses where addNode(String) places a new node: at the last tap when true, below the
     * focused node when false; the menu add action sets it to false.
     */
    public boolean fromUI = false;
    /**
     * Holds the pending cut or copy; an id of -1 means nothing is pending, and both paste methods
     * reset it to -1.
     */
    public Action action = new Action(-1, Action.DEFINE.copy);


    /**
     * Banner view, hidden in onCreate when MindMapUtils.freeMapLimit equals Integer.MAX_VALUE.
     */
    private AdView mAdView = null;

    /**
     * Closes dialog 9, stores the style per tree, then redraws every node from the root so the
     * edges use the new style; an empty map only stores it.
     */
    public void setLineStyle(int style) {
        dismissCustomDialog(9);
        viewPort.setLineStyle(style);
        backEnd.updateLineStyle(treeID, style);
        if (root != null) root.updateAll();
        relativeLayout.invalidate();
    }

    /**
     * The font file is resolved by setTypeFace, which falls back to the default typeface if the
     * asset cannot be loaded, but the given name is still written to the database.
     */
    public void setTextStyle(int fontSize, String fontName) {
        dismissCustomDialog(10);
        this.viewPort.setFontSize(fontSize);
        this.setTypeFace(fontName);
        backEnd.updateTreeFont(treeID, fontSize, fontName);
        if (root != null) root.updateAll();
        relativeLayout.invalidate();
    }

    public Action getAction() {

        return this.action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * Moves the cut source under the focused node. It is refused with a toast when the focus lies
     * inside the source's own subtree, and nothing moves when the focus is the source itself or
     * already its parent; in every case the pending action is cleared afterwards.
     */
    public void pasteCut() {
        if (this.action.getSource().containsNode(this.focus)) {
            MindMapUtils.showCenteredToast(getBaseContext(), "Can't move a node to a "
                    + "child of that node.");
            return;
        }
        if ((this.action.getSource().getNodeId() != this.focus.getNodeId())
                && (this.action.getSource().getParentNode().getNodeId() != this.focus.getNodeId())) {
            this.action.cut(this.focus);

            // The database move runs after action.cut has been applied in memory; focus.updateAll
            // and the invalidate then refresh the view.
            backEnd.moveNode(this.action.getSource(), this.focus, treeID, this.root);
            focus.updateAll();
            relativeLayout.invalidate();
            this.action.setId(-1);

        } else {
            this.action.setId(-1);
        }
    }

    /**
     * Only the source node's text is copied, as a new child of the focus; the source's children
     * are not duplicated.
     */
    public void pasteCopy() {
        this.copyANode(action.getSource());

        this.action.setId(-1);
    }

    public void copyANode(MindNode node) {
        // View.getX and getY give the source view's top-left in the layout, and createNode centres
        // the new node on that point, so the copy appears up and left of the original by half its
        // size.
        this.addNode((int) node.getX(), (int) node.getY(), node.getText());
    }

    public void saveNodeLocation(MindNode node) {
        backEnd.updateNodeLocation(node);
    }

    /*
     * Loads the nodes of the current map from the database and adds them to the layout.
     */
    private void getNodes() {
        // Columns read below: 0 id, 1 text, 2 and 3 world x and y, 4 parent id, 5 and 6 passed to
        // NodeState, 7 icon drawable, 8 icon shown flag, 9 shape, 11 notes, 12 visible flag.
        Cursor cursor = backEnd.loadNodes(treeID);

        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return;
            }

            List<MindNode> nodesCollection = new ArrayList<MindNode>();

            // The first row is taken as the root and built with a null parent and no
            // EdgeConnector, so the cursor must return the root first.
            cursor.moveToFirst();

            // the stored shape decides which node class is created
            int shape = cursor.getInt(9);

            NodeState state = new NodeState(shape, cursor.getInt(6),
                    cursor.getInt(5), false, cursor.getString(7));

            MindNode node;

            // The stored shape picks the node class: 0 round-rect label, 1 round rect, 3 ellipse,
            // 4 circle label, and any other value a text node. The same mapping is used in the
            // loop below and in createNode.
            if (shape == 1) {
                node = new RoundRectNode(this, cursor.getFloat(2), cursor.getFloat(3),
                        cursor.getInt(0), null, state, this.viewPort);

            } else if (shape == 4) {
                node = new CircleLabelNode(this, cursor.getFloat(2), cursor.getFloat(3),
                        cursor.getInt(0), null, state, this.viewPort);

            } else if (shape == 0) {
                node = new RoundRectLabelNode(this, cursor.getFloat(2), cursor.getFloat(3),
                        cursor.getInt(0), null, state, this.viewPort);

            } else if (shape == 3) {
                node = new EllipseNode(this, cursor.getFloat(2), cursor.getFloat(3),
                        cursor.getInt(0), null, state, this.viewPort);

            } else {
                node = new TextNode(this, cursor.getFloat(2), cursor.getFloat(3),
                        cursor.getInt(0), null, state, this.viewPort);
            }

            nodesCollection.add(node);
            node.setId(cursor.getInt(0));
            node.setText(cursor.getString(1));

            boolean isIconShown = cursor.getInt(8) == 1;
            node.style.setIconShown(isIconShown);
            node.style.setIconDrawable(cursor.getString(7));

            node.setNotes(cursor.getString(11));

            node.setVisible(cursor.getInt(12) == 1);
            node.setOnTouchListener(this.gestureListener);


            Rect bounds = node.getNodeBounds();
            // Width and height come from bounds.right and bounds.bottom, so the bounds are
            // measured from the node's own origin; the margins place it at its world location
            // converted to screen.
            RelativeLayout.LayoutParams relativeLayoutParams =
                    new RelativeLayout.LayoutParams(bounds.right, bounds.bottom);
            relativeLayoutParams.leftMargin = this.viewPort.toScreenX(node.getLocationX());
            relativeLayoutParams.topMargin = this.viewPort.toScreenY(node.getLocationY());
            this.relativeLayout.addView(node, relativeLayoutParams);

            // Each later row is attached to an already built node with its parent id; an unknown
            // id, or a parent whose row comes later, falls back to the root. Rows root(1), A(2,
            // parent 1), B(3, parent 2) give B under A, but if B's row came before A's, B would
            // hang under the root.
            while (cursor.moveToNext()) {
                MindNode parent;

                // getParent is a linear search and runs twice when a parent is found, so loading
                // time grows with the square of the node count.
                if (this.getParent(nodesCollection, cursor.getInt(4)) == null) {
                    parent = nodesCollection.get(0);

                } else {
                    parent = this.getParent(nodesCollection, cursor.getInt(4));
                }

                shape = cursor.getInt(9);

                state = new NodeState(shape, cursor.getInt(6),
                        cursor.getInt(5), false, cursor.getString(7));

                if (shape == 4) {
                    node = new CircleLabelNode(this, cursor.getFloat(2),
                            cursor.getFloat(3), cursor.getInt(0), parent, state, this.viewPort);

                } else if (shape == 0) {
                    node = new RoundRectLabelNode(this, cursor.getFloat(2),
                            cursor.getFloat(3), cursor.getInt(0), parent, state, this.viewPort);

                } else if (shape == 3) {
                    node = new EllipseNode(this, cursor.getFloat(2), cursor.getFloat(3),
                            cursor.getInt(0), parent, state, this.viewPort);

                } else if (shape == 1) {
                    node = new RoundRectNode(this, cursor.getFloat(2), cursor.getFloat(3),
                            cursor.getInt(0), parent, state, this.viewPort);

                } else {
                    node = new TextNode(this, cursor.getFloat(2),
                            cursor.getFloat(3), cursor.getInt(0), parent, state, this.viewPort);
                }
                node.setId(cursor.getInt(0));
                node.setText(cursor.getString(1));
                node.setNotes(cursor.getString(11));

                isIconShown = cursor.getInt(8) == 1;
                node.style.setIconShown(isIconShown);
                node.style.setIconDrawable(cursor.getString(7));

                node.setVisible(cursor.getInt(12) == 1);

                node.setOnTouchListener(this.gestureListener);

                bounds = node.getNodeBounds();
                RelativeLayout.LayoutParams relativeLayoutParams1 = new RelativeLayout.LayoutParams(
                        bounds.right, bounds.bottom);

                relativeLayoutParams1.leftMargin = this.viewPort.toScreenX(node.getLocationX());
                relativeLayoutParams1.topMargin = this.viewPort.toScreenY(node.getLocationY());

                // The overlay draws the edge to the parent and is added before the node view, so
                // the node sits above its edge in the layout's child order.
                node.overlay = new EdgeConnector(this, node, this.viewPort);
                RelativeLayout.LayoutParams relativeLayoutParams2 = node.overlay
                        .getRelativeLayoutParams();
                this.relativeLayout.addView(node.overlay, relativeLayoutParams2);
                node.bringToFront();
                parent.bringToFront();
                this.relativeLayout.addView(node, relativeLayoutParams1);
                parent.addChild(node);
                // This list is used only to look up parents and to pick the root after the loop.
                nodesCollection.add(node);
            }
            cursor.close();
            // The first row becomes root and initial focus, and the view is centred on it. An
            // empty cursor returns early, so root stays null: the menu zoom actions, styles and
            // new node do nothing, and publish is refused.
            this.root = nodesCollection.get(0);
            this.setFocus(this.root);
            this.gestureListener.setNode(this.root);
            this.goToStartPosition();
        }
    }

    public MindNode getRoot() {
        return this.root;
    }

    public MindNode getFocus() {
        return this.focus;
    }

    /**
     * Returns the first node whose id matches, or null, which getNodes turns into the root.
     */
    private MindNode getParent(List<MindNode> nodes, int nodeId) {
        for (MindNode node : nodes) {
            if (node.getNodeId() == nodeId) {
                return node;
            }
        }
        return null;
    }

    /**
     * Either side may be null; each affected node is relaid out so its focused or unfocused
     * drawing updates, the old one before the new one.
     */
    public void setFocus(MindNode focus) {
        if (this.focus != null) {
            this.focus.setFocus(false); // set unFocus for old one
            this.focus.layoutNode();
        }

        this.focus = focus;
        if (this.focus != null) {
            this.focus.setFocus(true); // set Focus for new one
            this.focus.layoutNode();
        }

    }

    /*
     * Prefills the dialog inputs and shows the keyboard.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {

        // Id 1 edits the focused node's text and id 11 its notes; both prefill the current value,
        // force the keyboard open and put the cursor at the end.
        switch (id) {
            case 1:
                dialogHandler.modifyNodeInput.setText(this.focus.getText());
                dialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                dialogHandler.modifyNodeInput.setSelection(dialogHandler.modifyNodeInput.getText().length());

                break;
            case 11:
                dialogHandler.noteInput.setText(this.focus.getNotes());
                dialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                dialogHandler.noteInput.setSelection(dialogHandler.noteInput.getText().length());
                break;
            default:
                break;
        }

        // Runs for every dialog id once the new-node input exists, so it is cleared and the
        // keyboard forced visible before any dialog opens.
        if (dialogHandler.newNodeInput != null) {
            dialogHandler.newNodeInput.setText("");
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

    }


    /*
     * Creates a child of the focused node at the given screen position and focuses it.
     */
    public void addNode(int x, int y, String text) {
        // The row is inserted and the view attached before the pan changes, so its screen position
        // is computed with the old pan; root.updateAll at the end repositions every view for the
        // new pan.
        MindNode newNode = this.createNode(x, y);
        // get coordinate relative to window
        int[] temp = new int[2];
        this.relativeLayout.getLocationInWindow(temp);
        // The pan becomes the tapped point's world X plus the layout's window offset, minus half
        // the screen width in world units, so the view moves towards the new node; Y is treated
        // the same way.
        this.viewPort.setPanX(this.viewPort.toWorldX(x) + temp[0]
                - this.viewPort.toWorldLength(Math.round(this.viewPort
                        .getScreenWidth() / 2f)));
        this.viewPort.setPanY(this.viewPort.toWorldY(y) + temp[1]
                - this.viewPort.toWorldLength(Math.round(this.viewPort
                        .getScreenHeight() / 2f)));

        this.setFocus(newNode);

        // the text is limited to 100 characters
        if (text.length() < 100) {
            this.focus.setText(text);
        } else {
            this.focus.setText(text.substring(0, 100));
        }

        // Written as a separate update because createNode inserted the row with empty text.
        backEnd.updateNodeText(this.focus);
        this.root.updateAll();
    }


    /**
     * Blank or whitespace-only text becomes the untitled title. Otherwise the point is half the
     * focus width right of its left edge and twice its height below its top, e.g. a focus at
     * (100,200) sized 80x40 gives (140,280), on which createNode centres the child.
     */
    public void addNode(String text) {
        if ((text.trim()).equals("")) {
            text = getString(R.string.title_untitled);
        }
        if (this.fromUI) {
            this.addNode(this.gestureListener.tapX, this.gestureListener.tapY, text);
        } else {
            this.addNode(this.focus.getNodeX()
                    + Math.round(this.focus.getNodeWidth() / 2f), this.focus.getNodeY()
                    + (this.focus.getNodeHeight() * 2), text);
        }

    }

    /**
     * Deletes a node and its whole subtree recursively, first moving focus to the parent when the
     * target has it. The root is never removed: it is hidden and its visibility stored, while any
     * other node loses its view, its edge overlay and its database row. Deleting the root
     * therefore leaves a map with only a hidden root, which setNodeText shows again.
     */
    @SuppressWarnings("unchecked")
    public void deleteNode(MindNode target) {

        if (this.focus == target) {
            this.setFocus(target.getParentNode());
        }
        if (target == this.root) {
            target.setVisible(false);
            backEnd.updateNodeVisibility(target);
        } else {
            this.relativeLayout.removeView(target);
            this.relativeLayout.removeView(target.overlay);
            backEnd.deleteNode(target);
        }
        // The root has no parent, so only other nodes are detached here.
        if (target.getParentNode() != null) {
            target.getParentNode().removeChild(target);
        }

        // iterate over a copy, each deleted child removes itself from this list
        LinkedList<MindNode> children = (LinkedList<MindNode>) target.getChildren().clone();

        for (MindNode node : children) {
            this.deleteNode(node); // delete sub-tree
        }

    }

    /**
     * A hidden root means the map was emptied, so the root is focused, shown and stored as
     * visible, and dialog 8, the one menu_add opens, is closed; otherwise dialog 1 is closed.
     */
    public void setNodeText(String text) {

        if (!this.root.isVisible()) {
            this.focus = this.root;
            root.setVisible(true);
            backEnd.updateNodeVisibility(root);
            dismissCustomDialog(8);
        } else {
            dismissCustomDialog(1);
        }

        // Unchanged text writes nothing; the comparison uses the raw input, then blank text
        // becomes untitled and long text is cut to 100 characters as in addNode.
        if (!(this.focus.getText()).equals(text)) {
            if ((text.trim()).equals("")) {
                text = getString(R.string.title_untitled);
            }

            if (text.length() < 100) {
                this.focus.setText(text);
            } else {
                this.focus.setText(text.substring(0, 100));
            }

            backEnd.updateNodeText(this.focus);
            this.focus.layoutNode();
        }
    }

    /**
     * Notes are capped at 100 characters like text, but blank notes are stored as given rather
     * than replaced.
     */
    public void setNodeNote(String note) {
        dismissCustomDialog(11);

        if (!this.focus.getNotes().equals(note)) {
            if (note.length() < 100) {
                this.focus.setNotes(note);
            } else {
                this.focus.setNotes(note.substring(0, 100));
            }

            backEnd.updateNodeNotes(this.focus);
            this.focus.updateAll();
        }
    }

    /**
     * The shape change replaces the node view with a new object, and setNodeShape(int, MindNode)
     * moves focus to it, so this.focus already refers to the replacement when it is saved.
     */
    public void setNodeShape(int shape) {
        dismissCustomDialog(2);

        MindNode temp = this.setNodeShape(shape, this.focus);

        backEnd.updateNodeShape(temp);
        this.focus.layoutNode();
    }

    /**
     * Only the focused node changes; setStyle is the path that recolors every node.
     */
    public void setNodeBorder(int border) {
        dismissCustomDialog(4);
        this.focus.style.setBorderColor(border);

        backEnd.updateBorderColor(this.focus);

        this.focus.layoutNode();
    }

    public void setNodeBackground(int background) {

        dismissCustomDialog(3);
        this.focus.style.setBackgroundColor(background);

        backEnd.updateBackgroundColor(this.focus);

        this.focus.layoutNode();
    }

    /**
     * The style flag and drawable are set before setIcon and the relayout so the redraw uses them;
     * the database is written last.
     */
    public void setNodeIcon(String iconDrawable, boolean isIconShown) {
        dismissCustomDialog(5);
        this.focus.style.setIconShown(isIconShown);
        this.focus.style.setIconDrawable(iconDrawable);
        this.focus.setIcon(isIconShown);
        this.focus.layoutNode();

        backEnd.updateNodeIcon(this.focus);
    }

    /**
     * setStyle passes false because it has already closed its own dialog 7.
     */
    public void setSurfaceColor(int color, boolean dismiss) {
        if (dismiss) {
            dismissCustomDialog(6);
        }
        this.viewPort.setSurfaceColor(color);
        this.relativeLayout.setBackgroundColor(color);

        backEnd.updateSurfaceColor(treeID, color);
        this.relativeLayout.invalidate();
    }

    public void panelDeleteNode() {
        deleteNode(this.focus);
    }

    /**
     * measure(0, 0) uses unspecified measure specs, so the menu reports its natural size before it
     * is shown.
     */
    public void showPanel(MindNode node) {
        dialogHandler.refreshMenu();
        dialogHandler.menuView.measure(0, 0);
        int viewHeight = dialogHandler.menuView.getMeasuredHeight();
        int viewWidth = dialogHandler.menuView.getMeasuredWidth();

        // Find screen Location of this node's parent view
        int[] location = new int[2];
        this.relativeLayout.getLocationInWindow(location);

        // get a location X
        int startX = node.getNodeX() + node.getNodeWidth() + location[0];

        if (startX + viewWidth > this.viewPort.getScreenWidth()) {
            startX = this.viewPort.getScreenWidth() - viewWidth;
        }

        // get a location Y
        int startY = node.getNodeY()
                + Math.round(node.getNodeHeight() / 2f - viewHeight / 2f)
                + location[1];

        if (startY < location[1]) {
            startY = location[1];
        }

        if (startY + viewHeight > this.viewPort.getScreenHeight()) {
            startY = this.viewPort.getScreenHeight() - viewHeight;
        }

        // the panel is finally centred on the screen
        startX = this.viewPort.getScreenWidth() / 2
                - viewWidth / 2;

        startY = this.viewPort.getScreenHeight() / 2
                - viewHeight / 2;
        // The node view only supplies the window token; with NO_GRAVITY the offsets are measured
        // from the window's top-left.
        dialogHandler.menuPopup.showAtLocation(node, Gravity.NO_GRAVITY, startX, startY);
    }

    public boolean isShowingPopup() {

        return dialogHandler.menuPopup.isShowing();
    }

    public void dimissPopup() {

        dialogHandler.menuPopup.dismiss();
    }

    /**
     * Needs a non-null root; the callers in this class check it first.
     */
    public void goToStartPosition() {
        this.viewPort.centerOnRoot();
        this.root.updateAll();
    }

    /**
     * Applies one shape and color pair to every node plus the surface color, and stores them per
     * tree; nothing happens when the map is empty or its root hidden.
     */
    public void setStyle(int shape, int background, int border, int surfaceColor) {
        dismissCustomDialog(7);

        if (this.root != null && this.root.isVisible()) {
            this.setSurfaceColor(surfaceColor, false);
            this.changeAllNodes(this.root, shape, background, border);

            backEnd.updateNodeStyle(treeID, shape, background, border);
            this.root.updateAll();
        }

    }

    /**
     * Each node is replaced before its children are visited, so the recursion walks the
     * replacement's children.
     */
    private void changeAllNodes(MindNode node, int shape, int background, int border) {

        node = this.setNodeShape(shape, node);
        node.setColors(background, border);

        // Iterates a copy because each child's replacement removes the child from this list and
        // adds the new node to it.
        LinkedList<MindNode> children = (LinkedList<MindNode>) node.getChildren().clone();

        for (MindNode child : children) {
            this.changeAllNodes(child, shape, background, border);
        }
    }

    /**
     * Builds a view of the chosen shape from the target and swaps it in: the target leaves its
     * parent and the layout, and the new view takes over focus, the touch listener, its layout
     * position, the parent link with a fresh edge overlay, and the root reference. A shape outside
     * 0 to 4 keeps the MindNode created first.
     */
    public MindNode setNodeShape(int shape, MindNode target) {

        MindNode parent = target.getParentNode();

        if (parent != null) {
            parent.removeChild(target);
        }

        this.relativeLayout.removeView(target);
        this.relativeLayout.removeView(target.overlay);
        MindNode newNode = new MindNode(this);

        if (shape == 0) {
            newNode = new RoundRectLabelNode(this, target);

        } else if (shape == 1) {
            newNode = new RoundRectNode(this, target);

        } else if (shape == 2) {
            newNode = new TextNode(this, target);

        } else if (shape == 3) {
            newNode = new EllipseNode(this, target);

        } else if (shape == 4) {
            newNode = new CircleLabelNode(this, target);
        }

        if (this.focus == target) {
            this.setFocus(newNode);
        }

        newNode.style.setShape(shape);
        newNode.setOnTouchListener(this.gestureListener);

        Rect bounds = newNode.getNodeBounds();
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                bounds.right, bounds.bottom);

        relativeLayoutParams.leftMargin = this.viewPort.toScreenX(newNode.getLocationX());

        relativeLayoutParams.topMargin = this.viewPort.toScreenY(newNode.getLocationY());
        // The root has no parent and so gets no overlay, matching how getNodes builds it.
        if (parent != null) {
            parent.addChild(newNode);
            newNode.overlay = new EdgeConnector(this, newNode, this.viewPort);
            RelativeLayout.LayoutParams relativeLayoutParams2 = newNode.overlay
                    .getRelativeLayoutParams();
            this.relativeLayout.addView(newNode.overlay, relativeLayoutParams2);
            parent.bringToFront();
        }

        this.relativeLayout.addView(newNode, relativeLayoutParams);

        // Replacing the root reference keeps later updateAll calls and the gesture listener
        // working on the view that is actually in the layout.
        if (this.root == target) {
            this.root = newNode;
            this.gestureListener.setNode(this.root);
        }
        return newNode;
    }

    /**
     * Creates a child of the focused node, which must not be null since its style seeds the new
     * state and it becomes the parent. The row is inserted first to obtain the id, then the view
     * is centred on the given screen point: with startX 300 and a node width 120 its left edge
     * becomes 240. That corner is converted to world coordinates and saved, replacing the
     * uncentred location stored by insertNode.
     */
    public MindNode createNode(int startX, int startY) {
        MindNode newNode;
        NodeState state = new NodeState(this.focus.style);
        // New nodes inherit the focus's shape and colors but always start without an icon.
        state.setIconShown(false);

        int nodeID = this.backEnd.insertNode(treeID, this.viewPort.toWorldX(startX),
                this.viewPort.toWorldY(startY), this.focus, "", state, "");
        int shape = state.getShape();

        if (shape == 1) {
            newNode = new RoundRectNode(this, startX, startY, nodeID, this.focus, this.viewPort, state);

        } else if (shape == 4) {
            newNode = new CircleLabelNode(this, startX, startY, nodeID, this.focus, this.viewPort, state);

        } else if (shape == 0) {
            newNode = new RoundRectLabelNode(this, startX, startY, nodeID, this.focus,
                    this.viewPort, state);

        } else if (shape == 3) {
            newNode = new EllipseNode(this, startX, startY, nodeID, this.focus, this.viewPort, state);

        } else {
            newNode = new TextNode(this, startX, startY, nodeID, this.focus, this.viewPort, state);
        }
        newNode.getNodeBounds();

        startX = Math.round(startX - newNode.getNodeWidth() / 2f);
        startY = Math.round(startY - newNode.getNodeHeight() / 2f);


        newNode.setLocation(this.viewPort.toWorldX(startX), this.viewPort.toWorldY(startY));

        newNode.setNodePosition(startX, startY);
        newNode.setOnTouchListener(this.gestureListener);

        Rect bounds = newNode.getNodeBounds();
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                bounds.right, bounds.bottom);
        relativeLayoutParams.leftMargin = startX;

        relativeLayoutParams.topMargin = startY;
        if (this.focus != null) {
            newNode.overlay = new EdgeConnector(this, newNode, this.viewPort);
            RelativeLayout.LayoutParams relativeLayoutParams2 = newNode.overlay
                    .getRelativeLayoutParams();
            this.relativeLayout.addView(newNode.overlay, relativeLayoutParams2);
            this.focus.bringToFront();
        }
        this.relativeLayout.addView(newNode, relativeLayoutParams);

        this.focus.addChild(newNode);

        this.backEnd.updateNodeLocation(newNode);
        return newNode;
    }

    /**
     * Loads the font from the assets folder named by fonts_asset_path; on any failure the default
     * typeface is used and the stored font name in the viewport is left unchanged.
     */
    private void setTypeFace(String fontName) {

        try {
            Typeface typeFace = Typeface.createFromAsset(getAssets(),
                    getString(R.string.fonts_asset_path) + "/" + fontName);
            this.viewPort.setTypeface(typeFace);
            this.viewPort.setFontName(fontName);

        } catch (Exception e) {
            this.viewPort.setTypeface(null);
        }
    }

    /**
     * Captures the map surface, scales it with MindMapUtils and writes it as a PNG under the app's
     * icon folder, named from the title plus the tree id. Any old file is deleted first; write
     * errors are only printed, and the path is returned either way, so the database may point to a
     * file that was not written.
     */
    private String saveIcon() {
        this.relativeLayout.setDrawingCacheEnabled(true);

        MindMapUtils mainUtils = new MindMapUtils();
        Bitmap nodeIcon = mainUtils.getScaledBitmap(this.relativeLayout.getDrawingCache(), this);
        String fileName = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + getString(R.string.app_name) + "/icon/" + getSupportActionBar().getTitle()
                + this.treeID + ".png";

        File file = new File(fileName);

        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {

            // PNG is lossless, so the quality value 85 has no effect.
            nodeIcon.compress(Bitmap.CompressFormat.PNG, 85, out);

            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /*
     * Saves an image of the map and shares it with other apps.
     */
    private void share() {
        this.relativeLayout.setDrawingCacheEnabled(true);
        // Share Map
        Bitmap nodeIcon = this.relativeLayout.getDrawingCache();

        String fileName = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + getString(R.string.app_name) + "/images/";

        File tempDir = new File(fileName);

        // The images folder is created when absent so the stream below can be opened.
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        // Named only after the map title, so each share of the same map replaces its previous
        // image.
        File file = new File(tempDir, getSupportActionBar().getTitle() + ".png");

        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {

            nodeIcon.compress(Bitmap.CompressFormat.PNG, 85, out);

            out.flush();

        } catch (Exception e) {
            e.printStackTrace();

            // On a write failure the chooser is never opened.
            MindMapUtils.showCenteredToast(getBaseContext(), "Error ! Can't share mind map !");
            return;
        }
        Uri uri = Uri.fromFile(file);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);

        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT, getSupportActionBar().getTitle());
        share.putExtra(Intent.EXTRA_TEXT, "");
        share.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(Intent.createChooser(share, "Share Image"));
    }

    /*
     * Creates the dialog with the given id.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        return dialogHandler.createDialog(id);
    }

    /**
     * Activity.dismissDialog throws IllegalArgumentException for an id never shown through
     * showDialog, so each setter that closes a dialog assumes it was reached from that dialog.
     */
    private void dismissCustomDialog(int id) {
        dismissDialog(id);
    }

    public void showCustomDialog(int id) {
        showDialog(id);
    }

    /*
     * This method inserts items into the ActionBar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Show a list of menu options on ActionBar.
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /*
     * This method inflates the .xml layout into the activity and loads the map.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        this.backEnd = new MindMapDatabase(this);
        this.viewPort = new ViewPort(getWindowManager().getDefaultDisplay(), this);
        this.dialogHandler = new MindMapMenu(this, this.viewPort);
        this.gestureListener = new MapGestureListener(this, this.viewPort);

        this.relativeLayout = (RelativeLayout) findViewById(R.id.relativelayout);
        this.relativeLayout.setOnTouchListener(this.gestureListener);

        // The "detail" extra must hold a Tree serialized as JSON; its id, colors, font and name
        // configure this screen.
        Gson mapper = new Gson();

        String jsonTree = getIntent().getStringExtra("detail");

        Tree tree = mapper.fromJson(jsonTree, Tree.class);

        treeID = tree.getId();
        int color = tree.getSurfaceColor();
        int style = 0;

        // The line style is stored as a string; a missing or non-numeric value leaves style 0.
        try {
            style = Integer.parseInt(tree.getLineStyle());
        } catch (Exception e) {

        }

        this.viewPort.setFontSize(tree.getFontSize());

        this.setTypeFace(tree.getFontName());
        // The map name is wrapped in a white font tag and rendered through Html.fromHtml for the
        // action bar title.
        String str = "<font color=\"#ffffff\">" + tree.getName() + "</font>";
        getSupportActionBar().setTitle(Html.fromHtml(str));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.viewPort.setSurfaceColor(color);
        this.viewPort.setLineStyle(style);
        this.relativeLayout.setBackgroundColor(color);

        // The database must be open before getNodes reads the node rows.
        this.backEnd.open();

        this.getNodes();
        this.mAdView = (AdView) findViewById(R.id.adViewDetail);

        // Ads are loaded only when the free map limit is not unlimited.
        if (MindMapUtils.freeMapLimit == Integer.MAX_VALUE) {
            this.mAdView.setVisibility(View.GONE);
        } else {
            this.displayBannerAds();
            DetailAdDelayTask detailAdDelayTask = new DetailAdDelayTask(this);
            detailAdDelayTask.execute();
        }
    }

    /*
     * Dismisses the popup if it is shown, otherwise closes the map.
     */
    @Override
    public void onBackPressed() {
        // Back first closes an open popup and only finishes the activity when none is shown.
        if (dialogHandler.menuPopup.isShowing()) {
            dialogHandler.menuPopup.dismiss();

        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {

        if (dialogHandler.menuPopup.isShowing()) {
            dialogHandler.menuPopup.dismiss();
        }

        // The icon is written only while the database is still open; since onPause closes it, an
        // onDestroy that follows onPause skips this step.
        if (this.backEnd != null) {
            if (this.backEnd.isOpen()) {
                this.backEnd.updateTreeIcon(this.treeID, this.saveIcon());
            }

            this.backEnd.close();

        }

        if (this.root != null) {
            // root.recycle runs after the snapshot, which needs the node views.
            this.root.recycle();
        }

        try {
            if (this.mAdView != null) {
                this.mAdView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A loaded interstitial is shown as the map screen is destroyed.
        if ((this.mInterstitial != null) && this.mInterstitial.isLoaded()) {
            this.mInterstitial.show();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (dialogHandler.menuPopup.isShowing()) {
            dialogHandler.menuPopup.dismiss();
        }

        // The snapshot icon is refreshed and the database closed on every pause; onResume reopens
        // it.
        if (this.backEnd != null) {
            if (this.backEnd.isOpen()) {
                this.backEnd.updateTreeIcon(this.treeID, this.saveIcon());
            }

            this.backEnd.close();
        }

        try {
            if (this.mAdView != null) {
                this.mAdView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();

    }


    /*
     * Handles the action bar items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any open popup is closed before the selected item is handled.
        if (this.isShowingPopup()) {
            this.dimissPopup();
        }

        switch (item.getItemId()) {
            case R.id.menu_textstyle:
                showCustomDialog(10);
                break;
            case R.id.menu_linestyle:
                showCustomDialog(9);
                break;
            case android.R.id.home:
                finish();
                break;
            // The zoom items need nodes; with no root they return true at once without calling the
            // superclass.
            case R.id.menu_zoom_in:
                if (this.root != null) {
                    this.viewPort.zoomIn();
                    root.updateAll();
                } else {
                    return true;
                }
                break;
            case R.id.menu_zoom_out:
                if (this.root != null) {
                    this.viewPort.zoomOut();

                    this.root.updateAll();
                } else {
                    return true;
                }
                break;
            case R.id.menu_zoom_home:
                if (this.root != null) {
                    this.goToStartPosition();
                } else {
                    return true;
                }
                break;
            case R.id.menu_styles:
                showCustomDialog(7);
                break;
            case R.id.menu_surface:
                showCustomDialog(6);
                break;
            case R.id.menu_share:
                this.share();
                break;
            case R.id.menu_add:
                // show dialog to input a new sub branch
                this.fromUI = false;
                showCustomDialog(8);
                break;
            case R.id.menu_public:
                // Maps with fewer than 4 nodes under the root, or with no nodes at all, are refused.
                if (this.root == null || this.root.getNumberAllChild() < 4) {
                    MindMapUtils
                            .showCenteredToast(getBaseContext(),
                                    "Can't public this map because too short");
                    break;
                }
                // All trees are loaded and only the one matching treeID is kept, so the upload
                // task receives a list with at most one tree.
                LinkedList<Tree> trees = this.backEnd.loadTrees();

                LinkedList<Tree> targetTree = new LinkedList<Tree>();

                for (Tree tree : trees) {
                    if (tree.getId() == this.treeID) {
                        targetTree.add(tree);
                        break;
                    }
                }

                UploadTreeTask uploadTreeTask = new UploadTreeTask(this, targetTree,
                        this.backEnd);
                uploadTreeTask.execute();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates the interstitial, attaches its listener and starts loading; it is displayed only
     * from onDestroy.
     */
    final void loadinterads() {
        this.mInterstitial = new InterstitialAd(this);
        this.mInterstitial.setAdUnitId(this.getResources().getString(R.string.ad_unit_inter));

        this.mInterstitial.setAdListener(new DetailAdListener(this));
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        this.mInterstitial.loadAd(adRequest);
    }

    @Override
    public void onResume() {
        super.onResume();

        this.backEnd.open();
        try {
            if (this.mAdView != null) {
                this.mAdView.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The test device ids come from string resources; any failure while setting up or loading the
     * banner is only printed.
     */
    public void displayBannerAds() {
        try {
            this.mAdView.setAdListener(new BannerAdListener());

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(getString(R.string.gi9070))
                    .addTestDevice(getString(R.string.shwm110s))
                    .addTestDevice(getString(R.string.a811))
                    .build();
            this.mAdView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
