/*
 * Renders a report made of three templates, a header, a repeating table row and a footer, filling
 * them from a main JSON object and a JSON array of rows. RestView draws each section to its own
 * bitmap and hands it to a DrwaTableListener, while OnDrawCallBack and OnDrawCallBack1 stream
 * every element to a DrawTableListener instead, the latter in reverse order. Table rows are
 * grouped so that one bitmap or page holds as many rows as fit under MaxHeigh, and each row is
 * drawn AutoY pixels lower by shifting the shared template coordinates and restoring them
 * afterwards. setValueObj and setValueJSON must supply the data before either render path runs.
 */
package com.qualaro.lqwbps.print.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.lqwbps.print.enums.Picture_TYPE;
import com.qualaro.lqwbps.print.model.BaseView;
import com.qualaro.lqwbps.print.model.LabelView;
import com.qualaro.lqwbps.print.model.LineView;
import com.qualaro.lqwbps.print.model.PictureView;
import com.qualaro.lqwbps.print.model.ViewManger;

public class DrawTableUtils extends DrawBaseUtils {
    private ViewManger mangerHeader = null;
    private ViewManger mangerTable = null;
    private ViewManger mangerFooter = null;
    /**
     * Table rows; each one becomes mMainValue in turn while the row template is drawn, and the
     * statistics functions aggregate over all of them.
     */
    private JSONArray mValue = null;
    /**
     * Current source for getValue: the main object for header and footer, the current row while
     * table rows are drawn.
     */
    private JSONObject mMainValue = null;
    /**
     * Receives finished section bitmaps from RestView.
     */
    private DrwaTableListener mCallback;
    /**
     * Receives individual draw calls from the OnDrawCallBack methods.
     */
    private DrawTableListener mCallTableback;
    /**
     * Upper bound in pixels for the height of one table chunk; with a 100-pixel row template, 1200
     * / 100 = 12 rows go into each bitmap or page.
     */
    private int MaxHeigh = 1200;
    /**
     * Vertical offset added to every element while it is drawn, advanced by one row height per
     * table row.
     */
    private int AutoY = 0;

    /**
     * The header template is also the base class's starting template; manger is switched between
     * sections later.
     */
    public DrawTableUtils(ViewManger Header, ViewManger Table, ViewManger Footer) {
        super(Header);
        mangerHeader = Header;
        mangerTable = Table;
        mangerFooter = Footer;
    }

    public void setOnDrawLintener(DrwaTableListener Callback) {
        mCallback = Callback;
    }

    @Override
    public boolean CreateBitmap(int Width, int Height) {
        // The previous bitmap is recycled before allocating, so a bitmap handed to a listener
        // stays valid only until the next section is created; listeners must use or copy it inside
        // the callback.
        if (bitmap != null) {
            canvas = null;
            bitmap.recycle();
            bitmap = null;
        }
        bitmap = Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        textpaint = new TextPaint();
        textpaint.setAntiAlias(true);
        textpaint.setFilterBitmap(true);
        return true;
    }

    @Override
    public void RestView() {
        RestView(0);
    }

    /**
     * Draws the header, the table chunks from StartLine on, then the footer, in that order,
     * calling the bitmap listener after each; isRestView stays true for the whole run.
     */
    public void RestView(int StartLine) {
        int page = 1;
        isRestView = true;
        // The main object is saved because drawing rows replaces mMainValue with each row; it is
        // put back before the footer.
        JSONObject temp = mMainValue;
        AutoY = 0;
        manger = mangerHeader;
        // The header uses the inherited no-argument overload and the main object as its data.
        CreateBitmap();
        DrawView();
        if (mCallback != null) {
            mCallback.DrawHeadersBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap);
        }
        int _page = 1;
        manger = mangerTable;
        // Templates at least MaxHeigh tall keep one row per chunk.
        if (manger.Height < this.MaxHeigh) {
            _page = this.MaxHeigh / manger.Height;
        }

        for (int i = StartLine; i < mValue.size(); i = i + _page) {
            // Shrinks the last chunk to the rows left: with 30 rows, StartLine 0 and 12 rows per
            // chunk, i runs 0, 12, 24 and the last chunk holds 30 - 24 = 6 rows.
            if (mValue.size() - i <= _page) {
                _page = mValue.size() - i;
            }
            int h = manger.Height * _page;
            CreateBitmap(manger.Width, h);
            AutoY = 0;
            for (int j = 0; j < _page; j++) {
                JSONObject ja = mValue.getJSONObject(i + j);
                // Writes the 1-based row number into the row itself, so a Label_Index field
                // resolves through the row; row 0 gets 1. The caller's JSON objects are changed by
                // this.
                ja.put("Label_Index", i + j + 1);
                setValueJSON(ja);
                DrawView();
                AutoY += manger.Height;
            }
            if (mCallback != null) {
                // The chunk index passed is zero-based, since page starts at 1.
                mCallback.DrawTableBitmap(page - 1, bitmap.getWidth(), h, bitmap);
            }
            page += 1;
        }

        if (mangerFooter != null) {
            manger = mangerFooter;
            AutoY = 0;
            mMainValue = temp;
            CreateBitmap();
            DrawView();
            if (mCallback != null) {
                mCallback.DrawFooterBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap);
            }
        } else {
            if (mCallback != null) {
                // Without a footer template the listener is still called for the footer, with zero
                // size and a null bitmap.
                mCallback.DrawFooterBitmap(0, 0, null);
            }
        }
        isRestView = false;
    }

    /**
     * Draws every element of the current template onto the canvas, shifting StartY and StopY by
     * AutoY only for the draw and restoring them, so the shared template keeps its own coordinates
     * for the next row.
     */
    private void DrawView() {
        mView = manger.mView;
        for (int i = 0; i < mView.size(); i++) {
            BaseView it = mView.get(i);
            System.out.println(it.ID + it.ViewType.name());
            int j = it.StartY;
            int k = it.StopY;
            // Example: with AutoY 200 an element at StartY 10 draws at 210, then goes back to 10.
            it.StartY += AutoY;
            it.StopY += AutoY;
            switch (it.ViewType) {
                case Label:
                    DrawLabel((LabelView) it);
                    break;
                case Circle:
                    DrawCircle((LineView) it);
                    break;
                case Line:
                    DrawLine((LineView) it);
                    break;
                case Rect:
                    DrawRect((LineView) it);
                    break;
                case ImageView:
                    DrawImage((PictureView) it);
                    break;
            }
            it.StartY = j;
            it.StopY = k;
        }
    }

    public void setCallTableback(DrawTableListener CallTableback) {
        mCallTableback = CallTableback;
    }

    public void OnDrawCallBack() {
        OnDrawCallBack(0);
    }

    /**
     * Streams header, table chunks and footer to the table listener; each section is framed by
     * StepPapter with its size and PrintPaper, and FinishDraw closes the run. Nothing happens
     * without a listener.
     */
    public void OnDrawCallBack(int StartLine) {
        if (mCallTableback == null) {
            return;
        }
        JSONObject temp = mMainValue;
        AutoY = 0;
        manger = mangerHeader;
        //头部
        mCallTableback.StepPapter(manger.Width, manger.Height);
        DrawCallView();
        mCallTableback.PrintPaper();

        int _page = 1;
        manger = mangerTable;
        // Same chunk sizing as RestView.
        if (manger.Height < this.MaxHeigh) {
            _page = this.MaxHeigh / manger.Height;
        }
        //表格
        for (int i = StartLine; i < mValue.size(); i = i + _page) {
            if (mValue.size() - i <= _page) {
                _page = mValue.size() - i;
            }
            int h = manger.Height * _page;
            mCallTableback.StepPapter(manger.Width, h);
            AutoY = 0;
            for (int j = 0; j < _page; j++) {
                JSONObject ja = mValue.getJSONObject(i + j);
                ja.put("Label_Index", i + j + 1);
                setValueJSON(ja);
                DrawCallView();
                AutoY += manger.Height;
            }
            mCallTableback.PrintPaper();
        }
        //底部
        if (mangerFooter != null) {
            manger = mangerFooter;
            AutoY = 0;
            // Puts the main object back after the rows replaced it.
            mMainValue = temp;
            mCallTableback.StepPapter(manger.Width, manger.Height);
            DrawCallView();
            mCallTableback.PrintPaper();
        }
        if (mCallTableback != null) {
            mCallTableback.FinishDraw();
        }
    }

    /**
     * Emits the same sections in reverse: footer first, then table chunks from the last row back
     * to StartLine, then the header.
     */
    public void OnDrawCallBack1(int StartLine) {
        if (mCallTableback == null) {
            return;
        }
        JSONObject temp = mMainValue;
        //底部
        if (mangerFooter != null) {
            manger = mangerFooter;
            AutoY = 0;
            mMainValue = temp;
            mCallTableback.StepPapter(manger.Width, manger.Height);
            DrawCallView();
            mCallTableback.PrintPaper();
        }

        //表格
        int _page = 1;
        manger = mangerTable;
        if (manger.Height < this.MaxHeigh) {
            _page = this.MaxHeigh / manger.Height;
        }
        // Works down from the end: with 30 rows, StartLine 0 and 12 rows per chunk, chunks cover
        // rows 18-29, then 6-17, then 0-5 once _page shrinks to 6 - 0 = 6; within a chunk rows
        // still go top to bottom in ascending order.
        for (int i = mValue.size(); i > StartLine; i = i - _page) {
            if (i - StartLine <= _page) {
                _page = i - StartLine;
            }
            int h = manger.Height * _page;
            mCallTableback.StepPapter(manger.Width, h);
            AutoY = 0;
            for (int j = 0; j < _page; j++) {
                JSONObject ja = mValue.getJSONObject(i - _page + j);
                ja.put("Label_Index", i - _page + j + 1);
                setValueJSON(ja);
                DrawCallView();
                AutoY += manger.Height;
            }
            mCallTableback.PrintPaper();
        }
        AutoY = 0;
        // Drawing rows left mMainValue on the last row drawn, so the header gets the main object
        // back.
        mMainValue = temp;
        //头部
        manger = mangerHeader;
        mCallTableback.StepPapter(manger.Width, manger.Height);
        DrawCallView();
        mCallTableback.PrintPaper();
        if (mCallTableback != null) {
            mCallTableback.FinishDraw();
        }
    }

    /**
     * Works like DrawView but hands each shifted element to the table listener; labels bound to
     * data are resolved through getFunctionTypeValues first.
     */
    private void DrawCallView() {
        mView = manger.mView;
        for (int i = 0; i < mView.size(); i++) {
            BaseView it = mView.get(i);
            System.out.println(it.ID + it.ViewType.name());
            int j = it.StartY;
            int k = it.StopY;
            it.StartY += AutoY;
            it.StopY += AutoY;
            switch (it.ViewType) {
                case Label:
                    LabelView item = (LabelView) it;
                    if (item.IsDBField == 1) {
                        getFunctionTypeValues(item);
                    }
                    mCallTableback.DrawString(item);
                    break;
                case Circle:
                    mCallTableback.DrawCircle((LineView) it);
                    break;
                case Line:
                    mCallTableback.DrawLine((LineView) it);
                    break;
                case Rect:
                    mCallTableback.DrawRect((LineView) it);
                    break;
                case ImageView:
                    PictureView pic = (PictureView) it;
                    // Content is saved and restored after the call so values filled in for this
                    // row don't stay in the shared template.
                    String str = pic.Content;
                    if (pic.Type == Picture_TYPE.BankCode) {
                        if (pic.CreateType == 0) {
                            // Barcodes with CreateType 0 take their text from the Unit field.
                            pic.Content = getValue("Unit");
                        } else {
                            getCodeValue(pic);
                        }
                        mCallTableback.DrawBankCode(pic.Content, pic.StartX, pic.StartY, pic.Width, pic.Height, pic.Angle.ordinal());
                    } else if (pic.Type == Picture_TYPE.QRCode) {
                        getCodeValue(pic);
                        mCallTableback.DrawQRCode(pic.Content, pic.StartX, pic.StartY, pic.Width, pic.Height);
                    } else if (pic.Type == Picture_TYPE.Image) {
                        // Reuses the bitmap field to hold the decoded image.
                        bitmap = getBitmapFromByte(pic.ImageData, pic.Width, pic.Height);
                        mCallTableback.DrawImage(bitmap, pic.StartX, pic.StartY, pic.Width, pic.Height, pic.Angle.ordinal());
                    }
                    pic.Content = str;
                    break;
            }
            it.StartY = j;
            it.StopY = k;
        }
    }

    @Override
    protected String getValue(String value) {
        try {
            if (mMainValue.containsKey(value)) {
                return mMainValue.getString(value);
            } else if (value.equals("Label_Index")) {
                return Label_Index + "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    @Override
    protected byte[] getByteValue(String value) {
        // Table data carries no byte values, so images bound to data get an empty array.
        return new byte[0];
    }

    @Override
    protected String getDoubleValue(String value) {
        if (value.equals("Label_Index")) {
            return Label_Index + "";
        }
        String rValue = "0";
        try {
            if (mMainValue.containsKey(value)) {
                rValue = mMainValue.getString(value);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rValue;
    }

    @Override
    protected String getStatisticsValue(String value) {
        String[] temp = value.split("\\+|\\-|\\*|\\/");
        int l = temp.length;
        String ret = value;
        for (int i = 0; i < l; i++) {
            String str = temp[i];
            if (str.contains("Sum")) {
                double v = 0;
                // Strips the four-character function prefix and the closing parenthesis:
                // Sum(Price) becomes Price.
                str = str.substring(4, str.length() - 1);
                for (int j = 0; j < mValue.size(); j++) {
                    JSONObject ja = mValue.getJSONObject(j);
                    // Summing stops at the first row without the field; later rows are not read.
                    if (!ja.containsKey(str)) {
                        break;
                    }
                    v += ja.getDoubleValue(str);
                }
                ret = ret.replace(temp[i], v + "");
            } else if (str.contains("Max")) {
                // Starts from 0, so the result is never below 0.
                double v = 0;
                str = str.substring(4, str.length() - 1);
                for (int j = 0; j < mValue.size(); j++) {
                    JSONObject ja = mValue.getJSONObject(j);
                    if (!ja.containsKey(str)) {
                        break;
                    }
                    if (ja.getDoubleValue(str) > v) {
                        v = ja.getDoubleValue(str);
                    }
                }
                ret = ret.replace(temp[i], v + "");
            } else if (str.contains("Min")) {
                double v = 0;
                str = str.substring(4, str.length() - 1);
                for (int j = 0; j < mValue.size(); j++) {
                    JSONObject ja = mValue.getJSONObject(j);
                    if (!ja.containsKey(str)) {
                        break;
                    }
                    // The first row seeds the minimum.
                    if (j == 0 || ja.getDoubleValue(str) < v) {
                        v = ja.getDoubleValue(str);
                    }
                }
                ret = ret.replace(temp[i], v + "");
            } else if (str.contains("Avg")) {
                double v = 0;
                str = str.substring(4, str.length() - 1);
                for (int j = 0; j < mValue.size(); j++) {
                    JSONObject ja = mValue.getJSONObject(j);
                    if (!ja.containsKey(str)) {
                        break;
                    }
                    v += ja.getDoubleValue(str);
                }
                // Divides by the full row count, including rows skipped after a stop at a missing
                // field.
                ret = ret.replace(temp[i], v / mValue.size() + "");
            } else if (value.contains("Count(")) {
                ret = ret.replace(value, mValue.size() + "");
            } else {
                ret = ret.replace(str, getDoubleValue(str));
            }
        }
        // Only text that still contains an operator goes through eval_new; a single operand comes
        // back as its value text.
        if (ret.contains("+") || ret.contains("-") || ret.contains("*") || ret.contains("/")) {
            ret = eval_new(ret);
        }
        return ret;
    }

    /**
     * Sets the current object; rendering also calls it for each row, leaving it on the last row
     * drawn.
     */
    public void setValueJSON(JSONObject value) {
        mMainValue = value;
    }

    public void setValueObj(JSONArray value) {
        mValue = value;
    }
}
