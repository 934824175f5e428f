/*
 * Maps world coordinates to screen pixels as screen = (world − pan) × scale, and back as world =
 * screen ÷ scale + pan. zoom and centerOnRoot only rewrite scale and pan through these formulas.
 * The remaining fields are plain settings read by whoever holds this object.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.Display;

/**
 * What the nodes of one map share: the screen size, the zoom factor, the pan (the world point at
 * the screen's top left), the surface colour, the line style, the font size and the font.
 */
public class ViewPort {
	/**
	 * zoomIn multiplies scale by 1.25 and zoomOut divides by it, so one step in and one step out
	 * come back to the starting scale, apart from float rounding.
	 */
	private static final float ZOOM_STEP = 1.25f;

	private Context context;
	private int screenWidth;
	private int screenHeight;
	private float scale;
	private float panX;
	private float panY;
	private int surfaceColor;
	private int lineStyle;
	private int fontSize;
	private String fontName;
	private Typeface typeface;

	public ViewPort(Display display, Context context) {
		this.context = context;
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;
		// The starting scale is the display density and pan starts at 0,0, so at first one world
		// unit is one density-independent pixel from the top left.
		scale = context.getResources().getDisplayMetrics().density;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public float getScale() {
		return scale;
	}

	public void zoomIn() {
		zoom(ZOOM_STEP);
	}

	public void zoomOut() {
		zoom(1 / ZOOM_STEP);
	}

	// keeps the world point at the middle of the screen in place
	private void zoom(float factor) {
		float centerX = toWorldX(screenWidth / 2);
		float centerY = toWorldY(screenHeight / 2);
		scale *= factor;
		// Example: width 1000, scale 2 and panX 0 give centerX 250. Zooming in makes scale 2.5 and
		// panX 250 − 500 ÷ 2.5 = 50, and toScreenX(250) = (250 − 50) × 2.5 = 500, still the
		// middle.
		panX = centerX - toWorldLength(screenWidth / 2);
		panY = centerY - toWorldLength(screenHeight / 2);
	}

	public float getPanX() {
		return panX;
	}

	public void setPanX(float panX) {
		this.panX = panX;
	}

	public float getPanY() {
		return panY;
	}

	public void setPanY(float panY) {
		this.panY = panY;
	}

	// the root sits at world 0,0
	public void centerOnRoot() {
		// With width 1000 and scale 2, panX becomes −250, so toScreenX(0) = (0 + 250) × 2 = 500,
		// the middle of the screen. An odd width loses half a pixel to integer division.
		panX = -toWorldLength(screenWidth / 2);
		panY = -toWorldLength(screenHeight / 2);
	}

	public int toScreenX(float x) {
		return Math.round((x - panX) * scale);
	}

	public int toScreenY(float y) {
		return Math.round((y - panY) * scale);
	}

	public float toWorldX(int x) {
		return x / scale + panX;
	}

	public float toWorldY(int y) {
		return y / scale + panY;
	}

	public float toWorldLength(int length) {
		return length / scale;
	}

	public int getSurfaceColor() {
		return surfaceColor;
	}

	public void setSurfaceColor(int surfaceColor) {
		this.surfaceColor = surfaceColor;
	}

	public int getLineStyle() {
		return lineStyle;
	}

	public void setLineStyle(int lineStyle) {
		this.lineStyle = lineStyle;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public int getDrawableId(String name) {
		// getIdentifier returns 0 when the package has no drawable of that name.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
