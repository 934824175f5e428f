/*
 * A View that draws a curved connector between a node and its parent node. updateCoordinates takes
 * both node centres, and the view is placed over the box between them, shifted up and left by a
 * margin, either by updateLayout or by the params from getRelativeLayoutParams. onMeasure sizes
 * the view to that box plus margins, and onDraw draws a cubic curve across the box diagonal that
 * matches the direction between the centres. The stroke's path effect is picked on each draw from
 * viewPort.getLineStyle(). It uses effects built in createEffects, and the effect fields start
 * null, so a patterned style draws solid until updateLayout has run.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.Point;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.Serializable;

public class EdgeConnector extends View implements Serializable {
	private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path curvePath = new Path();
	private DashPathEffect dashEffect = null;
	private PathDashPathEffect circleEffect = null;
	private PathDashPathEffect arrowEffect = null;
	private PathDashPathEffect doubleBarEffect = null;

	/**
	 * The other end of the edge, taken from the start node at construction.
	 */
	public MindNode parentNode;

	private MindNode startNode;

	private int margin;
	private int minSize;

	private float startCenterX;
	private float startCenterY;

	/**
	 * The source coordinates are the start node's centre and the target coordinates are the
	 * parent's centre, each rounded by the other node's toPoint.
	 */
	private int sourceX;
	private int sourceY;
	private int targetX;
	private int targetY;
	private int boxWidth;
	private int boxHeight;

	private float endCenterY;
	private float endCenterX;

	private Point sourcePoint;
	private Point targetPoint;

	private ViewPort viewPort;

	public EdgeConnector(Context context, MindNode startNode,
			ViewPort viewPort) {
		super(context);
		this.startNode = startNode;
		parentNode = startNode.getParentNode();
		this.viewPort = viewPort;
		strokePaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * A circle of radius 3*scale centred at (3*scale, 3*scale), which circleEffect stamps along
	 * the line.
	 */
	private Path createCirclePath() {
		float width = 3 * viewPort.getScale();
		float height = 3 * viewPort.getScale();
		Path circleFillPath = new Path();
		circleFillPath.addCircle(width, height, height, Path.Direction.CCW);
		return circleFillPath;
	}

	/**
	 * A chevron pointing along +x with a notch at its back, 12*scale long and 8*scale tall; ROTATE
	 * turns each copy to follow the curve.
	 */
	private Path createArrowPath() {
		float u1 = 4 * viewPort.getScale();
		float u2 = 8 * viewPort.getScale();
		float u3 = 12 * viewPort.getScale();
		Path arrowPath = new Path();
		arrowPath.moveTo(u1, 0);
		arrowPath.lineTo(0, -u1);
		arrowPath.lineTo(u2, -u1);
		arrowPath.lineTo(u3, 0);
		arrowPath.lineTo(u2, u1);
		arrowPath.lineTo(0, u1);

		return arrowPath;
	}

	/**
	 * Two bars, each 12*scale wide and 1*scale thick, lying 3 to 4 scale units on either side of
	 * the line; MORPH bends them along the curve.
	 */
	private Path createDoubleBarPath() {
		float u1 = 6 * viewPort.getScale();
		float u2 = 4 * viewPort.getScale();
		float u3 = 3 * viewPort.getScale();
		Path doubleBarPath = new Path();
		doubleBarPath.moveTo(-u1, u2);
		doubleBarPath.lineTo(u1, u2);
		doubleBarPath.lineTo(u1, u3);
		doubleBarPath.lineTo(-u1, u3);
		doubleBarPath.close();
		doubleBarPath.moveTo(-u1, -u2);
		doubleBarPath.lineTo(u1, -u2);
		doubleBarPath.lineTo(u1, -u3);
		doubleBarPath.lineTo(-u1, -u3);
		return doubleBarPath;
	}

	private void updateCoordinates() {
		// Centres are position plus half size, in unrounded floats.
		startCenterX = startNode.getNodeX() + (startNode.getNodeWidth() / 2f);
		startCenterY = startNode.getNodeY() + (startNode.getNodeHeight() / 2f);
		endCenterX = parentNode.getNodeX() + (parentNode.getNodeWidth() / 2f);
		endCenterY = parentNode.getNodeY() + (parentNode.getNodeHeight() / 2f);

		sourcePoint = parentNode.toPoint(startCenterX, startCenterY);
		sourceX = sourcePoint.x;
		sourceY = sourcePoint.y;

		targetPoint = startNode.toPoint(endCenterX, endCenterY);
		targetX = targetPoint.x;
		targetY = targetPoint.y;
	}

	/**
	 * Every effect scales with the viewport. The dash pattern is 10 on, 5 off, 5 on, 5 off with
	 * phase 3; circles repeat every 10 units and arrows every 20.
	 */
	private void createEffects() {
		System.out.println("create path");
		float width = 10 * viewPort.getScale();
		float size = 5 * viewPort.getScale();
		float off = 3 * viewPort.getScale();
		float arrow = 20 * viewPort.getScale();
		dashEffect = new DashPathEffect(new float[] { width, size,
				size, size }, off);
		circleEffect = new PathDashPathEffect(createCirclePath(), width, off,
				PathDashPathEffect.Style.MORPH);

		arrowEffect = new PathDashPathEffect(createArrowPath(), arrow, off,
				PathDashPathEffect.Style.ROTATE);
		doubleBarEffect = new PathDashPathEffect(createDoubleBarPath(), width, off,
				PathDashPathEffect.Style.MORPH);
	}

	/**
	 * Rebuilds the effects, then places the view at the box's top-left corner minus the margin.
	 * For source (100,200), target (40,50) and scale 2, the margin is 6, the size 60x150,
	 * leftMargin 34 and topMargin 44.
	 */
	public void updateLayout() {
		createEffects();
		updateCoordinates();
		margin = Math.round(3 * viewPort.getScale() );
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				Math.abs(targetX - sourceX), Math.abs(targetY - sourceY));
		params.topMargin = Math.min(targetY, sourceY) - margin;
		params.leftMargin = Math.min(targetX, sourceX) - margin;
		setLayoutParams(params);
	}

	/**
	 * Same placement as updateLayout, but without rebuilding effects or applying the params; the
	 * caller applies them.
	 */
	public RelativeLayout.LayoutParams getRelativeLayoutParams() {
		updateCoordinates();
		margin = Math.round(3 * viewPort.getScale());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				Math.abs(targetX - sourceX), Math.abs(targetY - sourceY));
		params.leftMargin = Math.min(targetX, sourceX) - margin;
		params.topMargin = Math.min(targetY, sourceY) - margin;
		return params;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		strokePaint.setColor(parentNode.style.getBorderColor());
		// This width stays in effect for style 4 and the solid style.
		strokePaint.setStrokeWidth(viewPort.getScale() * 4);
		// line style: 1 dashed, 2 circles, 3 arrows, 4 double bars, otherwise solid
		if (viewPort.getLineStyle() == 1) {
			strokePaint.setStrokeWidth(viewPort.getScale() * 4);

			strokePaint.setPathEffect(dashEffect);
		} else if (viewPort.getLineStyle() == 2) {
			strokePaint.setStrokeWidth(viewPort.getScale() * 2);
			strokePaint.setPathEffect(circleEffect);
		} else if (viewPort.getLineStyle() == 3) {
			strokePaint.setStrokeWidth(0.5f * viewPort.getScale());
			strokePaint.setPathEffect(arrowEffect);
		} else if (viewPort.getLineStyle() == 4) {
			strokePaint.setPathEffect(doubleBarEffect);
		} else {
			strokePaint.setPathEffect(null);
		}
		
		float density = viewPort.getScale();
		
		boxWidth = Math.abs(targetX - sourceX);
		boxHeight = Math.abs(targetY - sourceY);

		// The curve's inset from the view edge: round(1.5*density), which is 3 at density 2.
		int basis = Math.round(density * 3 / 2f);
		// When both deltas have the same sign, the centres lie on a top-left to bottom-right
		// diagonal and the curve runs that way; otherwise it runs from bottom-left to top-right.
		// In both cases the control points sit at a quarter and three quarters of the width, at
		// half height, giving an S shape.
		if ((targetX > sourceX && targetY > sourceY)
				|| (sourceX > targetX && sourceY > targetY)) {

			curvePath.reset();
			curvePath.moveTo(basis, basis);
			curvePath.cubicTo(basis + Math.round(boxWidth / 4),
					basis + Math.round(boxHeight / 2), basis * 2
							+ Math.round(boxWidth * 3 / 4), basis * 2
							+ Math.round(boxHeight / 2), basis * 3 + boxWidth,
					basis * 3 + boxHeight);
			
			canvas.drawPath(curvePath, strokePaint);
		} else {
			curvePath.reset();
			curvePath.moveTo(basis, basis * 3 + boxHeight);
			curvePath.cubicTo(basis + Math.round(boxWidth / 4),
					basis + Math.round(boxHeight / 2), basis * 2
							+ Math.round(boxWidth * 3 / 4), basis * 2
							+ Math.round(boxHeight / 2), basis * 3 + boxWidth,
					basis);
			canvas.drawPath(curvePath, strokePaint);
		}
		
		

	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// margin is reset here to half the value the layout methods use.
		boxWidth = Math.abs(targetX - sourceX);
		boxHeight = Math.abs(targetY - sourceY);
		
		minSize = Math.round(3 * viewPort.getScale());
		margin = Math.round(3 * viewPort.getScale() / 2);
		
		// A floor of 3*scale keeps a drawable strip for edges that are nearly horizontal or
		// vertical.
		if (boxWidth < minSize) boxWidth = minSize;
		if (boxHeight < minSize) boxHeight = minSize;

		// At scale 2 a 60x150 box measures 72x162, wide enough for the curve's far end at 3*basis
		// + width = 69.
		setMeasuredDimension(boxWidth + (margin * 4), boxHeight + (margin * 4));
	}
}
