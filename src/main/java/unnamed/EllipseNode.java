/*
 * Measures a node's text lines, fits an ellipse around them, and paints the node at that size.
 * getNodeBounds splits the text on newlines and measures each line at the viewport's font size and
 * zoom. It then solves the ellipse's half-axes and stores the text width and height in the cached
 * fields, together with nodeWidth and nodeHeight. onDraw reads those cached text sizes back
 * instead of measuring again, so getNodeBounds must run before a draw, which onMeasure arranges.
 * Painting goes highlight oval, outline oval, fill oval, icons, then the text baseline by
 * baseline.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A node drawn as an ellipse that encloses its multi-line text, plus a square icon slot when
 * shown and another when notes exist.
 */
public class EllipseNode extends MindNode {

	private int textSize;
	
	/**
	 * Viewport zoom, read afresh at the start of each measure and each draw.
	 */
	private float scaleFactor;
	/**
	 * Base padding times the zoom, rounded; it is the border width between the outline oval and
	 * the fill oval.
	 */
	private int padding2;
	/**
	 * Horizontal margin, 20 pixels times the zoom, added to half the content width before the
	 * ellipse is solved.
	 */
	private int iconSpace;
	/**
	 * Vertical margin, 10 pixels times the zoom, added to half the content height before the
	 * ellipse is solved.
	 */
	private int innerPad;
	private String[] lines;
	private Rect[] lineBounds;
	private int focusPadding;
	private Rect measureRect = new Rect();
	private float maxLineWidth;
	private float totalTextHeight;
	private double contentWidth;
	private double contentHeight;
	/**
	 * Gap after each icon slot in unscaled pixels; both passes multiply it by the zoom.
	 */
	private int notesSpacing = 10;
	/**
	 * These half sizes feed the ellipse equations: the content box halves, those halves plus
	 * margins, and the solved half-axes.
	 */
	private double halfContentWidth;
	private double innerHalfWidth;
	private double outerHalfHeight;
	private double halfTextHeight;
	private double halfHeight;
	private double halfWidth;
	
	/**
	 * Kept as fields and reset with set on every draw rather than allocated each time.
	 */
	private RectF outerOval = new RectF();
    private RectF outlineOval = new RectF();
    private RectF fillOval = new RectF();
    private Rect iconRect = new Rect();
    /**
     * getNodeBounds returns this same instance on each call, so a caller holding it sees the
     * values of the next call.
     */
    private Rect boundsRect = new Rect();
	
    /**
     * Written by getNodeBounds and read by onDraw.
     */
    float cachedTextHeight = 0;
    float cachedTextWidth = 0;
	
	/**
	 * Takes world coordinates; the base class converts them to a screen position.
	 */
	public EllipseNode(Context context, float x, float y,
			int id, MindNode parentNode, NodeState ns, ViewPort viewPort) {
		super(context, x, y, id, parentNode, ns, viewPort);
	}
	
	/**
	 * Takes screen pixels, with viewPort ahead of ns; the base class derives the world position.
	 */
	public EllipseNode(Context context, int x, int y,
			int id, MindNode parentNode, ViewPort viewPort, NodeState ns) {
		super(context, x, y, id, parentNode, viewPort, ns);
	}
	
	public EllipseNode(Context context, MindNode original) {
		super(context, original);
	}
	
	/**
	 * Rounds each coordinate to the nearest integer.
	 */
	@Override
	public Point toPoint(float x, float y) {
		return new Point(Math.round(x), Math.round(y));
	}
	
	@Override
	public Rect getNodeBounds() {
		
		textPaint.setTypeface(viewPort.getTypeface());

		lines = text.split("\n");
		// String.split drops trailing empty strings, so text made only of newlines yields an empty
		// array; one blank line keeps the loop and lineBounds[0] usable.
		if (lines.length == 0) lines = new String[] { "" };
		lineBounds = new Rect[lines.length];
		totalTextHeight = 0;
		maxLineWidth = 0;
		scaleFactor = viewPort.getScale();
		// The text size is the map's font size times the zoom scale.
		textSize = (int) (viewPort.getFontSize() * scaleFactor);
		textPaint.setTextSize(textSize);
		// The reference string's bounds set a common ascent and descent that every line is
		// stretched to below, so lines without tall or descending glyphs still get full height.
		textPaint.getTextBounds(measureText, 0, measureText.length(), measureRect);
		
		for (int i = 0, max = lines.length; i < max; i++) {
			lineBounds[i] = scratchRect;
			if (lines[i].equals("") || lines[i] == null) {
				// An empty line is measured as a single letter so that it still takes up height.
				textPaint.getTextBounds("e", 0, "e".length(), lineBounds[i]);
			} else {
				textPaint.getTextBounds(lines[i], 0, lines[i].length(), lineBounds[i]);
			}
			
			// getTextBounds measures from the baseline, with top negative above it and bottom
			// positive below, so comparing absolute values widens each line to at least the
			// reference extent.
			if (Math.abs(measureRect.bottom) > Math.abs(lineBounds[i].bottom)) {
				lineBounds[i].bottom = measureRect.bottom;
			}
			if (Math.abs(measureRect.top) > Math.abs(lineBounds[i].top)) {
				lineBounds[i].top = measureRect.top;
			}
			
			totalTextHeight += lineBounds[i].height();
			if (lineBounds[i].width() > maxLineWidth) {
				maxLineWidth = lineBounds[i].width();
			}
		}
		
		// onDraw uses these instead of measuring again.
		cachedTextHeight = totalTextHeight;
		cachedTextWidth = maxLineWidth;
		
		padding2 = Math.round(padding * scaleFactor);
		int textSpacing = Math.round(2 * scaleFactor);
		
		focusPadding = 0;
		// Focus adds a ring as wide as padding2 on every side for the highlight oval.
		if (focused) {
			focusPadding = padding2;
		}
		
		// Lines are stacked with textSpacing between them, so n lines add n-1 gaps.
		contentHeight = totalTextHeight + (lineBounds.length - 1) * textSpacing;
		contentWidth = maxLineWidth;
		
		double notesSpacing = this.notesSpacing * scaleFactor;
		// Each icon slot is a square one line high plus the scaled gap; at zoom 1 with 20-pixel
		// lines, each slot adds 30 to the width.
		if (style.isIconShown() && iconBitmap != null) {
			contentWidth += lineBounds[0].height() + notesSpacing;
		}
		if (!getNotes().equals("")) {
			contentWidth += lineBounds[0].height() + notesSpacing;
		}
		
		halfContentWidth = contentWidth / 2.0;
		// The margins are rounded exactly as iconSpace and innerPad are in onDraw, so both passes
		// solve the same ellipse.
		innerHalfWidth = (contentWidth / 2.0) + Math.round(20 * scaleFactor);
		outerHalfHeight = (contentHeight / 2.0) + Math.round(10 * scaleFactor);
		halfTextHeight = contentHeight / 2.0;
		
		// Example at zoom 1 with content 100 by 20: the halves are 50 and 10, with margins 70 and
		// 20, so halfHeight squared is (4900·400 − 2500·100) / (4900 − 2500) = 712.5, about 26.7.
		halfHeight = Math.sqrt(
				(Math.pow(innerHalfWidth, 2) * Math.pow(outerHalfHeight, 2)
						- Math.pow(halfContentWidth, 2) * Math.pow(halfTextHeight, 2)) / 
						(Math.pow(innerHalfWidth, 2) - Math.pow(halfContentWidth, 2)));
		// Chosen so the ellipse x²/halfWidth² + y²/halfHeight² = 1 passes through
		// (halfContentWidth, outerHalfHeight); in the example, 2500·712.5 / (712.5 − 400) = 5700,
		// about 75.5.
		halfWidth = Math.sqrt(
				(Math.pow(halfContentWidth, 2) * Math.pow(halfHeight, 2)) / 
					(Math.pow(halfHeight, 2) - Math.pow(outerHalfHeight, 2)));
		
		// The oval plus the border and the focus ring on both sides; with the example, padding 5
		// and no focus, that gives 151 + 10 = 161 wide and 53 + 10 = 63 high.
		nodeWidth = (int)Math.round(halfWidth * 2) + padding2 * 2 + focusPadding * 2;
		nodeHeight = (int)Math.round(halfHeight * 2) + padding2 * 2 + focusPadding * 2;
		
		boundsRect.set(0, 0, nodeWidth, nodeHeight);
		
		return boundsRect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (visible) {
			scaleFactor = viewPort.getScale();
	
			innerPaint.setColor(style.getBackgroundColor());
			outlinePaint.setColor(style.getBorderColor());
			
			lines = text.split("\n");
			if (lines.length == 0) lines = new String[] { "" };
			lineBounds = new Rect[lines.length];
			
			int textSpacing = Math.round(2 * scaleFactor);
			iconSpace = Math.round(20 * scaleFactor);
			innerPad = Math.round(10 * scaleFactor);
			
			focusPadding = 0;
			if (focused) {
				focusPadding = padding2;
			}
			
			// Built from the cached sizes so that the drawn oval matches what getNodeBounds
			// measured.
			contentHeight = cachedTextHeight + (lineBounds.length - 1) * textSpacing;
			contentWidth = cachedTextWidth;
			
			float notesSpacing = this.notesSpacing * scaleFactor;
			if (style.isIconShown() && iconBitmap != null) {
				lineBounds[0] = scratchRect;
				contentWidth += (double)lineBounds[0].height() + notesSpacing;
			}
			if (!getNotes().equals("")) {
				lineBounds[0] = scratchRect;
				contentWidth += ((double)lineBounds[0].height() + notesSpacing);
			}
			
			halfContentWidth = contentWidth / 2.0;
			innerHalfWidth = (contentWidth / 2.0) + iconSpace;
			outerHalfHeight = (contentHeight / 2.0) + innerPad;
			halfTextHeight = contentHeight / 2.0;
			
			halfHeight = Math.sqrt(
					(Math.pow(innerHalfWidth, 2) * Math.pow(outerHalfHeight, 2)
							- Math.pow(halfContentWidth, 2) * Math.pow(halfTextHeight, 2)) / 
							(Math.pow(innerHalfWidth, 2) - Math.pow(halfContentWidth, 2)));
			halfWidth = Math.sqrt(
					(Math.pow(halfContentWidth, 2) * Math.pow(halfHeight, 2)) / 
						(Math.pow(halfHeight, 2) - Math.pow(outerHalfHeight, 2)));
			
			// Rounded diameters of the solved ellipse, the same values getNodeBounds rounded into
			// nodeWidth and nodeHeight.
			int ovalWidth = (int) Math.round(2.0 * halfWidth);
			int ovalHeight = (int) Math.round(2.0 * halfHeight);
			
			if (focused) {
				// The highlight covers the whole view; the outline and fill painted after it leave
				// it showing only as a ring focusPadding wide.
				outerOval.set(0, 0, padding2 * 2 + ovalWidth + focusPadding * 2, padding2 * 2 + ovalHeight + focusPadding * 2);
				canvas.drawOval(outerOval, highlightPaint);
			}
	
			// Inset by the focus ring, the outline spans the oval plus padding2 on each side.
			outlineOval.set(focusPadding, focusPadding, padding2 * 2 + ovalWidth + focusPadding, padding2 * 2 + ovalHeight + focusPadding);
			canvas.drawOval(outlineOval, outlinePaint);
	
			// Inset a further padding2, so the outline shows as a border of that width.
			fillOval.set(padding2 + focusPadding, padding2 + focusPadding, ovalWidth + padding2 + focusPadding, padding2 + focusPadding + ovalHeight);
			canvas.drawOval(fillOval, innerPaint);

			int x, y, size;
			
			// Draw the icon, if it exists, and notes icon
			if (style.isIconShown() && iconBitmap != null) {
				// Calculate the left position for the icon
				x = (int) (Math.round(((halfWidth * 2) - contentWidth) / 2.0) + padding2 + focusPadding);
				
				// Calculate the top position for the icon
				y = (int) Math.round(halfHeight - (lineBounds[0].height() / 2)) + padding2 + focusPadding;
				
				// Draw the icon
				size = (int) Math.round(lineBounds[0].height());
				// A square one line high, at the left end of the centred content block and centred
				// vertically.
				iconRect.set(x, y, x + size, y + size);
				canvas.drawBitmap(iconBitmap, null, iconRect, null);
			}
			if (!getNotes().equals("")) {
				// Draw the notes icon
				size = (int) Math.round(lineBounds[0].height());
				x = getNodeBounds().right - ovalHeight + this.notesSpacing;
				y = (int) Math.round(halfHeight - (lineBounds[0].height() / 2)) + padding2 + focusPadding;
				
				iconRect.set(x, y, x + size, y + size);
				canvas.drawBitmap(notesIconBitmap, null, iconRect, null);
			}
	
			// Horizontal start of the text, after the icon if there is one
			float textX = (int)(Math.round(((halfWidth * 2) - contentWidth) / 2.0) + padding2 + focusPadding);
			if (style.isIconShown() && iconBitmap != null) {
				// Text starts after the icon slot, which is one line height plus the gap.
				textX += Math.round(lineBounds[0].height()) + Math.round(notesSpacing);
			}
	
			// Calculate start position for text
			float textY = (int)(Math.round(((halfHeight * 2) - contentHeight) / 2.0) + padding2 + focusPadding);
			for (int i = 0, max = lines.length; i < max; i++) {
					lineBounds[i] = scratchRect;
					if (lines[i].equals("") || lines[i] == null) {
						textPaint.getTextBounds("e", 0, "e".length(), lineBounds[i]);
					} else {
						textPaint.getTextBounds(lines[i], 0, lines[i].length(), lineBounds[i]);
					}
					
					if (Math.abs(measureRect.bottom) > Math.abs(lineBounds[i].bottom)) {
						lineBounds[i].bottom = measureRect.bottom;
					}
					if (Math.abs(measureRect.top) > Math.abs(lineBounds[i].top)) {
						lineBounds[i].top = measureRect.top;
					}
					
					totalTextHeight += lineBounds[i].height();
					if (lineBounds[i].width() > maxLineWidth) {
						maxLineWidth = lineBounds[i].width();
					}
					
					// Moves the baseline down by this line's ascent so the glyphs sit below the
					// previous line.
					textY += Math.abs(lineBounds[i].top) + this.textSpacing;
					
					float texX = textX;
					lines[i] = lines[i].trim();
					
					// If there is extra whitespace at the beginning of the word
					if (lineBounds[i].left < 0) {
						// A negative left bearing means the glyphs reach left of the origin;
						// shifting right by that amount keeps them inside the content block.
						texX -= lineBounds[i].left;
					}
					
					canvas.drawText(lines[i], texX, textY, textPaint);

					// Moves past the descent plus the spacing, ready for the next line's ascent.
					textY += lineBounds[i].bottom + textSpacing;
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// The measure specs are ignored and the view always asks for the full node size; because
		// the bounds start at 0,0, right and bottom are the width and height.
		Rect bounds = getNodeBounds();
		setMeasuredDimension(bounds.right, bounds.bottom);
	}
}
