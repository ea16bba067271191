/*
 * Table cell; as a LabelView it resolves its text the same way, and Parent links its LQTable.
 */
package com.qualaro.lqwbps.print.model;

import com.qualaro.lqwbps.print.enums.CELL_TYPE;

public class TableCell extends LabelView {

	private static final long serialVersionUID = 1L;
	public CELL_TYPE CellType = CELL_TYPE.NONE;
	public int Height = 0;
	public int Width = 100;
	public String TableGUID = "";
	public LQTable Parent = null;
}
