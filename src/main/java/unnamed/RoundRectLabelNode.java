/*
 * Draws a node as a bordered rounded rectangle around multi-line text, with an optional icon at
 * the left and a notes icon at the right. getNodeBounds measures every line, takes the width from
 * the widest line plus paddings and icon slots, and takes the height from the summed line heights
 * plus spacing. It caches textHeight, textWidth and labelBounds, and onDraw rebuilds its
 * rectangles from these, so measuring (through onMeasure) must come first. Border and fill both
 * take the viewport surface colour, and the text is black.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

public class RoundRectLabelNode extends MindNode {
	
	/**
	 * One new Rect per line; its length also sets the number of line gaps used in onDraw.
	 */
	private Rect[] labelBounds;
	private String[] lines;
	private Rect fontMetricsBounds = new Rect();
	private RectF backgroundRect = new RectF();
	private Rect iconBounds = new Rect();
	private Rect measuredBounds = new Rect();

	/**
	 * Summed line heights and widest line width from the last measure pass.
	 */
	private float textHeight = 0;
	private float textWidth = 0;
	private RectF outerRect = new RectF();
	private RectF innerRect = new RectF();

	public RoundRectLabelNode(Context context, float x, float y, int id,
			MindNode parentNode, NodeState nodeState, ViewPort viewPort) {
		super(context, x, y, id, parentNode, nodeState, viewPort);
	}
	
	public RoundRectLabelNode(Context context, int x, int y, int id,
			MindNode parentNode, ViewPort viewPort, NodeState nodeState) {
		super(context, x, y, id, parentNode, viewPort, nodeState);
	}
	public RoundRectLabelNode(Context context, MindNode original){
		super (context, original);
	}

	@Override
	public Point toPoint(float x, float y) {
		return new Point(Math.round(x),Math.round(y));
	}
	
	@Override
	public Rect getNodeBounds() {

		float density = viewPort.getScale();
		textPaint.setTypeface(viewPort.getTypeface());

		lines = text.split("\n");
		// Keeps one empty line so that index 0 exists when the text is only newlines.
		if (lines.length == 0) lines = new String[] { "" };
		labelBounds = new Rect[lines.length];
		int fontSize = (int)(viewPort.getFontSize() * density);
		textPaint.setTextSize(fontSize);

		int padding = Math.round(this.padding * density);
		int focusPadding = 0;
		if (focused) focusPadding = padding;
		// Text inset of 10*scale on each side, both horizontally and vertically.
		int padding_text_h = Math.round(10 * density);
		int padding_text_v = Math.round(10 * density);
		int lineSpacing = Math.round(2 * density);
		textPaint.getTextBounds(measureText, 0, measureText.length(), fontMetricsBounds);

		float heightSum = 0;
		float widthMax = 0;

		for (int i = 0; i < lines.length; i++) {
			labelBounds[i] = new Rect();
			
			// An empty line is measured as "e" so that it still takes up one line of height.
			if (lines[i].equals("") || lines[i] == null) {
				textPaint.getTextBounds("e", 0, "e".length(), labelBounds[i]);
			} else textPaint.getTextBounds(lines[i], 0, lines[i].length(), labelBounds[i]);
			
			// Font-metric floors give every line the same minimum ascent and descent.
			if (Math.abs(fontMetricsBounds.bottom) > Math.abs(labelBounds[i].bottom)) {
				labelBounds[i].bottom = fontMetricsBounds.bottom;
			}
			
			if (Math.abs(fontMetricsBounds.top) > Math.abs(labelBounds[i].top)) {
				labelBounds[i].top = fontMetricsBounds.top;
			}
			heightSum += labelBounds[i].height();
			if (labelBounds[i].width() > widthMax) {
				widthMax = labelBounds[i].width();
			}
		}

		// At scale 1 with padding 5 and a widest line of 100, unfocused, this is 5+5+10+10+100 =
		// 130.
		int totalWidth = padding + padding + (focusPadding) + (focusPadding) + (padding_text_h)
				+ (padding_text_h) + Math.round(widthMax);

		// Each icon slot adds padding plus one square icon whose side is the first line's height;
		// with a height of 20 that makes 130 + 25 = 155.
		if (style.isIconShown() && iconBitmap != null) {
			totalWidth += Math.round(this.padding * density)
					+ Math.round(labelBounds[0].height());
		}
		if (!getNotes().equals("")){
			totalWidth += Math.round(this.padding * density)
					+ Math.round(labelBounds[0].height());
		}

		int totalHeight = padding + padding + (focusPadding) + (focusPadding) + padding_text_v
				+ (padding_text_v) + Math.round(heightSum)
				+ ((labelBounds.length - 1) * lineSpacing);
		nodeWidth = totalWidth;
		nodeHeight = totalHeight;
		textHeight = heightSum;
		textWidth = widthMax;
		measuredBounds.set(0, 0, totalWidth, totalHeight);
		return measuredBounds;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!visible)
			return;

		float density = viewPort.getScale();

		innerPaint.setColor(viewPort.getSurfaceColor());
		outlinePaint.setColor(viewPort.getSurfaceColor());
		textPaint.setColor(Color.BLACK);

		lines = text.split("\n");

		int padding = Math.round(this.padding * density);
		int focusPadding = 0;
		if (focused) focusPadding = padding;

		int padding_text_h = Math.round(10 * density);
		int padding_text_v = Math.round(10 * density);
		int lineSpacing = Math.round(2 * density);
		int iconOffset = Math.round(5 * density);
		

		// The inner rectangle is rebuilt from the cached measurements without focus padding, which
		// is added separately as an outer offset.
		int insetHeight = padding + padding + (padding_text_v) + (padding_text_v) + Math.round(textHeight);
		int innerRectHeight = insetHeight + ((labelBounds.length - 1) * lineSpacing);

		int innerRectWidth = padding + padding + (padding_text_h) + (padding_text_h) + Math.round(textWidth);
		
		if (style.isIconShown() && iconBitmap != null)
			innerRectWidth += iconOffset + Math.round(labelBounds[0].height());
		if (!getNotes().equals(""))
			innerRectWidth += iconOffset + Math.round(labelBounds[0].height());

		int tempBorderRadius = Math.round(3 * density);
		int tempPaddingRadius = Math.round(1 * density);

		// The highlight fills the whole area, including the focus ring, with corner radius
		// 5*scale.
		if (focused) {
			int _cornerRadius = Math.round(5 * density);
			outerRect.set(0, 0, innerRectWidth + focusPadding + focusPadding, innerRectHeight
					+ focusPadding + focusPadding);
			canvas.drawRoundRect(outerRect, _cornerRadius,
					_cornerRadius, highlightPaint);
		}

		// The border rectangle is offset by the focus padding; the fill drawn over it next is
		// inset by padding, which leaves a border of that width.
		backgroundRect.set(focusPadding, focusPadding, innerRectWidth + focusPadding,
				innerRectHeight + focusPadding);
		canvas.drawRoundRect(backgroundRect, tempBorderRadius,
				tempBorderRadius, outlinePaint);

		int fillHeight = innerRectHeight - padding - padding;

		// The right edge simplifies to innerRectWidth - padding + focusPadding.
		innerRect.set(padding + focusPadding, padding + focusPadding, innerRectWidth - padding
				- padding + padding + focusPadding, fillHeight + padding + focusPadding);
		canvas.drawRoundRect(innerRect, tempPaddingRadius,
				tempPaddingRadius, innerPaint);

		if (style.isIconShown() && iconBitmap != null) {
			// The icon sits after the left text inset and is vertically centred in the fill area.
			int x = padding + focusPadding + padding_text_h;
			int y = padding + focusPadding
					+ Math.round((fillHeight - labelBounds[0].height()) / 2f);
			int size = Math.round(labelBounds[0].height());

			iconBounds.set(x, y, x + size, y + size);

			canvas.drawBitmap(iconBitmap, null, iconBounds, null);

		}

		if (!getNotes().equals("")){
			int size = Math.round(labelBounds[0].height());
			// x comes from getNodeBounds(), which reruns the full measurement and rewrites
			// nodeWidth, nodeHeight and the cached text sizes; the icon is right aligned one text
			// inset in from the node's edge.
			int x = getNodeBounds().right - size - padding_text_h;
			int y = Math.round((fillHeight - labelBounds[0].height()) / 2f)
					+ (padding + focusPadding);

			iconBounds.set(x, y, x + size, y + size);

			canvas.drawBitmap(notesIconBitmap, null, iconBounds, null);

		}
		
		int startX = focusPadding + padding_text_h;
		// Text starts to the right of the icon slot.
		if (style.isIconShown() && iconBitmap != null) startX += iconOffset + labelBounds[0].height();
		// Each line's y is a baseline, advanced by the ascent before drawing and by the descent
		// plus spacing after.
		int startY = focusPadding + padding + padding_text_v;

		float maxWidth = 0;
		for (int i = 0; i < lines.length; i++) {
			
			labelBounds[i] = new Rect();
			if (lines[i].equals("") || lines[i] == null) {
				textPaint.getTextBounds("e", 0, "e".length(), labelBounds[i]);
			} else
				textPaint.getTextBounds(lines[i], 0, lines[i].length(), labelBounds[i]);
			
			if (Math.abs(fontMetricsBounds.bottom) > Math.abs(labelBounds[i].bottom)) {
				labelBounds[i].bottom = fontMetricsBounds.bottom;
			}				
			if (Math.abs(fontMetricsBounds.top) > Math.abs(labelBounds[i].top)) {
				labelBounds[i].top = fontMetricsBounds.top;
			}
			
			if (labelBounds[i].width() > maxWidth) {
				maxWidth = labelBounds[i].width();
			}
			startY += Math.abs(labelBounds[i].top) + textSpacing;
			lines[i] = lines[i].trim();
			// A negative left bound shifts the text right so that its glyphs start at startX; with
			// left = -2, x becomes startX + 2 + textSpacing.
			canvas.drawText(lines[i], (startX - (labelBounds[i].left < 0 ? labelBounds[i].left : 0)) + textSpacing, startY, textPaint);
			startY += labelBounds[i].bottom  + lineSpacing;
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measured size is exactly the node bounds and ignores the parent's specs; this pass
		// fills the caches onDraw depends on.
		Rect r = getNodeBounds();
		setMeasuredDimension(r.right, r.bottom);
	}
}
