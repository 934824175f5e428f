/*
 * Keeps a mind-map node's tree links, text, notes, style and its position in two coordinate
 * systems, and places its View in a RelativeLayout. layoutNode asks getNodeBounds for a size and
 * turns the world location into screen margins through viewPort. It then refreshes the connector
 * to the parent and the connectors of the children; updateAll repeats this down the subtree.
 * moveTo goes the other way, taking screen pixels and storing the matching world location.
 * getChildren, clone and the copy constructor work on shallow copies of the children list, so the
 * child nodes are shared but the list is not.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;

import com.lantarel.mindmap.R;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * A node in the mind-map tree, drawn as its own View. It keeps world coordinates (locationX/Y) and
 * screen coordinates (nodeX/Y), converted through viewPort. Subclasses supply the shape by overriding
 * getNodeBounds, onMeasure and onDraw.
 */
public class MindNode extends View implements Serializable, Cloneable {

	/**
	 * Reference string whose measured bounds subclasses use as the minimum top and bottom of every
	 * text line.
	 */
	protected final String measureText = "K|p";
	protected final int strokeWidth = 2;
	/**
	 * Base padding in unscaled pixels; subclasses multiply it by the zoom.
	 */
	protected int padding = 5;

	protected LinkedList<MindNode> children = new LinkedList<MindNode>();
	protected int nodeHeight = 0;
	protected int nodeId;
	/**
	 * Screen position in pixels, used as the layout margins.
	 */
	protected int nodeX;
	protected int nodeY;
	protected int nodeWidth;
	protected boolean focused;
	protected Bitmap iconBitmap = null;
	protected Bitmap notesIconBitmap = null;
	/**
	 * World position, independent of zoom; layoutNode converts it to nodeX and nodeY.
	 */
	protected float locationX;
	protected float locationY;
	/**
	 * Supplies the colours, the icon drawable and whether the icon is shown.
	 */
	public NodeState style;
	protected MindNode parentNode = null;
	protected String text = "";
	private String notes = "";
	protected ViewPort viewPort;
	
	protected Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	/**
	 * Connector to the parent; setParent writes to it with no null check, so it must be set before
	 * a node is reparented.
	 */
	public EdgeConnector overlay;
	/**
	 * Shared rectangle that subclasses fill with text bounds.
	 */
	protected Rect scratchRect = new Rect();
	protected boolean visible = true;
	/**
	 * Unscaled gap that subclasses add after each line's ascent when placing baselines.
	 */
	protected int textSpacing = 2;

	/**
	 * Loads only the notes icon; viewPort and style stay null here.
	 */
	public MindNode(Context context) {
		super(context);

		notesIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_labels);
	}
	
	/**
	 * Takes world coordinates and derives the screen position from them.
	 */
	public MindNode(Context context, float x, float y,
			int id, MindNode parentNode, NodeState ns, ViewPort viewPort) {
		super(context);

		notesIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_labels);

		this.locationX = x;
		this.locationY = y;
		this.viewPort = viewPort;
		this.nodeX = viewPort.toScreenX(x);
		this.nodeY = viewPort.toScreenY(y);
		nodeId = id;

		this.parentNode = parentNode;

		// viewPort and style are assigned before setIcon, which reads both.
		this.style = ns;
		
		// Set the icon based on what we currently know
		setIcon(ns.isIconShown());
		
		highlightPaint.setColor(Color.parseColor("#33B5E5"));
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
	}
	
	/**
	 * Takes screen pixels and derives the world position from them.
	 */
	public MindNode(Context context, int x, int y,
			int id, MindNode parentNode, ViewPort viewPort, NodeState ns) {
		super(context);

		notesIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_labels);

		this.viewPort = viewPort;
		this.nodeX = x;
		this.nodeY = y;
		this.locationX = viewPort.toWorldX(x);
		this.locationY = viewPort.toWorldY(y);
		nodeId = id;

		this.parentNode = parentNode;

		this.style = ns;
		
		// Set the icon based on what we currently know
		setIcon(ns.isIconShown());
		
		highlightPaint.setColor(Color.parseColor("#33B5E5"));
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
	}
	
	/**
	 * The world position is recomputed from the original's screen position through the shared
	 * viewport.
	 */
	public MindNode(Context context, MindNode original) {
		super(context);

		notesIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_labels);

		this.viewPort = original.viewPort;
		this.nodeX = original.getNodeX();
		this.nodeY = original.getNodeY();
		this.locationX = viewPort.toWorldX(nodeX);
		this.locationY = viewPort.toWorldY(nodeY);
		nodeId = original.getNodeId();

		parentNode = original.getParentNode();
		if (overlay != null) {
			overlay.parentNode = original.getParentNode();
		}

		style = original.style;
		// The copy gets its own list holding the same child nodes.
		children = original.getChildren();
		text = original.getText();
		notes = original.getNotes();

		// Set the icon based on what we currently know
		setIcon(style.isIconShown());

		// Update the parent node for the new children
		for (int i = 0, max = children.size(); i < max; i++) {
			// Reparenting goes through setParent, so each child needs a connector.
			children.get(i).setParent(this);
		}
		
		highlightPaint.setColor(Color.parseColor("#33B5E5"));
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
	}
	
	/**
	 * Subclasses override this; the base returns the origin.
	 */
	public Point toPoint(float x, float y) {
		return new Point();
	}
	
	/**
	 * Walks the subtree depth-first, recycling each node's icon bitmap; a recycled bitmap cannot
	 * be drawn again.
	 */
	public void recycle() {
		if (iconBitmap != null) {
			iconBitmap.recycle();
		}
		for(MindNode child : children) {
			child.recycle();
		}
	}

	/**
	 * Changes only the screen fields; the world location and the layout params stay as they are.
	 */
	public void setNodePosition(int x, int y) {
		this.nodeX = x;
		this.nodeY = y;
	}
	
	public void addChild(MindNode child) {
		children.add(child);
	}
	
	/**
	 * Pre-order: this node is laid out before its children.
	 */
	public void updateAll() {
		layoutNode();
		
		for(MindNode child : children) {
			child.updateAll();
		}
	}

	/**
	 * Stores world coordinates only; they take effect at the next layoutNode.
	 */
	public void setLocation(float x, float y) {
		this.locationX = x;
		this.locationY = y;
	}

	/**
	 * The fill colour is stored as the background colour and the stroke as the border colour,
	 * which onDraw reads back.
	 */
	public void setColors(int fill, int stroke) {
		style.setBackgroundColor(fill);
		style.setBorderColor(stroke);
	}

	public void removeChild(MindNode child) {
		children.remove(child);
	}

	public void layoutNode() {
		// The bounds start at 0,0, so right and bottom are the width and height.
		Rect bounds = getNodeBounds();
		int w = bounds.right;
		int h = bounds.bottom;

		// Recomputed from the world location, so zoom or pan changes in viewPort show up here.
		nodeX = viewPort.toScreenX(locationX);
		nodeY = viewPort.toScreenY(locationY);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				w, h);
		lp.leftMargin = nodeX;
		lp.topMargin = nodeY;
		// The margins of the new params place the view inside the RelativeLayout.
		setLayoutParams(lp);
		invalidate();

		if (overlay != null){
			overlay.updateLayout();
			overlay.invalidate();
		}
		
		// Each child's connector is refreshed with no null check, so every child must have one.
		for (MindNode child : children) {
			child.overlay.updateLayout();
		}
	}
	
	/**
	 * The view must already have layout params, as from layoutNode, because they are copied to
	 * keep its size.
	 */
	public void moveTo(int x, int y) {
		nodeX = x;
		nodeY = y;
		locationX = viewPort.toWorldX(x);
		locationY = viewPort.toWorldY(y);
		
		// Set the new layout
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				getLayoutParams());
		lp.leftMargin = x;
		lp.topMargin = y;
		setLayoutParams(lp);
		
		if (overlay != null) {
			// Update the connectors
			overlay.updateLayout();
		}
		
		for (MindNode child : children) {
			child.overlay.updateLayout();
		}
	}

	/**
	 * Depth-first search of descendants matched by nodeId rather than identity; the node itself is
	 * not checked, so a childless node returns false for any argument.
	 */
	public boolean containsNode(MindNode tempNode) {
		boolean returnValue = false;
		
		for (MindNode child : children) {
			if (tempNode.getNodeId() == child.getNodeId()) {
				returnValue = true;
				break;
			}
			if (child.containsNode(tempNode)) {
				returnValue = true;
				break;
			}
		}
		
		return returnValue;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies fields shallowly; the children list is replaced by a copy, so adding
		// or removing in one node leaves the other's list unchanged.
		MindNode c = (MindNode) super.clone();
		c.children = this.getChildren();
		return c;
	}
	
	// *********
	// * Getters
	// *********

	public boolean isVisible() {
		return visible;
	}

	public LinkedList<MindNode> getChildren() {
		// Shallow copy: edits to the returned list leave this node's list alone, while the nodes
		// in it are shared.
		return (LinkedList<MindNode>) children.clone();
	}

	// Method used only when you really need the children list and you know what
	// you're doing
	public LinkedList<MindNode> getChildrenNoClone() {
		return children;
	}

	public float getLocationX() {
		return locationX;
	}

	public float getLocationY() {
		return locationY;
	}

	public Rect getNodeBounds() {
		// Base nodes have empty bounds; subclasses measure their shape here.
		return new Rect();
	}

	public int getNodeHeight() {
		return nodeHeight;
	}

	public int getNodeId() {
		return nodeId;
	}

	public int getNodeWidth() {
		return nodeWidth;
	}

	public int getNodeX() {
		return nodeX;
	}

	public int getNodeY() {
		return nodeY;
	}

	public String getNotes() {
		return notes;
	}

	public int getNumberAllChild() {
		// Counts this node too, so a leaf returns 1 and a node with two leaf children returns 3.
		int returnValue = 1;

		if (children != null) {
			for (MindNode child : children) {
				returnValue += child.getNumberAllChild();
			}
		}

		return returnValue;
	}

	public MindNode getParentNode() {
		return parentNode;
	}

	public String getText() {
		return text;
	}

	// *************
	// * View stuff 
	// *************
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The base node takes no space; subclasses measure themselves.
		setMeasuredDimension(0, 0);
	}

	// *********
	// * Setters
	// *********
	
	public void setFocus(boolean isFocused) {
		// Read by the next measure and draw, where it adds a ring for the highlight.
		focused = isFocused;
	}
	
	public void setIcon(boolean isVisible) {
		// The icon comes from the style's icon drawable through viewPort, and it is decoded again
		// on every call.
		int _iconId = viewPort.getDrawableId(style.getIconDrawable());

		iconBitmap = BitmapFactory.decodeResource(getResources(), _iconId);
	}

	public void setNotes(String notesText) {
		notes = notesText;
	}
	
	public void setParent(MindNode parent) {
		this.parentNode = parent;
		// Keeps the connector's parent in step with the node's parent.
		overlay.parentNode = parent;
	}

	public void setText(String t) {
		text = t;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
