/*
 * Passes every constructor's arguments unchanged to RoundRectNode and overrides only corner(),
 * returning 14 instead of the parent's value, so everything else about drawing and layout comes
 * from RoundRectNode.
 */
package unnamed;

import android.content.Context;

/**
 * Shape 2, "Rounded": a RoundRectNode with much rounder corners.
 */
public class TextNode extends RoundRectNode {

	public TextNode(Context context, float x, float y, int id, MindNode parentNode, NodeState ns, ViewPort viewPort) {
		super(context, x, y, id, parentNode, ns, viewPort);
	}

	public TextNode(Context context, int x, int y, int id, MindNode parentNode, ViewPort viewPort, NodeState ns) {
		super(context, x, y, id, parentNode, viewPort, ns);
	}

	public TextNode(Context context, MindNode original) {
		super(context, original);
	}

	@Override
	protected int corner() {
		return 14;
	}
}
