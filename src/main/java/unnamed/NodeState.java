package unnamed;

/**
 * The look of one node: its shape, border and background colours, its icon drawable and whether
 * the icon is shown.
 */
public class NodeState {
	private int shape;
	private int border;
	private int background;
	private boolean iconShown;
	private String iconDrawable;

	public NodeState(int shape, int border, int background, boolean iconShown, String iconDrawable) {
		this.shape = shape;
		this.border = border;
		this.background = background;
		this.iconShown = iconShown;
		this.iconDrawable = iconDrawable;
	}

	public NodeState(NodeState other) {
		this(other.shape, other.border, other.background, other.iconShown, other.iconDrawable);
	}

	public int getShape() {
		return shape;
	}

	public void setShape(int shape) {
		this.shape = shape;
	}

	public int getBorderColor() {
		return border;
	}

	public void setBorderColor(int border) {
		this.border = border;
	}

	public int getBackgroundColor() {
		return background;
	}

	public void setBackgroundColor(int background) {
		this.background = background;
	}

	public String getIconDrawable() {
		return iconDrawable;
	}

	public void setIconDrawable(String iconDrawable) {
		this.iconDrawable = iconDrawable;
	}

	public boolean isIconShown() {
		return iconShown;
	}

	public void setIconShown(boolean iconShown) {
		this.iconShown = iconShown;
	}
}
