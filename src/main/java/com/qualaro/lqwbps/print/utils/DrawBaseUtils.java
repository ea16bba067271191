/*
 * Paints a label or bill layout onto a white ARGB bitmap that the manager also sees. The
 * constructor loads the fonts and calls CreateBitmap, which sets up the canvas and the shared
 * paints. DrawLable then walks the manager's view list in order, sends each view to its line,
 * circle, rect, text or image painter, and stores the finished bitmap in manger.bitmap. Text and
 * barcode content comes from data through the abstract getValue, getDoubleValue, getByteValue and
 * getStatisticsValue methods. That content is written in a small template syntax: bracketed
 * fields, conditionals, enumerations, formulas, and number or date formats. The paint and
 * textpaint objects are reused for every view, so each painter sets the attributes it relies on
 * before drawing.
 */
package com.qualaro.lqwbps.print.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import expression.ExpressionEvaluator;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.qualaro.lqwbps.print.enums.Picture_TYPE;
import com.qualaro.lqwbps.print.enums.Rotate_TYPE;
import com.qualaro.lqwbps.print.model.BaseView;
import com.qualaro.lqwbps.print.model.LabelView;
import com.qualaro.lqwbps.print.model.LineView;
import com.qualaro.lqwbps.print.model.PictureView;
import com.qualaro.lqwbps.print.model.ViewManger;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.AesEncrypter;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Locale;

public abstract class DrawBaseUtils {

	protected ViewManger manger;
	protected Canvas canvas;
	protected Paint paint;
	/**
	 * This is the same list object as manger.mView, so views the manager adds or removes are drawn
	 * without reassigning this field.
	 */
	protected ArrayList<BaseView> mView;
	protected TextPaint textpaint;
	protected Bitmap bitmap;

	/**
	 * True only while DrawLable is looping over the views.
	 */
	protected boolean isRestView = false;
	protected String FontPath = "";
	protected Typeface baseFont = null;
	protected Typeface boldFont = null;
	protected Typeface italicFont = null;
	/**
	 * Appended to barcode text by getCodeValue for CreateType 3, 4 and 5, so each printed copy
	 * gets its own suffix.
	 */
	protected int Label_Index = 1;

	public DrawBaseUtils(ViewManger manger) {
		this.manger = manger;
		this.mView = manger.mView;
		// If this font file is missing, Typeface.SERIF is used as the base for all three styles.
		FontPath = AppConfig.storageDir + "/Font/printFont.ttf";
		Typeface base = Typeface.SERIF;
		if (new File(FontPath).exists())
			base = Typeface.createFromFile(FontPath);
		baseFont = Typeface.create(base, Typeface.NORMAL);
		boldFont = Typeface.create(base, Typeface.BOLD);
		italicFont = Typeface.create(base, Typeface.ITALIC);
		// The bitmap is sized from manger.Width and manger.Height, so the manager must carry its
		// size before this object is built.
		CreateBitmap();
	}

	/**
	 * Returns null for empty content or for any encoding failure; the failure is logged.
	 */
	public static Bitmap CreateQRCode(String content, int Width, int Height) {
		if (TextUtils.isEmpty(content))
			return null;
		Bitmap bitmap = null;
		try {
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			// Asks ZXing to add no quiet-zone border around the symbol.
			hints.put(EncodeHintType.MARGIN, 0); // 边框距
			MultiFormatWriter writer = new MultiFormatWriter();
			// Each GBK byte becomes one ISO-8859-1 char, and ZXing's default ISO-8859-1 encoding
			// writes those bytes back out, so the QR payload carries GBK bytes.
			String valueNew = new String(content.getBytes("GBK"),
					"ISO-8859-1");
 			BitMatrix result = writer.encode(
					valueNew, BarcodeFormat.QR_CODE, Width, Height, hints);
			// The matrix can differ from the requested Width and Height, and the bitmap takes the
			// matrix size.
			int imgwidth = result.getWidth();
			int imgHeight = result.getHeight();
			int[] pixels = new int[imgwidth * imgHeight];
			for (int y = 0; y < imgHeight; y++) {
				for (int x = 0; x < imgwidth; x++) {
					// Set modules become opaque black; the rest stay 0 in the int array, which is
					// transparent in ARGB_8888.
					if (result.get(x, y))
						pixels[y * imgwidth + x] = 0xff000000;
				}
			}
			// ARGB_8888
			bitmap = Bitmap.createBitmap(imgwidth, imgHeight,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, imgwidth, 0, 0, imgwidth, imgHeight);
		} catch (Exception e) {
			 Log.e("绘制二维码", "生成二维码出错：" + e.getMessage());
			return null;
		}
		return bitmap;
	}

	public static Bitmap CreateOneDCode(String content, int Width, int Height) {
		if (TextUtils.isEmpty(content))
			return null;
		Bitmap bitmap = null;
		try { 
			MultiFormatWriter writer = new MultiFormatWriter();
			// Content that CODE_128 cannot encode throws; the catch logs it and returns null.
			BitMatrix result = writer.encode(  content,  BarcodeFormat.CODE_128, Width, Height);
			int imgwidth = result.getWidth();
			int imgHeight = result.getHeight();
			int[] pixels = new int[imgwidth * imgHeight];
			for (int y = 0; y < imgHeight; y++) {
				for (int x = 0; x < imgwidth; x++) {
					if (result.get(x, y))
						pixels[y * imgwidth + x] = 0xff000000;
				}
			}
			// ARGB_8888
			bitmap = Bitmap.createBitmap(imgwidth, imgHeight,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, imgwidth, 0, 0, imgwidth, imgHeight);
		} catch (Exception e) {
			Log.e("绘制条形码", "生成条形码出错：" + e.getMessage());
			return null;
		}
		return bitmap;
	}

	/**
	 * 从byte数组中得到Bitmap图片
	 */
	public static Bitmap getBitmapFromByte(byte[] ImageByte, int Width,
			int Height) {
		Bitmap bitmap = null;
		// Null or empty input returns null; a decoded image already at the target size is returned
		// as is.
		if (ImageByte != null && ImageByte.length > 0) {
			try {
				bitmap = BitmapFactory.decodeByteArray(ImageByte, 0,
						ImageByte.length);
				if (bitmap.getWidth() == Width && bitmap.getHeight() == Height) {
					return bitmap;
				} else {
					// 计算缩放比例
					float scaleWidht = (float) Width / bitmap.getWidth();
					float scaleHeight = (float) Height / bitmap.getHeight();
					Matrix matrix = new Matrix();
					matrix.postScale(scaleWidht, scaleHeight);
					// 得到新的图片
					try {
						// The original is recycled only after the scaled copy exists; if the copy
						// throws, the log falls through and the unscaled decoded bitmap is
						// returned.
						Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), matrix,
								true);
						// 回收老图片和释放引用
						bitmap.recycle();
						return resizeBitmap;
					} catch (Exception ee) {
						Log.e("创建图片失败", ee.getMessage());
					}

				}
			} catch (Exception e) {
				Log.e("创建图片失败", e.getMessage());
				return null;
			}
		}
		return bitmap;
	}

	public ViewManger getManger() {
		return manger;
	}

	/**
	 * 创建单据的位图
	 */
	public boolean CreateBitmap() {
		return CreateBitmap(manger.Width, manger.Height);
	}

	/**
	 * 获取单据的位图对象
	 */
	public Bitmap getBitmap() {
		return (bitmap != null) ? bitmap : null;
	}

	/**
	 * 创建单据的位图
	 */
	public boolean CreateBitmap(int Width, int Height) {
		// Any bitmap handed out earlier, including manger.bitmap from a previous DrawLable, is
		// recycled here and must not be used after a resize.
		if (bitmap != null) {
			canvas = null;
			bitmap.recycle();
			bitmap = null;
		}
		// The new size is written back into the manager so the manager and the bitmap agree.
		manger.Width = Width;
		manger.Height = Height;
		bitmap = Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		// Paint--画笔，用来记录线条的样式，包括颜色，宽度等
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		textpaint = new TextPaint();
		textpaint.setAntiAlias(true);
		textpaint.setFilterBitmap(true);
		return true;
	}

	/**
	 * 设置颜色值
	 */
	public void drawColor(int color) {
		if (canvas != null) {
			canvas.drawColor(color);
		}
	}

	/**
	 * 绘制标签的内容
	 * 
	 * @param Label_Index
	 *            当前标签索引
	 */
	protected void DrawLable(int Label_Index) {
		// Does nothing when there is no canvas, and does not clear the canvas first, so a repeat
		// call draws over the earlier output unless drawColor is used first. Views are painted in
		// list order, so later ones cover earlier ones, and types with no case here are skipped.
		if (canvas != null) {
			isRestView = true;
			// Stored before drawing because getCodeValue reads this field to suffix barcode
			// content.
			this.Label_Index = Label_Index;
			for (int i = 0; i < mView.size(); i++) {
				BaseView row = (BaseView) mView.get(i);
				System.out.println(row.ID + row.ViewType.name());
				switch (row.ViewType) {
				case Label:
					DrawLabel((LabelView) row);
					break;
				case Circle:
					DrawCircle((LineView) row);
					break;
				case Line:
					DrawLine((LineView) row);
					break;
				case Rect:
					DrawRect((LineView) row);
					break;
				case ImageView:
					DrawImage((PictureView) row);
					break;
				default:
					break;
				}
			}
			isRestView = false;
			// Publishes the finished bitmap to the manager; it is the same object this class
			// recycles in CreateBitmap.
			manger.bitmap = bitmap;
			System.gc();
		}
	}

	public int getLabel_Index() {
		return Label_Index;
	}

	public void setLabel_Index(int label_Index) {
		Label_Index = label_Index;
	}

	public abstract void RestView();

	protected void DrawLine(LineView LineRow) {
		DrawLine(LineRow.PaintStyle, LineRow.Color, LineRow.StrokeWidth,
				LineRow.StartX, LineRow.StartY, LineRow.StopX, LineRow.StopY);
	}

	protected void DrawLine(int PaintStyle, int Color, float StrokeWidth,
			int StartX, int StartY, int StopX, int StopY) {
		// Style 0 draws a solid line with the shared paint, and Style.values()[0] is FILL. Any
		// other value draws a 5-on, 5-off dash with phase 1 on a fresh Paint, so the dash effect
		// never stays on the shared paint.
		if (PaintStyle == 0) {
			paint.setStyle(Style.values()[PaintStyle]);
			paint.setStrokeWidth(StrokeWidth);
			paint.setColor(Color);
			canvas.drawLine(StartX, StartY, StopX, StopY, paint);
		} else {
			Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(Color);
			mPaint.setStrokeWidth(StrokeWidth);
			PathEffect effect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
			mPaint.setPathEffect(effect);
			canvas.drawLine(StartX, StartY, StopX, StopY, mPaint);
		}
	}

	protected void DrawCircle(LineView CircleRow) {
		paint.setStrokeWidth(CircleRow.StrokeWidth);
		// PaintStyle indexes Style.values(): 0 is FILL, 1 is STROKE, 2 is FILL_AND_STROKE. Values
		// outside 0 to 2 throw ArrayIndexOutOfBoundsException.
		paint.setStyle(Style.values()[CircleRow.PaintStyle]);
		paint.setColor(CircleRow.Color);
		// StartX and StartY are the centre of the circle.
		canvas.drawCircle(CircleRow.StartX, CircleRow.StartY, CircleRow.Radius,
				paint);// 画圆圈
	}

	protected void DrawRect(LineView RectRow) {
		paint.setStrokeWidth(RectRow.StrokeWidth);
		paint.setColor(RectRow.Color);
		paint.setStyle(Style.values()[RectRow.PaintStyle]);
		canvas.drawRect(RectRow.StartX, RectRow.StartY, RectRow.StopX,
				RectRow.StopY, paint);// 画矩形
	}

	protected void DrawLabel(LabelView LabelRow) {

		// Strike-through and underline are reset for every label because textpaint is shared
		// between labels.
		textpaint.setColor(LabelRow.Color);
		textpaint.setTextSize(LabelRow.TextSize);
		textpaint.setStrikeThruText(false);
		textpaint.setUnderlineText(false);
		textpaint.setStyle(Style.FILL);
		switch (LabelRow.TextTypeface) {
		case Regular:
			textpaint.setTypeface(baseFont);
			break;
		case Bold:
			textpaint.setTypeface(boldFont);
			break;
		case Italic:
			textpaint.setTypeface(italicFont);
			break;
		// Strikeout and Underline leave the typeface as whatever the previous label set.
		case Strikeout:
			textpaint.setStrikeThruText(true);
			break;
		case Underline:
			textpaint.setUnderlineText(true);
			break;
		default:
			textpaint.setTypeface(baseFont);
			break;
		}
		// The resolved text overwrites LabelRow.Content in the view itself; the template stays in
		// DBFieldName, so the value is rebuilt on each draw.
		if (LabelRow.IsDBField == 1) {
			getFunctionTypeValues(LabelRow); //获取对应类型的值
			// Turns the resolved amount into Chinese uppercase money text; if the conversion
			// throws, the unconverted value is drawn.
			if (LabelRow.IsToUpper == 1) {
				try {
					LabelRow.Content = MoneyUtil.toChinese(LabelRow.Content); //数字转大写
				} catch (Exception e) {
					System.out.println("转换数额大写格式出错");
				}
			}
		}

		// Rotated text is drawn as one line, ignoring MaxWidth. The canvas turns about the start
		// point and then turns back by the opposite angle, so later views are unaffected.
		if (LabelRow.Angle != 0) {
			canvas.rotate(LabelRow.Angle, LabelRow.StartX, LabelRow.StartY);
			canvas.drawText(LabelRow.Content, LabelRow.StartX, LabelRow.StartY,
					textpaint);
			canvas.rotate((float) -LabelRow.Angle, LabelRow.StartX,
					LabelRow.StartY);
		} else {
			// With MaxWidth 0, StartY is the text baseline. Otherwise StaticLayout wraps the text
			// within MaxWidth, and the translated origin makes StartY the top of the first line.
			if (LabelRow.MaxWidth == 0) {
				canvas.drawText(LabelRow.Content, LabelRow.StartX,
						LabelRow.StartY, textpaint);
			} else {
				StaticLayout layout = new StaticLayout(LabelRow.Content,
						textpaint, LabelRow.MaxWidth, Layout.Alignment.ALIGN_NORMAL,
						1.0F, 0.0F, false);
				canvas.save();//必须先save,drawText()系列方法总是把画笔attach到画布的左上角
				canvas.translate(LabelRow.StartX, LabelRow.StartY);
				layout.draw(canvas);
				canvas.restore();
			}
		}

	}

	/**
	 * 由字符串日期，获取指定格式的日期字符串
	 */
	private String toDateString(String Request, String Datetime) {
		// Slashes become dashes before parsing. A value with seconds matches the first pattern,
		// and one with only hours and minutes falls to the second. A date-only value, or an
		// invalid Request pattern, fails both and is returned unchanged.
		SimpleDateFormat sdf;
		try {
			sdf = new SimpleDateFormat(Request, Locale.getDefault());
			Datetime = sdf
					.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale
							.getDefault()).parse(Datetime.replace('/', '-')));
		} catch (Exception e) {
			try {
				sdf = new SimpleDateFormat(Request, Locale.getDefault());
				Datetime = sdf
						.format(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale
								.getDefault()).parse(Datetime.replace('/', '-')));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return Datetime;
	}

	public void DrawImage(PictureView ImageRow) {
		Bitmap bmp = null;
		// getCodeValue overwrites Content with the resolved text; the template is restored below
		// so the next draw can resolve it again.
		String oldStr = ImageRow.Content;
		switch (ImageRow.Type) {
		case QRCode:  //二维码
			getCodeValue(ImageRow);
			// Empty resolved content makes the code generators return null, so nothing is drawn
			// for this view.
			String QRCodeStr = TextUtils.isEmpty(ImageRow.Content) ? "" : ImageRow.Content;
			bmp = CreateQRCode( QRCodeStr, ImageRow.Width, ImageRow.Height);
			break;
		case BankCode:  //条形码
			getCodeValue(ImageRow);
			String OneDCodeStr = TextUtils.isEmpty(ImageRow.Content) ? "" : ImageRow.Content;
			bmp = CreateOneDCode(OneDCodeStr, ImageRow.Width, ImageRow.Height);
			break;
		case Image:  //打印图片
			//字段如果为Signpic,尝试动态获取值
			if (!TextUtils.isEmpty(ImageRow.Content) && ImageRow.Content.toUpperCase().contains("SIGNPIC")) {
				ImageRow.ImageData = getByteValue("Signpic"); 
			}
			bmp = getBitmapFromByte(ImageRow.ImageData, ImageRow.Width, ImageRow.Height);
			break;
		default:
			break;
		}
		ImageRow.Content = oldStr;
		if (bmp != null) {
			// For 90 and 270 degrees the rotated bitmap swaps width and height, so it covers
			// Height by Width pixels from the start point. The postScale(1, 1) call leaves the
			// size unchanged.
			if (ImageRow.Angle == Rotate_TYPE.正常)
				canvas.drawBitmap(bmp, ImageRow.StartX, ImageRow.StartY, paint);
			else {
				int Angle = 0;
				switch (ImageRow.Angle) {
				case 顺时针旋转90:
					Angle = 90;
					break;
				case 顺时针旋转180:
					Angle = 180;
					break;
				case 顺时针旋转270:
					Angle = 270;
					break;
				default:
					Angle = 0;
					break;
				}
				Matrix matrix = new Matrix();
				matrix.postRotate(Angle); // 旋转angle度
				matrix.postScale(1, 1); // 长和宽放大缩小的比例
				Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0,
						bmp.getWidth(), bmp.getHeight(), matrix, true);
				if (resizeBmp != null)
					canvas.drawBitmap(resizeBmp, ImageRow.StartX,
							ImageRow.StartY, paint);
			}
		}
	}

	/**
	 * 根据类型获取相对应的值
	 */
	protected boolean getFunctionTypeValues(LabelView row) {
		// Returns false for an unknown FunctionType or an empty enumeration field. 自定义 and 统计内容
		// return early and skip the IsNumber step, because they format each bracketed field
		// themselves.
		switch (row.FunctionType) {
		case 默认:
			row.Content = getValue(row.DBFieldName);
			break;
		case 条件式:
			// Example: "Status==1?Paid:Unpaid" gives starti 7 and endi 9, so IF is "1", the
			// choices are "Paid" and "Unpaid", and LeftStr is "Status". The character before '='
			// is dropped, so the operator is expected to be two characters long. With only one
			// choice, a failed match gives "".
			int starti = row.DBFieldName.lastIndexOf("=");
			int endi = row.DBFieldName.lastIndexOf("?");
			String IF = row.DBFieldName.substring(starti + 1, endi); // 判断条件的比较值
			String[] tmp = row.DBFieldName.substring(endi + 1).split(":"); // 返回的多个值
			String LeftStr = row.DBFieldName.substring(0, starti - 1);

			if (tmp.length > 1) {
				row.Content = (getValue(LeftStr).equals(IF)) ? tmp[0] : tmp[1];
			} else {
				row.Content = (getValue(LeftStr).equals(IF)) ? tmp[0] : "";
			}
			break;
		case 枚举式:
			// Syntax is "Field&key,text&key,text". Each entry after the first needs a comma. The
			// text after the first comma of the matching entry is returned. With no match, Content
			// keeps its previous value and goes on to the IsNumber step.
			String[] Enumeration = row.DBFieldName.split("&");
			String FieldValue = getValue(Enumeration[0]); // 判断值
			if (FieldValue.equals("")) {
				row.Content = ""; // 否则直接返回空字符
				return false;
			} else {
				for (int i = 1; i < Enumeration.length; i++) {
					int index = Enumeration[i].indexOf(',');
					String keystr = Enumeration[i].substring(0, index);
					if (FieldValue.equals(keystr)) {
						row.Content = Enumeration[i].substring(index + 1);// 匹配到对应数据,直接返回
						return true;
					}
				}
			}
			break;
		case 自定义:
			getAutoValue(row);
			return true;
		case 函数:
			row.Content = eval(row.DBFieldName);
			break;
		case 统计内容:
			getStatisticsVales(row);
			return true;
		default:
			return false;
		}
		// IsNumber 1 rounds half-up to a whole number, so "2.5" becomes "3" and "-2.5" becomes
		// "-3". A Format containing ";;#" then turns zero into "". Non-numeric content is logged
		// and left as it is.
		switch (row.IsNumber) {
		case 1:
			if (!TextUtils.isEmpty(row.Content)) {
				//0 代表小数点后0位
				try {
					row.Content = new BigDecimal(row.Content).setScale(0, BigDecimal.ROUND_HALF_UP)
							.toString();
				} catch (Exception ex) {
					Log.d("绘制", row.DBFieldName + "->取值出错...");
				}
				if (row.Format.contains(";;#")) {
					double dv = 0;
					try {
						dv = TextUtils.isEmpty(row.Content) ? 0
								: Double.parseDouble(row.Content);
						if (dv == 0)
							row.Content = "";
					} catch (NumberFormatException e) {
						Log.d("绘制", row.DBFieldName + "->转换类型失败...");
					}
				}
			}
			break;
		// "$$$" is tested before "$$" because "$$$" also contains "$$". ";;#" only blanks zero and
		// leaves other values unformatted. Any other Format goes to DecimalFormat, so "0.00" turns
		// "3.14159" into "3.14".
		case 2:
			if (TextUtils.isEmpty(row.Format)) {
				Log.e("格式有误", row.DBFieldName + ":" + row.DBFieldName);
			} else if (row.Format.contains("$$$")) // 数字转中文
			{
				try {
					row.Content = NumUtils.toChineseLower(row.Content);
				} catch (Exception e) {
					Log.d("绘制", row.DBFieldName + "->转换数额大写格式出错");
				}
			} else if (row.Format.contains("$$")) // 数字转大写
			{
				try {
					row.Content = MoneyUtil.toChinese(row.Content);
				} catch (Exception e) {
					Log.d("绘制", row.DBFieldName + "->转换数额大写格式出错");
				}
			} else if (row.Format.contains(";;#")) {
				// 采取特殊处理, 去零
				double dv = 0;
				try {
					dv = TextUtils.isEmpty(row.Content) ? 0
							: Double.parseDouble(row.Content);
					if (dv == 0)
						row.Content = "";
				} catch (NumberFormatException e) {
					Log.d("绘制", row.DBFieldName + "->转换类型失败...");
				}
			} else {
				if (TextUtils.isEmpty(row.Content)) {
				} else {
					try {
						row.Content = new DecimalFormat(row.Format.replace(
								";;#", "")).format(Double
								.parseDouble(row.Content));
					} catch (NumberFormatException e) {
						Log.d("绘制", row.DBFieldName + "->转换类型失败...");
					}
				}
			}
			break;
		case 3:
			row.Content = toDateString(row.Format, row.Content);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 自动格式字段的值
	 */
	private void getAutoValue(LabelView LabelRow) {
		LabelRow.Content = "";
		// Text before the first '[' is copied only when '[' is not the first character. With no
		// '[' at all, the loop is skipped, j stays 0, and the whole DBFieldName is copied
		// literally at the end. Every '[' needs a matching ']'.
		int j, i = LabelRow.DBFieldName.indexOf('[');
		Log.d("自定义字符串", LabelRow.DBFieldName);
		if (i > 0) // 判断是否有
		{
			LabelRow.Content = LabelRow.DBFieldName.substring(0, i);
			j = LabelRow.DBFieldName.indexOf(']', i);
		} else
			j = 0;
		while (i != -1) {
			int j1 = LabelRow.DBFieldName.indexOf(']', i);
			String tmp = LabelRow.DBFieldName.substring(i + 1, j1);
			if (tmp.contains(":")) {
				String[] format = tmp.split(":");
				// Number format tokens: "$$$" rounds the value and writes Chinese digits, and "$$"
				// writes Chinese money text. Any other "$" pattern drops the '$' signs; "#" rounds
				// to a whole number, and the rest goes to DecimalFormat. For example,
				// "[Amount:$0.00]" with a value of "12.5" writes "12.50".
				if (tmp.contains(":$")) {
					try {
						if (tmp.contains(":$$$")) {
							// 转换中文
							String value = getDoubleValue(format[0]);
							if (!TextUtils.isEmpty(value)) {
								value = new BigDecimal(value).setScale(0,
										BigDecimal.ROUND_HALF_UP).toString();
							}
							LabelRow.Content += NumUtils.toChineseLower(value);
							Log.e("数字转中文", LabelRow.Content);
						} else if (tmp.contains(":$$")) {
							// 转换大写
							LabelRow.Content += MoneyUtil
									.toChinese(getDoubleValue(format[0]));
						} else {
							// 其他数字格式
							String formatStr = format[1].replace("$", "");
							String value = getDoubleValue(format[0]);
							if (formatStr.equals("#")) {
								// 转换为整数
								if (!TextUtils.isEmpty(value)) {
									value = new BigDecimal(value).setScale(0,
											BigDecimal.ROUND_HALF_UP).toString();
								}
							} else {
								if (!TextUtils.isEmpty(value)) {
									try {
										value = new DecimalFormat(formatStr
												.replace(";;#", "")).format(Double
												.parseDouble(value));
									} catch (NumberFormatException e) {
										Log.d("绘制", "转换类型失败...");
									}
								}
							}
							if (formatStr.contains(";;#")) {
								// 采取特殊处理, 去零
								double dv = 0;
								try {
									dv = TextUtils.isEmpty(value) ? 0 : Double
											.parseDouble(value);
									if (dv == 0)
										value = "";
								} catch (NumberFormatException e) {
									;
								}
							}
							LabelRow.Content += value;
						}
					} catch (Exception e) {
						// Any failure in the numeric branch appends the raw getDoubleValue text
						// instead.
						LabelRow.Content = LabelRow.Content
								+ getDoubleValue(format[0]);
					}
				} else {
					// 日期格式化
					String formatstr = "";
					// Example: "[Date:yyyy-MM-dd HH:mm]" splits into "Date", "yyyy-MM-dd HH" and
					// "mm", and the pattern parts are joined back with ':' so the time part
					// survives the split.
					for (int k = 1; k < format.length; k++) {
						formatstr += format[k] + (k == format.length - 1 ? "" : ":");
					}
					LabelRow.Content = LabelRow.Content
							+ toDateString(formatstr, getValue(format[0]));
				}
			} else {
				LabelRow.Content = LabelRow.Content + getValue(tmp);
			}
			// The scan moves past ']', and literal text up to the next '[' is copied, so text
			// between fields is kept.
			j = j1 + 1;
			i = LabelRow.DBFieldName.indexOf('[', j);
			if (i != -1 && (j < i)) {
				LabelRow.Content = LabelRow.Content
						+ LabelRow.DBFieldName.substring(j, i);
			}
		}
		if ((LabelRow.DBFieldName.length() - j) > 0)
			LabelRow.Content = LabelRow.Content
					+ LabelRow.DBFieldName.substring(j);
	}

	private void getStatisticsVales(LabelView row) {
		row.Content = "";
		// Uses the same bracket walk as getAutoValue. Fields naming Sum, Max, Min, Avg or Count,
		// or containing + - * /, go to getStatisticsValue, and all others go to getValue.
		int i = row.DBFieldName.indexOf('['), j;
		if (i > 0) // 判断是否有
		{
			row.Content = row.DBFieldName.substring(0, i);
			j = row.DBFieldName.indexOf(']', i);
		} else
			j = 0;
		while (i != -1) {
			int j1 = row.DBFieldName.indexOf(']', i);
			String tmp = row.DBFieldName.substring(i + 1, j1);
			String[] format = tmp.split(":");
			String formatStr;
			String value;
			if (tmp.contains("Sum(") || tmp.contains("Max(")
					|| tmp.contains("Min(") || tmp.contains("Avg(")
					|| tmp.contains("Count(") || tmp.contains("+")
					|| tmp.contains("-") || tmp.contains("*")
					|| tmp.contains("/")) {
				value = getStatisticsValue(format[0]);
			} else {
				value = getValue(format[0]);
			}
			if (format.length > 1) {
				formatStr = format[1].replace("$", "");
				// Unlike getAutoValue, "$$$" and "$$" are matched only when they are the whole
				// format text, not when they appear inside it.
				switch (format[1]) {
				case "$$$":
					row.Content += NumUtils.toChineseLower(value);// 转换中文
					break;
				case "$$":
					row.Content += MoneyUtil.toChinese(getDoubleValue(format[0]));// 转换大写
					break;
				default:
					if (formatStr.equals("#")) {
						// 转换为整数
						if (!TextUtils.isEmpty(value)) {
							value = new BigDecimal(value).setScale(0,
									BigDecimal.ROUND_HALF_UP).toString();
						}
					} else {
						// 转换不为空处理
						if (!TextUtils.isEmpty(value)) {
							try {
								value = new DecimalFormat(formatStr.replace(
										";;#", "")).format(Double
										.parseDouble(value));
							} catch (NumberFormatException e) {
								Log.d("绘制", "转换类型失败...");
							}
						}
						// Zero-blanking tests the format text before the '$' signs are removed, so
						// ";;#" anywhere in it blanks a zero result.
						if (format[1].contains(";;#")) {
							// 采取特殊处理, 去零
							double dv = 0;
							try {
								dv = TextUtils.isEmpty(value) ? 0
										: Double.parseDouble(value);
								if (dv == 0)
									value = "";
							} catch (NumberFormatException e) {
								;
							}
						}
					}
					row.Content += value;
					break;
				}
			} else {
				row.Content += value;
			}
			j = j1 + 1;
			i = row.DBFieldName.indexOf('[', j);
			if (i != -1 && (j < i)) {
				row.Content = row.Content + row.DBFieldName.substring(j, i);
			}
		}
		if ((row.DBFieldName.length() - j) > 0)
			row.Content = row.Content + row.DBFieldName.substring(j);
	}

	/**
	 * Returns the numeric text that getAutoValue, getStatisticsVales and eval feed into number
	 * formatting.
	 */
	protected abstract String getDoubleValue(String propertyName);

	/**
	 * Supplies the image bytes that DrawImage decodes for signature pictures.
	 */
	protected abstract byte[] getByteValue(String propertyName);

	/**
	 * Plain field lookup used by every template path and by barcode content.
	 */
	protected abstract String getValue(String propertyName);

	/**
	 * Computes aggregate or arithmetic fields for the statistics template.
	 */
	protected abstract String getStatisticsValue(String propertyName);

	protected boolean getCodeValue(PictureView row) {
		// CreateType 0 builds a QR query link from Companyid, the "Unit" value, and that value
		// AES-encrypted with a key that includes Companyid's first five characters. Companyid
		// therefore needs at least five characters, and the encrypted part is empty if encryption
		// throws. A barcode instead gets the bare "Unit" value.
		if (row.CreateType == 0) {
			 //web服务绑定
			if(row.Type == Picture_TYPE.QRCode){
	    		String Unit = getValue("Unit");
	    		String key = "YOUR_KEY_PREFIX_"+manger.Companyid.substring(0,5);
	    		String keysecret = "";
	      		try {
					keysecret = AesEncrypter.encrypt(Unit, key);
				} catch (Exception e) {
					e.printStackTrace();
				}
	      		row.Content = String.format("http://wx.example/Bill/QueryBill.jsp?id=%s&billno=%s&u=%s",manger.Companyid, Unit, keysecret);
	    	}else{
	    		row.Content = getValue("Unit");
	    	}
		} else if (row.CreateType == 2) {
			String tmp, value = "";
			// CreateType 2 example: "NO[Billno]-X" becomes "NO", then the Billno value, then "-X".
			// Only the part before ':' inside a bracket is used as the field name. Content with no
			// brackets at all ends up empty.
			int i = row.Content.indexOf('['), j = row.Content.indexOf(']');
			if (i != -1 && j != -1) // 判断是否有
			{
				value = row.Content.substring(0, i);
			}
			while (i != -1) {
				j = row.Content.indexOf(']', i);
				if (j != -1) {
					tmp = row.Content.substring(i + 1, j);
					value = value + getValue(tmp.split(":")[0]);
					j = j + 1;
					i = row.Content.indexOf('[', j);
					if (i != -1 && (j < i)) {
						value = value + row.Content.substring(j, i);
					}
				} else
					break;
			}
			row.Content = ((j != -1) && row.Content.length() > j) ? value + row.Content
					.substring(j) : value;
			return true;
		} else if (row.CreateType == 3) {
			try {
				// Unit "255" at label index 2 gives "ff 2"; a Unit that is not an integer gives
				// the raw text, so "A7" gives "A7 2".
				int num = Integer.parseInt(getValue("Unit")); // 转换失败移入下面catch
				String hexStr = Integer.toHexString(num) + " " + Label_Index;
				row.Content = hexStr;
			} catch (NumberFormatException e) {
				row.Content = getValue("Unit") + " " + Label_Index;
			}
		} else if (row.CreateType == 4) {
			// CreateType 4 and 5 suffix the Unit or Billno value with a dash and the label index,
			// so index 3 gives "...-3". Any other CreateType leaves Content as it is.
			row.Content = getValue("Unit") + "-" + Label_Index;
		} else if (row.CreateType == 5){
			row.Content = getValue("Billno") + "-" + Label_Index;
		}
		return true;
	}



	@SuppressWarnings("unused")
	private Bitmap OnDrawText(String text, Paint fp, float angle) {
		int width = (int) fp.measureText(text) + 5;// 取得将要绘制的文本的宽度
		int height = (int) (fp.getTextSize() + fp.getFontSpacing());// 取得将要绘制的文本的高度
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);// 创建一个指定大小的位图
		Canvas canvas = new Canvas(bitmap);// 创建画布
		canvas.drawText(text, 0, height / 2, fp);// 绘制文字

		// 创建操作图片用的Matrix对象
		Matrix matrix = new Matrix();

		// 执行图片的旋转动作
		matrix.postRotate(angle);

		// 创建并返回旋转后的位图对象
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * 计算公式
	 * 
	 * @param ContentStr
	 *            公式
	 */
	private String eval(String ContentStr) {
		try {
			// Input is "formula&name|name". Each name is replaced by its getDoubleValue text
			// through plain text substitution, so "Price*Qty&Price|Qty" with values 2.5 and 4
			// becomes "2.5*4". A name found inside a longer name is replaced there too. Input
			// without '&' returns "".
			String[] TmpStrs = ContentStr.split("&");
			if (TmpStrs != null && TmpStrs.length > 1) {
				String tmp = TmpStrs[1], Formula = TmpStrs[0];
				String[] strs = tmp.split("\\|");
				for (String value : strs)
					Formula = Formula.replace(value, getDoubleValue(value));
				return eval_new(Formula);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DrawLabel", "ERROR--算数公式错误");
		}
		return "";
	}



	//可以处理各种公式，包括带括号的
	public String eval_new(String ContentStr) {
		String result = "";
		double Value = 0.0;
		ExpressionEvaluator engin = new ExpressionEvaluator();
		try {
			// The result is the filtered formula text if the engine returns null, and "" if it
			// throws. A whole-number result loses its ".0", so 10.0 is shown as "10".
			String Formula = filterExp(ContentStr); //过滤并整理公式，10/3——>10.0/3.0
			result = Formula;
			Number Object = (Number) engin.evaluate(Formula);
			if (Object != null) {
				Value = Object.doubleValue();
				result = Value + "";
				if (result.endsWith(".0")) {
					result = result.substring(0, result.indexOf(".0"));
				}
			}

		} catch (Exception e) {
			Log.e("DrawLabel", "ERROR--算数公式错误");
			result = "";
		}
		return result;
	}


	public String filterExp(String Formula) {
		int index = 0;
		// Before each operator or parenthesis, the operand text since the last separator gets ".0"
		// if it is non-blank and has no '.', so "10/3" becomes "10.0/3". An operand with no
		// separator after it is left unchanged.
		String[] arr = Formula.split("");
		for (int a = 1; a < arr.length; a++) //分割公式
		{

			// The class range '+' to '/' also matches '.' and ','; the explicit '.' test keeps
			// decimal points from being treated as separators.
			if (arr[a].matches("[+-/()*]") && !arr[a].equals(".")) {
				String x = "";

				x = Formula.substring(index, a - 1);
				if (x.trim().length() > 0 && x.indexOf(".") < 0) {
					arr[a - 1] = arr[a - 1] + ".0";//不含小数点的补上小数点
				}
				index = a + 1 - 1;
			}

		}
		// Joining with Arrays.toString adds brackets, commas and spaces; the regex removes them,
		// which also drops any spaces or commas from the formula.
		return Arrays.toString(arr).replaceAll("[\\[\\], ]", "");

	}


}
