/*
 * Represents one print template: page settings, the list of elements in mView, and a rendered
 * bitmap. RotateBitmap and ZoomBitmap each replace bitmap with a transformed copy, so bitmap must
 * be set before they are called. CutBankCodeSize finds a QR or bank-code picture whose Content
 * mentions UNIT_DS. It then moves every non-picture element below that picture up by the picture's
 * height and reduces the template Height by the same amount.
 */
package com.qualaro.lqwbps.print.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.qualaro.lqwbps.print.enums.Paper_TYPE;
import com.qualaro.lqwbps.print.enums.Picture_TYPE;
import com.qualaro.lqwbps.print.enums.View_TYPE;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ViewManger implements Serializable {
	private static final long serialVersionUID = 1L;
	//模板编号
	public int ID;
	//GUID
	public String GUID = "";
	//名称
	public String Name = "";
	//公司识别号
	public String Companyid = "";
	//纸张大小
	public Paper_TYPE Paper = Paper_TYPE.普通纸张;
	//打印机代码
	public String Printer = "";
	//启用状态
	public int Enable = 1;
	public int MarkLabelSize = 0;
	//控制数组
	public ArrayList<BaseView> mView = new ArrayList<BaseView>();
    //图像
	public Bitmap bitmap;
	//宽度 
	public int Width;
	//高度
	public int Height;
	//应收总计
	public String AccTotal = "";
	//纸张方向，0纵向，1横向
	public int Direction = 0;
	//背景色
	public int BackGroundColor = 0;
    /**
     * 旋转图片
     * @return
     */
    public boolean RotateBitmap(){
    	//宽度大于高度，横向打印旋转90度
    	int Angle = Width > Height ? 90 : 0;
    	//不旋转且宽度为580时无需处理
    	if(Angle == 0 && Width == 580){
    		return true;
    	}
    	else{
    		// The angle comes from the Width and Height fields, not from the bitmap's own size.
    		// For example, 800 by 600 rotates 90 degrees at scale 1; 400 by 600 gets angle 0 and
    		// is still redrawn because Width is not 580.
    		return RotateBitmap(Angle,1);
    	}
    }
    
    /**
     * 旋转图像
     * @param Angle 角度
     * @param ZoomSize 缩放比例
     * @return
     */
    public boolean RotateBitmap(int Angle,float ZoomSize){
    	 //定义矩阵对象
        Matrix matrix = new Matrix();        
        //旋转并缩放原图
        matrix.postRotate(Angle);     
        matrix.postScale(ZoomSize,ZoomSize);
        // Rotation is applied before scaling. Filtering is on, to smooth scaled pixels. The old
        // bitmap reference is replaced by the result.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),matrix,true);
    	return true;
    }
    
    /**
     * 等比例缩放图片
     * @param MaxSize
     * @return
     */
    public boolean ZoomBitmap(float MaxSize){
    	float ZoomSize;
    	if(bitmap.getWidth() < bitmap.getHeight()){
    		// Scales so that the shorter side becomes MaxSize. For example, 400 by 800 with
    		// MaxSize 200 gives 0.5, which produces 200 by 400.
    		ZoomSize = MaxSize / bitmap.getWidth();
    	}
    	else{
    		ZoomSize = MaxSize / bitmap.getHeight();
    	}
    	// Exact float comparison: the bitmap is skipped only when its shorter side already equals
    	// MaxSize.
    	if(ZoomSize == 1){
    		return true;
    	}
    	else{
    		return RotateBitmap(0,ZoomSize);
    	}
    }
    
    /**
     * 切图DS
     * @return true 成功，false 失败
     */
    public boolean CutBankCodeSize(){
    	// -100 marks "not found". Only StartY above 0 counts later, so a code at y 0 is also
    	// treated as absent.
    	int StartY = -100,Height = 0;
    	//查找DS编码二维码Y坐标
    	for(BaseView mbase : mView){
    		if(mbase.ViewType != View_TYPE.ImageView){
    			continue;
    		}
    		PictureView pic = (PictureView) mbase;
    		// A picture is considered only when Content is non-empty and Type is QRCode or
    		// BankCode.
    		if(TextUtils.isEmpty(pic.Content) || (!(pic.Type == Picture_TYPE.QRCode || pic.Type == Picture_TYPE.BankCode))){
    			continue;
    		}
    		// The match is case-insensitive, and the first matching picture wins.
    		if(pic.Content.toUpperCase().contains("UNIT_DS")){
    			StartY = pic.StartY;
    			Height = pic.Height;
    			break;
    		}
    	}
    	//大于0，查找底部坐标，进行调整
    	if(StartY > 0){
    		for(BaseView mbase : mView){
	    		// Pictures are never moved, including the code picture itself.
	    		if(mbase.ViewType == View_TYPE.ImageView){
	    			continue;
	    		}
	    		// Only elements starting strictly below the code move. With the code at y 500 and
	    		// height 100, an element at 620–660 moves to 520–560, and one at 500 stays.
	    		if(mbase.StartY > StartY){
	    			mbase.StartY -= Height;
	    			mbase.StopY -= Height;
	    		}
	    	}
	    	// The local Height holds the picture's height and shadows the field, so "this." is
	    	// needed to shrink the template height.
	    	this.Height = this.Height - Height;
	    	return true;
    	}
    	else{
    		return false;
    	}
    }
    
    @Override
    public String toString(){
    	return this.Name;
    }
}
