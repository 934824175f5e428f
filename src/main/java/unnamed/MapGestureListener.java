package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lantarel.mindmap.DetailActivity;

/**
 * The touch listener of the editor's canvas and of every node: a tap on a node focuses it and
 * opens the node panel, dragging a node moves and saves it, dragging the canvas pans, and a tap on
 * the canvas opens the new-node dialog for a node at that point.
 */
public class MapGestureListener implements View.OnTouchListener {
	private DetailActivity activity;
	protected ViewPort viewPort;
	private MindNode root;
	public int tapX;
	public int tapY;
	private float lastX;
	private float lastY;
	private boolean moved;

	public MapGestureListener(DetailActivity activity, ViewPort viewPort) {
		this.activity = activity;
		this.viewPort = viewPort;
	}

	public void setNode(MindNode root) {
		this.root = root;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// a hidden node (the deleted root) leaves its touches to the canvas
		if (v instanceof MindNode && !((MindNode) v).isVisible()) {
			return false;
		}
		float dx = event.getRawX() - lastX;
		float dy = event.getRawY() - lastY;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
			if (!moved && Math.abs(dx) < slop && Math.abs(dy) < slop) {
				return true;
			}
			moved = true;
			if (v instanceof MindNode) {
				MindNode node = (MindNode) v;
				node.moveTo(node.getNodeX() + Math.round(dx), node.getNodeY() + Math.round(dy));
			} else if (root != null) {
				viewPort.setPanX(viewPort.getPanX() - dx / viewPort.getScale());
				viewPort.setPanY(viewPort.getPanY() - dy / viewPort.getScale());
				root.updateAll();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (v instanceof MindNode) {
				if (moved) {
					dropNode((MindNode) v);
				} else {
					tapNode((MindNode) v);
				}
			} else if (!moved) {
				tapMap(Math.round(event.getX()), Math.round(event.getY()));
			}
			return true;
		default:
			return false;
		}
		lastX = event.getRawX();
		lastY = event.getRawY();
		return true;
	}

	protected void tapNode(MindNode node) {
		activity.setFocus(node);
		activity.showPanel(node);
	}

	protected void dropNode(MindNode node) {
		activity.saveNodeLocation(node);
	}

	protected void tapMap(int x, int y) {
		tapX = x;
		tapY = y;
		activity.fromUI = true;
		activity.showCustomDialog(8);
	}
}
