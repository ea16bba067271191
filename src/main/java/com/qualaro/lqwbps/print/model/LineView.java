/*
 * Line or shape element; PaintStyle stores a Paint.Style ordinal, FILL by default.
 */
package com.qualaro.lqwbps.print.model;

import android.graphics.Paint;

public class LineView extends BaseView {

	private static final long serialVersionUID = 1L;
	public float StrokeWidth = 2;
	public int PaintStyle = Paint.Style.FILL.ordinal();
	public float Radius = 0;
}
