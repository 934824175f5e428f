/*
 * Draws a mind-map node as a circle that holds multi-line text, with an optional icon and a notes
 * icon near the top. getNodeBounds measures each line with textPaint and grows a radius until the
 * circle reaches the corners of every line. It then stores the square size in nodeWidth,
 * nodeHeight and contentSize, and the summed line heights in textBlockHeight. onDraw reads
 * contentSize and textBlockHeight back, so the measure pass (through onMeasure) has to run before
 * drawing with the same text and scale.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class CircleLabelNode extends MindNode {
	
	/**
	 * Per-line bounds, rebuilt on every measure and draw pass with one slot per line of text.
	 */
	private Rect[] lineBounds;
	private String[] lines;
	/**
	 * Bounds of measureText, used as a floor for each line's top and bottom so that lines without
	 * tall or descending glyphs still get full height.
	 */
	private Rect fontMetricsBounds = new Rect();
	private Rect measuredBounds = new Rect();
	private Rect iconBounds = new Rect();

	/**
	 * Side length of the square view set by getNodeBounds; onDraw derives the circle radius from
	 * it.
	 */
	private int contentSize = 0;
	/**
	 * Sum of line heights without spacing, used by onDraw to centre the text block vertically.
	 */
	private float textBlockHeight = 0;
	
	/**
	 * Density-independent gap added to the icon's floor radius.
	 */
	private static int gapUnits = 5;
	/**
	 * Density-independent padding kept between each line's corners and the circle edge.
	 */
	private static int paddingUnits = 5;

	public CircleLabelNode(Context context, float x, float y, int id,
			MindNode parentNode, NodeState nodeState, ViewPort viewPort) {
		super(context, x, y, id, parentNode, nodeState, viewPort);
	}
	
	public CircleLabelNode(Context context, int x, int y, int id,
			MindNode parentNode, ViewPort viewPort, NodeState nodeState) {
		super(context, x, y, id, parentNode, viewPort, nodeState);
	}
	public CircleLabelNode(Context context, MindNode original){
		super (context, original);
	}

	/**
	 * Rounds a float coordinate to the nearest pixel; EdgeConnector uses it for edge endpoints.
	 */
	@Override
	public Point toPoint(float x, float y) {
		return new Point(Math.round(x),Math.round(y));
	}
	
	@Override
	public Rect getNodeBounds() {
		int iconWidthBoost = 0;
		float density = viewPort.getScale();
		// Typeface and size must be set before any getTextBounds call, or the measurements use
		// stale font settings.
		textPaint.setTypeface(viewPort.getTypeface());

		lines = text.split("\n");
		// Splitting a string made only of newlines gives an empty array, so one empty line is kept
		// and index 0 always exists.
		if (lines.length == 0) lines = new String[] { "" };
		lineBounds = new Rect[lines.length];
		
		// The font size is scaled and truncated, so 14 at scale 1.5 gives 21.
		int fontSize = (int)(viewPort.getFontSize() * density);
		textPaint.setTextSize(fontSize);

		int _padding = Math.round(padding * density);
		int _paddingSmall = Math.round(paddingUnits * density);
		int _lineSpacing = Math.round(2 * density);
		int _focusPadding = 0;
		if (focused) {
			_focusPadding = _padding;
		}
		textPaint.getTextBounds(measureText, 0, measureText.length(), fontMetricsBounds);
		
		int _radius = 0;		
		int _textHeight = 0;
		int _contentWidth = 0;

		// With an icon, the radius starts at a floor of sqrt(d² + p²). With a line height of 20 at
		// scale 1, r=10, d=15 and p=5+0+20+5=30, giving round(33.54)=34.
		if (style.isIconShown() && iconBitmap != null) {
			lineBounds[0] = scratchRect;
			_textHeight = lineBounds[0].height();
			int p = Math.round(gapUnits * density) + Math.round(iconWidthBoost / 2f) + _textHeight + _paddingSmall;
			int r = Math.round(_textHeight / 2f);
			int d = r + _paddingSmall;
			
			_radius = (int) Math.round(Math.sqrt(Math
					.pow(d, 2.0)
					+ Math.pow(p, 2.0)));
			if (_radius <= 0) {
				_radius = 0;
			}
		}
		
		// Only text heights are summed from here on, and _radius keeps the icon floor.
		_textHeight = 0;

		int lineCount = lines.length;
		int startY = 0;

		for (int i = 0; i < lineCount; i++) {
			lineBounds[i] = scratchRect;
			if (lines[i] == "" || lines[i] == null) {
				textPaint.getTextBounds(" ", 0, " "
						.length(), lineBounds[i]);
			} else {
				textPaint.getTextBounds(lines[i], 0,
						lines[i].length(), lineBounds[i]);
			}
			
			if (Math.abs(fontMetricsBounds.bottom) > Math.abs(lineBounds[i].bottom)) {
				lineBounds[i].bottom = fontMetricsBounds.bottom;
			}
			if (Math.abs(fontMetricsBounds.top) > Math.abs(lineBounds[i].top)) {
				lineBounds[i].top = fontMetricsBounds.top;
			}
			_textHeight += lineBounds[i].height();

			int w = Math.round(lineBounds[i].width() / 2f);
			int h = Math.abs(startY) + _paddingSmall;
			
			int topRadius = (int) Math.round(Math.sqrt(Math.pow(w + _paddingSmall, 2) + Math.pow(h, 2)));
			if (topRadius > _radius) _radius = topRadius;
			
			int t = Math.abs(startY - lineBounds[i].height()) + _paddingSmall;
			int bottomRadius = (int) Math.round(Math.sqrt(Math.pow(w	+ _paddingSmall, 2) + Math.pow(t, 2)));
			if (bottomRadius > _radius) _radius = bottomRadius;

			startY -= lineBounds[i].height() + _lineSpacing;
		}

		// The diameter is the content width.
		_contentWidth = 2 * _radius;
		
		_contentWidth += iconWidthBoost;

		// Padding and the focus ring are added on both sides, so a radius of 43 with padding 4
		// gives 94, or 102 when focused.
		int totalWidth = _contentWidth + (2 * _padding) + (2 * _focusPadding);
		nodeWidth = totalWidth;
		contentSize = totalWidth;
		textBlockHeight = _textHeight;
		// Height equals width, which keeps the view square.
		nodeHeight = totalWidth;
		measuredBounds.set(0, 0, totalWidth, totalWidth);
		
		return measuredBounds;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!visible)
			return;

		float density = viewPort.getScale();

		innerPaint.setColor(style.getBackgroundColor());
		outlinePaint.setColor(style.getBorderColor());
		textPaint.setTextAlign(Paint.Align.CENTER);

		lines = text.split("\n");
		if (lines.length == 0) lines = new String[] { "" };
		lineBounds = new Rect[lines.length];

		int padding = Math.round(this.padding * density);
		int focusPadding = 0;
		if (focused) focusPadding = padding;
		int lineSpacing = Math.round(2 * density);
		
		textPaint.getTextBounds(measureText, 0, measureText.length(), fontMetricsBounds);
		
		// Reverses getNodeBounds: contentSize 102 focused with padding 4 gives 51 - 4 - 4 = 43.
		int radius = Math.round(contentSize / 2f - padding - focusPadding);

		if (focused) {
			canvas.drawCircle(radius + padding + focusPadding, radius + padding + focusPadding, radius + padding + focusPadding, highlightPaint);
		}

		// Drawing order matters: the outline circle is padding wider than the fill drawn over it
		// next, which leaves a border ring.
		canvas.drawCircle(radius + padding + focusPadding, radius + padding + focusPadding, radius + padding, outlinePaint);
		canvas.drawCircle(radius + padding + focusPadding, radius + padding + focusPadding, radius, innerPaint);

		// The icon is a square whose side is the measured line height, centred horizontally and
		// placed one icon height below the top.
		if (style.isIconShown() && iconBitmap != null) {
			lineBounds[0] = scratchRect;
			int heightDiff = lineBounds[0].height();
			
			int x = radius + padding + focusPadding
					- Math.round(heightDiff / 2f);
			int y = heightDiff;

			iconBounds.set(x,
					y,
					x + heightDiff, y + heightDiff);
			canvas.drawBitmap(iconBitmap, null, iconBounds, null);
		}

		if (!getNotes().equals("")){
			lineBounds[0] = scratchRect;
			int heightDiff = lineBounds[0].height();
			
			// The notes icon sits one icon width plus textSpacing to the right of the
			// icon's slot.
			int x = radius + padding + focusPadding
					- Math.round(heightDiff / 2f) + heightDiff + textSpacing;
			int y = heightDiff;

			iconBounds.set(x,
					y,
					x + heightDiff, y + heightDiff);
			canvas.drawBitmap(notesIconBitmap, null, iconBounds, null);
		}

		// Text starts at the vertical centre minus half the block of lines plus spacings. With
		// centre 51, textBlockHeight 40, two lines and spacing 2, that is 51 - 21 = 30.
		int startY = radius
				+ padding
				+ focusPadding
				- Math.round((Math.round(textBlockHeight)
						+ ((lineBounds.length - 1) * lineSpacing)) / 2);
		
		// Text is centre aligned, so x is the circle centre.
		int startX = focusPadding + (padding + radius);

		int lineCount = lines.length;
		
		
		for (int i = 0; i < lineCount; i++) {

			
			lineBounds[i] = scratchRect;
			if (lines[i] == "" || lines[i] == null) {
				textPaint.getTextBounds(" ", 0, " "
						.length(), lineBounds[i]);
			} else
			textPaint.getTextBounds(lines[i], 0, lines[i].length(), lineBounds[i]);
			
			if (Math.abs(fontMetricsBounds.top) > Math.abs(lineBounds[i].top)) {
				lineBounds[i].top = fontMetricsBounds.top;
			}
			if (fontMetricsBounds.bottom > lineBounds[i].bottom) {
				lineBounds[i].bottom = fontMetricsBounds.bottom;
			}
			
			// drawText takes a baseline, so y advances by the ascent (|top|) before drawing and by
			// the descent and spacing after.
			startY += Math.abs(lineBounds[i].top) + textSpacing;
			// Whitespace is dropped only for drawing; the bounds above came from the untrimmed
			// line.
			lines[i] = lines[i].trim();
			
			canvas.drawText(lines[i], startX, startY, textPaint);
			startY += (lineBounds[i].bottom) + lineSpacing;
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measured size is exactly the node bounds and ignores the parent's specs; this call
		// is also what sets contentSize before onDraw.
		Rect r = getNodeBounds();
		setMeasuredDimension(r.right, r.bottom);
	}
}
