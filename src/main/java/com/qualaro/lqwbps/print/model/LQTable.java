/*
 * Table element that holds header cells in Titles and data cells in Coumns, together with the
 * table width, line widths, line styles and paging flags. Each TableCell can point back to its
 * table through Parent.
 */
package com.qualaro.lqwbps.print.model;

import com.qualaro.lqwbps.print.enums.LINE_STYLE;

import java.util.ArrayList;

public class LQTable extends BaseView {

	private static final long serialVersionUID = 1L;
	//表格的总宽度
	public int MaxSize = 1200;
	//线条宽度
	public float StrokeWidth = 1;	
	//列数
	public int ColumnCount = 0;	
	//行数
	public int RowCount = 1;	
	//内线样式
	public LINE_STYLE LineStyle = LINE_STYLE.实线;	
	//边框线样式
	public LINE_STYLE BarStyle = LINE_STYLE.实线;
	//分页线
	public int ShowPages = 0;	
	//标题栏单独分页
	public int PageTitle = 0;
	//分页方向，0横向，1纵向
	public int Direction = 1;
	//标题行
	public ArrayList<TableCell> Titles = new ArrayList<>();
	//数据行
	public ArrayList<TableCell> Coumns = new ArrayList<>();
}
