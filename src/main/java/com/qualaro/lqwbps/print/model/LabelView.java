/*
 * Text element of a print template, adding font, alignment, rotation and formatting settings to
 * BaseView. getValue and getDoubleValue fetch the text to print for DBFieldName from any data
 * object by reflection: first through a public no-argument getter named "get" + DBFieldName, then
 * through a public field with exactly that name. They differ only in what they return when nothing
 * is found or DBFieldName is empty: "" versus "0".
 */
package com.qualaro.lqwbps.print.model;

import com.qualaro.lqwbps.print.enums.FontStyle;
import com.qualaro.lqwbps.print.enums.Formula_TYPE;
import com.qualaro.lqwbps.print.enums.Text_Align;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LabelView extends BaseView {

	private static final long serialVersionUID = 1L;
	//对齐方式
	public Text_Align TextAlign = Text_Align.left;	
	//文本内容
	public String Content = "";
	//数据库列名
	public String DBFieldName = "";
	//字型
	public FontStyle TextTypeface = FontStyle.Regular;
	//字号
	public float TextSize;
	//角度
	public float Angle = 0;
	//是否是公式，1 是
	public int IsFormula = 0;
	//公式函数
	public Formula_TYPE FunctionType = Formula_TYPE.默认;
	//是否是数据库长度，1 是
	public int IsDBField = 0;
	//文本长度  
	public int MaxWidth = 0;
	//是否转换成大写字母，1 是
	public int IsToUpper = 0;  
	//是否转换成金额大写，1 是
	public int IsNumber = 0; 
	//格式化内容 
	public String Format = "";
	
	/**
	 * 获取String值
	 * @param dr 数据对象
	 * @return 取到的值，取不到时为空字符串
	 */
	public String getValue(Object dr){
		String result = "";
		//数据库列名为空，直接返回
		if(DBFieldName.equals("")){
			return result;
		}
		try{
			//先找函数值
			Method method = dr.getClass().getMethod("get"+DBFieldName);
			if(method == null){
				Field field = dr.getClass().getField(DBFieldName);
				if(field != null){
					result = field.get(dr).toString();	
				}
			}
			else{
				// If the getter returns null, toString throws; the catch then tries the field
				// lookup instead.
				result = method.invoke(dr).toString();
			}
		}
		catch(Exception e){
			//找不到反射，直接找字段值
			try {
				// getField sees only public fields and uses the name without the "get" prefix; if
				// this also fails, result keeps its initial value. Values1 keeps its fields
				// private, so for it only the getter path can succeed.
				Field field = dr.getClass().getField(DBFieldName);
				if(field != null){
					result = field.get(dr).toString();	
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 获取数值的String值
	 * @param dr 数据对象
	 * @return 取到的值，取不到时为"0"
	 */
	public String getDoubleValue(Object dr){
		// This is the only difference from getValue; the lookup and fallback steps below are the
		// same.
		String result = "0";
		//数据库列名为空，直接返回
		if(DBFieldName.equals("")){
			return result;
		}
		try{
			//先找函数值
			Method method = dr.getClass().getMethod("get"+DBFieldName);
			if(method == null){
				Field field = dr.getClass().getField(DBFieldName);
				if(field != null){
					result = field.get(dr).toString();	
				}
			}
			else{
				// The text is not checked as a number, so a value such as "10.05", or a
				// non-numeric one, is returned unchanged.
				result = method.invoke(dr).toString();
			}
		}
		catch(Exception e){
			//找不到反射，直接找字段值
			try {
				Field field = dr.getClass().getField(DBFieldName);
				if(field != null){
					result = field.get(dr).toString();	
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return result;
	}
}
