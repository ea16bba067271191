/*
 * Drawing callbacks matching DrawListener's shape, text, QR code, barcode and bitmap methods, plus
 * StepPapter and PrintPaper, letting an implementation handle paper steps and printing alongside
 * drawing.
 */
package com.qualaro.lqwbps.print.utils;

import android.graphics.Bitmap;

import com.qualaro.lqwbps.print.model.LabelView;
import com.qualaro.lqwbps.print.model.LineView;

public interface DrawTableListener {  //绘制表格实体接口。
	void StepPapter(int nSetp,int distance);
    void PrintPaper();
    void DrawQRCode(String context, int width, int height, int left, int top); // 绘制二维码
    void FinishDraw();
    void DrawRect(LineView view);//绘制矩形
    void DrawLine(LineView view);//绘制直线
    void DrawCircle(LineView view);//绘制圆
    void DrawString(LabelView view);//绘制文字
    void DrawBankCode(String bankCode, int type, int x, int y, int ch, int tw);//绘制条形码
    void DrawImage(Bitmap bmp, int x, int y, int width, int height, int all);//绘制位图
}
