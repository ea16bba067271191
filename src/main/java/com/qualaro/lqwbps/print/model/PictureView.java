/*
 * Image element holding raw bytes in ImageData and a rotation. ViewManger.CutBankCodeSize reads
 * Type, Content, StartY and Height to locate a code picture.
 */
package com.qualaro.lqwbps.print.model;

import com.qualaro.lqwbps.print.enums.Picture_TYPE;
import com.qualaro.lqwbps.print.enums.Rotate_TYPE;

public class PictureView extends BaseView {

	private static final long serialVersionUID = 1L;
	//图片类型
	public Picture_TYPE Type = Picture_TYPE.Image;
	//图片数据
	public byte[] ImageData = null;
	//图片旋转角度
	public Rotate_TYPE Angle = Rotate_TYPE.正常;
	//图片宽度
	public int Width = 0;
	//图片高度
	public int Height = 0;
	//创建时类型
	public int CreateType = 0;
	
	public String Content = "";
}
