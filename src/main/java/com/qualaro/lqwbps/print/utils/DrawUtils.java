/*
 * Renders one template, either onto the inherited canvas or by passing each element to a
 * DrawListener, filling data-bound elements from a JSON map or from a Serializable object.
 * setValueMap and setValueObj choose the source, and the value getters read either map keys or,
 * through reflection, a public get-prefixed getter or a public field. RestView stores the drawn
 * bitmap on the template, and OnDrawCallBack ends with FinishDraw. Both do nothing until a canvas
 * exists.
 */
package com.qualaro.lqwbps.print.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.lqwbps.print.enums.Picture_TYPE;
import com.qualaro.lqwbps.print.model.BaseView;
import com.qualaro.lqwbps.print.model.LabelView;
import com.qualaro.lqwbps.print.model.LineView;
import com.qualaro.lqwbps.print.model.PictureView;
import com.qualaro.lqwbps.print.model.ViewManger;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DrawUtils extends DrawBaseUtils {

    private JSONObject valueMap = null;
    private Serializable valueObj = null;
    /**
     * True reads valueObj through reflection, false reads valueMap; whichever setter ran last
     * decides.
     */
    private boolean isValueObj = false;
    private DrawListener mCallback;

    public DrawUtils(ViewManger mManger) {
        super(mManger);
    }

    public void setOnDrawLintener(DrawListener Callback) {
        mCallback = Callback;
    }

    @Override
    public void RestView() {
        // Elements are drawn at their template coordinates onto the existing canvas; without one
        // nothing is drawn.
        if (canvas == null) {
            return;
        }
        isRestView = true;
        int i;
        for (i = 0; i < mView.size(); i++) {
            BaseView it = mView.get(i);
            System.out.println(it.ID + it.ViewType.name());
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
        }
        isRestView = false;
        // The finished bitmap is kept on the template for later use.
        manger.bitmap = bitmap;
        System.gc();
    }

    public void setValueObj(Serializable Obj) {
        valueObj = Obj;
        isValueObj = true;
    }

    public void setValueMap(JSONObject Map) {
        valueMap = Map;
        isValueObj = false;
    }

    public void AddView(BaseView it) {
        // Adds are ignored while RestView runs, so the list is not changed while it is being
        // walked.
        if (!isRestView) {
            mView.add(it);
        }
    }

    public void OnDrawCallBack() {
        // Needs both a canvas and a listener; otherwise FinishDraw is not called either.
        if (canvas == null || mCallback == null) {
            return;
        }
        for (int i = 0; i < mView.size(); i++) {
            BaseView it = mView.get(i);
            switch (it.ViewType) {
                case Label:
                    LabelView item = (LabelView) it;
                    if (item.IsDBField == 1) {
                        getFunctionTypeValues(item);
                    }
                    mCallback.DrawString(item);
                    break;
                case Circle:
                    mCallback.DrawCircle((LineView) it);
                    break;
                case Line:
                    mCallback.DrawLine((LineView) it);
                    break;
                case Rect:
                    mCallback.DrawRect((LineView) it);
                    break;
                case ImageView:
                    PictureView pic = (PictureView) it;
                    String str = pic.Content;
                    if (pic.Type == Picture_TYPE.BankCode) {
                        if (pic.CreateType == 0) {
                            pic.Content = getValue("Unit");
                        } else {
                            getCodeValue(pic);
                        }
                        mCallback.DrawBankCode(pic.Content, pic.StartX, pic.StartY, pic.Width, pic.Height, pic.Angle.ordinal());
                    } else if (pic.Type == Picture_TYPE.QRCode) {
                        getCodeValue(pic);
                        mCallback.DrawQRCode(pic.Content, pic.StartX, pic.StartY, pic.Width, pic.Height);
                    } else if (pic.Type == Picture_TYPE.Image) {
                        // Content mentioning SIGNPIC in any case loads the image bytes from the
                        // Signpic value; unlike Content, ImageData keeps the loaded bytes after
                        // the call.
                        if (!TextUtils.isEmpty(pic.Content) && pic.Content.toUpperCase().contains("SIGNPIC")) {
                            pic.ImageData = getByteValue("Signpic");
                        }
                        bitmap = getBitmapFromByte(pic.ImageData, pic.Width, pic.Height);
                        mCallback.DrawImage(bitmap, pic.StartX, pic.StartY, pic.Width, pic.Height, pic.Angle.ordinal());
                    }
                    // Restores the template text changed by the barcode lookups.
                    pic.Content = str;
                    break;
            }
        }
        mCallback.FinishDraw();
    }

    @Override
    protected String getValue(String value) {
        String Fun = value;
        // The key is lowercased for the map lookup and the field lookup; the getter uses the key as given.
        value = value.toLowerCase();
        Object o = null;
        // Object mode tries the public getter named get plus the key as given, and if looking it
        // up or calling it throws, the public field named by the lowercased key; if both fail the
        // result is "". Example: Name tries getName(), then field name. Map mode reads only the
        // lowercased key, so map keys must be lowercase to be found.
        if (Fun.equals("Label_Index")) {
            return Label_Index + "";
        }
        if (!isValueObj) {
            o = valueMap.get(value);
        } else {
            try {
                Method m = valueObj.getClass().getMethod("get" + Fun);
                if (m == null) {
                    Field f = valueObj.getClass().getField(value);
                    if (f != null) {
                        o = f.get(valueObj);
                    }
                } else {
                    o = m.invoke(valueObj);
                }
            } catch (Exception ex) {
                try {
                    Field f = valueObj.getClass().getField(value);
                    if (f != null) {
                        o = f.get(valueObj);
                    }
                } catch (Exception e2) {
                    return "";
                }
            }
        }
        return o == null ? "" : o.toString();
    }

    @Override
    protected byte[] getByteValue(String value) {
        // Uses the key as given for map, getter and field alike; the value found must be a byte[],
        // since it is cast directly, and a missing object or failed lookups return null.
        byte[] b = null;
        Object o = null;
        if (!isValueObj) {
            o = valueMap.get(value);
        } else {
            if (valueObj == null) {
                return b;
            }
            try {
                Method m = valueObj.getClass().getMethod("get" + value);
                if (m != null) {
                    o = m.invoke(valueObj);
                } else {
                    Field f = valueObj.getClass().getField(value);
                    if (f != null) {
                        o = f.get(valueObj);
                    }
                }
            } catch (Exception ex) {
                try {
                    Field f = valueObj.getClass().getField(value);
                    if (f != null) {
                        o = f.get(valueObj);
                    }
                } catch (Exception e2) {
                    return b;
                }
            }
        }
        if (o != null) {
            b = (byte[]) o;
        }
        return b;
    }

    @Override
    protected String getDoubleValue(String value2) {
        // Same lookup with the key unchanged; a missing, null or empty value becomes "0".
        if (value2.equals("Label_Index")) {
            return Label_Index + "";
        }
        Object o = null;
        String value = value2;
        if (!isValueObj) {
            o = valueMap.get(value);
        } else {
            if (valueObj == null) {
                return "0";
            }

            try {
                Method m = valueObj.getClass().getMethod("get" + value);
                if (m == null) {
                    Field f = valueObj.getClass().getField(value);
                    if (f != null) {
                        o = f.get(valueObj);
                    }
                } else {
                    o = m.invoke(valueObj);
                }
            } catch (Exception ex) {
                try {
                    Field f = valueObj.getClass().getField(value);
                    if (f != null) {
                        o = f.get(valueObj);
                    }
                } catch (Exception e2) {
                    return "0";
                }
            }
        }
        String value3 = "0";
        if (o == null) {
            value3 = "0";
        } else {
            value3 = o.toString();
        }
        if (TextUtils.isEmpty(value3)) {
            value3 = "0";
        }
        return value3 + "";

    }

    @Override
    protected String getStatisticsValue(String value) {
        // Rebuilds the expression piece by piece: pos marks the end of the last operand, so
        // operators between operands are copied unchanged, numeric literals are kept and every
        // other operand is replaced by its value. Example: Price*Qty+1 with Price 2.5 and Qty 4
        // becomes 2.5*4+1 before eval_new.
        String[] temp = value.split("\\+|\\-|\\*|\\/");
        int l = temp.length;
        StringBuilder sb = new StringBuilder();
        int pos = 0;
        for (int i = 0; i < l; i++) {
            String str = temp[i];
            // Searching from pos finds this operand's own place even when the same text appears
            // earlier in the expression.
            int start = value.indexOf(str, pos);
            sb.append(value, pos, start);
            // Empty operands, such as the one before a leading minus sign, are copied as they are.
            if (str.isEmpty() || str.trim().matches("\\d+(\\.\\d+)?")) {
                sb.append(str);
            } else {
                sb.append(getDoubleValue(str));
            }
            pos = start + str.length();
        }
        // Copies any text after the last operand.
        sb.append(value.substring(pos));
        String ret = sb.toString();
        if (ret.contains("+") || ret.contains("-") || ret.contains("*") || ret.contains("/")) {
            ret = eval_new(ret);
        }

        return ret;
    }
}
