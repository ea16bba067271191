/*
 * Position, colour and identity fields shared by the label, line, picture and table elements.
 * ViewManger reads ViewType to decide which subclass to cast to.
 */
package com.qualaro.lqwbps.print.model;

import com.qualaro.lqwbps.print.enums.View_TYPE;

import java.io.Serializable;

public class BaseView implements Serializable {

	private static final long serialVersionUID = 1L;
	public int ID = -1;
	public String GUID = "";
	public int ViewIndex = -1;
	public int StartX;
	public int StartY;
	public int StopX;
	public int StopY;
	/**
	 * Opaque black as an ARGB colour int.
	 */
	public int Color = 0xff000000;
	public View_TYPE ViewType = View_TYPE.None;
	// 对应管理类的GUID
	public String MangerGUID = "";
}
