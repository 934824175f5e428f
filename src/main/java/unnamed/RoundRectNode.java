/*
 * Measures a node's text lines and paints them in a rounded rectangle sized to fit, with optional
 * icon and notes slots. getNodeBounds splits the text, measures each line at the viewport's font
 * size and zoom, and adds border, block padding and icon slots. It stores the text size and
 * lineBounds for onDraw. onDraw reads lineBounds and the stored text size before it measures
 * anything itself, so getNodeBounds must have run first, which onMeasure arranges. Painting goes
 * highlight, outline, fill, icon on the left, notes icon on the right, then the text lines, with
 * corner radii taken from corner().
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

public class RoundRectNode extends MindNode {

	/**
	 * Filled by getNodeBounds; onDraw reads its length and first entry for sizing, then refills it
	 * while drawing.
	 */
	private Rect[] lineBounds;
	private String[] lines;
    private Rect measureRect = new Rect();
    private RectF outerRect = new RectF();
    private RectF outlineRect = new RectF();
    private RectF fillRect = new RectF();
    private Rect iconRect = new Rect();
    
	/**
	 * Total text height and widest line from the last getNodeBounds, read by onDraw.
	 */
	private float textHeight = 0;
	private float textWidth = 0;

	/**
	 * Takes world coordinates; the base class derives the screen position.
	 */
	public RoundRectNode(Context context, float x, float y, int id, MindNode parentNode, NodeState ns, ViewPort viewPort) {
		super(context, x, y, id, parentNode, ns, viewPort);
	}
	
	/**
	 * Takes screen pixels; the base class derives the world position.
	 */
	public RoundRectNode(Context context, int x, int y, int id, MindNode parentNode, ViewPort viewPort, NodeState ns) {
		super(context, x, y, id, parentNode, viewPort, ns);
	}
	
	public RoundRectNode(Context context, MindNode original) {
		super(context, original);
	}
	
	@Override
	public Point toPoint(float x, float y) {
		return new Point(Math.round(x), Math.round(y));
	}
	
	@Override
	public Rect getNodeBounds() {
		float maxLineWidth;
		float totalTextHeight;
		
		float scaleFactor = viewPort.getScale();
		maxLineWidth = 0;
		totalTextHeight = 0;

		textPaint.setTypeface(viewPort.getTypeface());

		lines = text.split("\n");
		if (lines.length == 0) lines = new String[] { "" };
		lineBounds = new Rect[lines.length];
		
		int textSize = (int) (viewPort.getFontSize() * scaleFactor);
		textPaint.setTextSize(textSize);
		
		// Border width between outline and fill; focus adds a ring of the same width.
		int texPadding = Math.round(padding * scaleFactor);
		int focusPadding = 0;
		if (focused) {
			focusPadding = texPadding;
		}
		
		// Space between the fill's edge and the text block on each side.
		int blockPadX = Math.round(10 * scaleFactor);
		int blockPadY = Math.round(10 * scaleFactor);
		int interlineSpace = Math.round(2 * scaleFactor);
		
		// Reference bounds that stretch every line to at least a common ascent and descent.
		textPaint.getTextBounds(measureText, 0, measureText.length(), measureRect);
		
		for (int i = 0, max = lines.length; i < max; i++) {
			lineBounds[i] = new Rect();
			if (lines[i].equals("") || lines[i] == null) {
				// An empty line is measured as one letter so that it keeps a height.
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
		}
		
		// Example at scale 1, padding 5, unfocused, with text 100 wide: 10 + 0 + 20 + 100 = 130.
		// With a shown icon of line height 20, that becomes 130 + 5 + 20 = 155.
		int tempWidth = texPadding * 2 + focusPadding * 2 + blockPadX * 2 + Math.round(maxLineWidth);
		if (style.isIconShown() && iconBitmap != null) {
			tempWidth += Math.round(padding * scaleFactor) + Math.round(lineBounds[0].height());
		}
		if (!getNotes().equals("")) {
			tempWidth += Math.round(padding * scaleFactor) +  Math.round(lineBounds[0].height());
		}
		int tempHeight = texPadding * 2 + focusPadding * 2 + blockPadY * 2 + Math.round(totalTextHeight) + (lineBounds.length - 1) * interlineSpace;
		
		nodeWidth = tempWidth;
		nodeHeight = tempHeight;
		
		// Stored for onDraw, which rebuilds the rectangle from them.
		textHeight = totalTextHeight;
		textWidth = maxLineWidth;
		
		Rect nodeRect = new Rect();
		nodeRect.set(0, 0, tempWidth, tempHeight);
		return nodeRect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (visible) {
			float scaleFactor = viewPort.getScale();

			innerPaint.setColor(style.getBackgroundColor());
			outlinePaint.setColor(style.getBorderColor());
			
			lines = text.split("\n");
			
			int texPadding = Math.round(padding * scaleFactor);
			int focusPadding = 0;
			if (focused) {
				focusPadding = texPadding;
			}
			
			int blockPadX = Math.round(10 * scaleFactor);
			int blockPadY = Math.round(10 * scaleFactor);
			int interlineSpace = Math.round(2 * scaleFactor);
			// Equals the slot gap getNodeBounds adds, padding times the zoom, while padding stays
			// 5.
			int iconSpace = Math.round(5 * scaleFactor);

			// The rectangle excludes the focus ring, which is added as an offset when the shapes
			// are placed.
			int rectHeight = texPadding * 2 + blockPadY * 2 + Math.round(textHeight) + (lineBounds.length - 1) * interlineSpace;
			int rectWidth = texPadding * 2 + blockPadX * 2 + Math.round(textWidth);
			if (style.isIconShown() && iconBitmap != null) {
				rectWidth += iconSpace + Math.round(lineBounds[0].height());
			}
			if (!getNotes().equals("")) {
				rectWidth += iconSpace + Math.round(lineBounds[0].height());
			}
			
			int rectCorner = Math.round(corner() * scaleFactor);
			int cornerRadius = Math.round((corner() - 2) * scaleFactor);
			
			// The highlight fills the whole view; the outline and fill drawn on top leave it
			// showing as a ring.
			if (focused) {
				int outerRadius = Math.round(5 * scaleFactor);
				outerRect.set(0, 0, rectWidth + focusPadding * 2, rectHeight + focusPadding * 2);
				canvas.drawRoundRect(outerRect, outerRadius, outerRadius, highlightPaint);
			}
	
			outlineRect.set(focusPadding, focusPadding, rectWidth + focusPadding, rectHeight + focusPadding);
			canvas.drawRoundRect(outlineRect, rectCorner, rectCorner, outlinePaint);
			
			// Works out to an inset of texPadding on every side of the outline; at zoom 1, padding
			// 5, unfocused and 130 wide, the fill runs from 5 to 125.
			fillRect.set(texPadding + focusPadding, texPadding + focusPadding, rectWidth - texPadding * 2 + texPadding + focusPadding, rectHeight - texPadding * 2 + texPadding + focusPadding);
			canvas.drawRoundRect(fillRect, cornerRadius, cornerRadius, innerPaint);
					
			int x, y, size;
			
			if (style.isIconShown()) {
				if (iconBitmap != null) {
					x = (texPadding + focusPadding + blockPadX);
					// Centres the one-line-high icon vertically inside the fill, blockPadX in from
					// the fill's left edge.
					y = (texPadding + focusPadding + Math.round((rectHeight - texPadding*2 - lineBounds[0].height()) / 2.0F));
					
					size = Math.round(lineBounds[0].height());
					iconRect.set(x, y, (x + size), (y + size));
					canvas.drawBitmap(iconBitmap, null, iconRect, null);
				}
			}
			if (!getNotes().equals("")) {
				size = Math.round(lineBounds[0].height());
				// Placed blockPadX in from the view's right edge, as given by a fresh
				// getNodeBounds.
				x = getNodeBounds().right - size - blockPadX;
				y = Math.round((rectHeight - texPadding * 2 - lineBounds[0].height()) / 2.0F) + (texPadding + focusPadding);
				iconRect.set(x, y, x + size, y + size);
				canvas.drawBitmap(notesIconBitmap, null, iconRect, null);
			}
			
			float textX = focusPadding + blockPadX;
			if (style.isIconShown() && iconBitmap != null) {
				textX += iconSpace + Math.round(lineBounds[0].height());
			}
			
			float textY = texPadding + focusPadding + blockPadY;
			float maxLineWidth = 0;
			for (int i = 0, max = lines.length; i < max; i++) {
				lineBounds[i] = new Rect();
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
				
				if (lineBounds[i].width() > maxLineWidth) {
					maxLineWidth = lineBounds[i].width();
				}
				
				// Lowers the baseline by the line's ascent plus the inherited spacing.
				textY += Math.abs(lineBounds[i].top) + textSpacing;
				
				float texX = textX;
				lines[i] = lines[i].trim();
				
				int left = 0;
				if (lineBounds[i].left < 0) {
					// A negative left bearing is subtracted, moving glyphs that reach left of the
					// origin back to the right.
					left = lineBounds[i].left;
				}
				canvas.drawText(lines[i], texX - left + textSpacing, textY, textPaint);

				// Moves past the descent and the scaled gap before the next line.
				textY += lineBounds[i].bottom + interlineSpace;
			}
		}
	}

	// The outline's corner radius before scaling; the fill's is 2 less
	protected int corner() {
		return 3;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// The specs are ignored; the view always asks for its full bounds.
		Rect bounds = getNodeBounds();
		setMeasuredDimension(bounds.right, bounds.bottom);
	}
}
