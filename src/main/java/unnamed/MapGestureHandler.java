package unnamed;

import com.lantarel.mindmap.DetailOnlineActivity;

/**
 * The online viewer's touch listener: MapGestureListener's drags and pans; a tap on a node only
 * focuses it and a tap on the canvas does nothing.
 */
public class MapGestureHandler extends MapGestureListener {
	private final DetailOnlineActivity viewer;

	public MapGestureHandler(DetailOnlineActivity viewer, ViewPort viewPort) {
		super(null, viewPort);
		this.viewer = viewer;
	}

	public void setMapView(MindNode root) {
		setNode(root);
	}

	@Override
	protected void tapNode(MindNode node) {
		viewer.setFocus(node);
	}

	@Override
	protected void dropNode(MindNode node) {
		viewer.saveNodeLocation(node);
	}

	@Override
	protected void tapMap(int x, int y) {
	}
}
