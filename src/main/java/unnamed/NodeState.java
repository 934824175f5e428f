package unnamed;

/**
 * The look of one node. Its callers use several names for one thing: shape is the level, the
 * border colour is the index, the background colour is the order, the label is the icon drawable
 * and collapsed means the icon is shown.
 */
public class NodeState {
	private int shape;
	private int border;
	private int background;
	private boolean collapsed;
	private String label;

	public NodeState(int shape, int border, int background, boolean collapsed, String label) {
		this.shape = shape;
		this.border = border;
		this.background = background;
		this.collapsed = collapsed;
		this.label = label;
	}

	public NodeState(NodeState other) {
		this(other.shape, other.border, other.background, other.collapsed, other.label);
	}

	public int getShape() {
		return shape;
	}

	public int getLevel() {
		return shape;
	}

	public void setLevel(int shape) {
		this.shape = shape;
	}

	public int getIndex() {
		return border;
	}

	public int getBorderColor() {
		return border;
	}

	public void setIndex(int border) {
		this.border = border;
	}

	public int getOrder() {
		return background;
	}

	public int getBackgroundColor() {
		return background;
	}

	public void setOrder(int background) {
		this.background = background;
	}

	public String getLabel() {
		return label;
	}

	public String getIconDrawable() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isCollapsed() {
		return collapsed;
	}

	public boolean isIconShown() {
		return collapsed;
	}

	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
	}
}
