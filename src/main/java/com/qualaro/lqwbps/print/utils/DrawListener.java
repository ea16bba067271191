/*
 * Callbacks a renderer implements to receive drawing operations: shapes from LineView, text from
 * LabelView, QR codes, barcodes and bitmaps given by position and size, plus FinishDraw.
 */
package com.qualaro.lqwbps.print.utils;

import android.graphics.Bitmap;

import com.qualaro.lqwbps.print.model.LabelView;
import com.qualaro.lqwbps.print.model.LineView;

/**
 * 绘制接口
 */
public interface DrawListener {
	void DrawRect(LineView view);//绘制矩形
	void DrawLine(LineView view);//绘制直线
	void DrawCircle(LineView view);//绘制圆
	void DrawString(LabelView view);//绘制文字
	void DrawQRCode(String context, int width,int height, int left, int top); // 绘制二维码
	void DrawBankCode(String context, int type, int x, int y, int height, int textheight); //条形码
	void DrawImage(Bitmap bmp, int x, int y, int width, int height, int type);//绘制位图
	void FinishDraw();//完成绘制

}
