/*
 * Robolectric tests of the printing rules, with no app UI involved: Chinese number and amount
 * wording, and how label templates are filled from order data. DrawUtils gets an order map and a
 * label index, then RestView fills each added LabelView's Content from a field, a formula or the
 * index. DrawTableUtils does the same for a header, reading statistics over a JSON array of rows.
 */
package com.qualaro.lqwbps.print;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.lqwbps.print.enums.Formula_TYPE;
import com.qualaro.lqwbps.print.model.LabelView;
import com.qualaro.lqwbps.print.model.ViewManger;
import com.qualaro.lqwbps.print.utils.DrawTableUtils;
import com.qualaro.lqwbps.print.utils.DrawUtils;
import com.qualaro.lqwbps.print.utils.MoneyUtil;
import com.qualaro.lqwbps.print.utils.NumUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrintRulesTest {

    @Test
    public void amountsAreWrittenInChineseCapitals() {
        assertEquals("壹佰贰拾叁元肆角伍分", MoneyUtil.toChinese("123.45"));
        // Zeros between 壹万 and 伍 collapse into a single 零, and the whole-yuan amount ends in 整.
        assertEquals("壹万零伍元整", MoneyUtil.toChinese("10005"));
        assertEquals("壹拾万元整", MoneyUtil.toChinese("100000"));
        // A zero jiao digit is written as 零 before the fen.
        assertEquals("伍元零陆分", MoneyUtil.toChinese("5.06"));
        assertEquals("零元整", MoneyUtil.toChinese("0"));
    }

    @Test
    public void numbersAreWrittenInChineseLowerCase() {
        assertEquals("一百二十三", NumUtils.toChineseLower("123"));
        // Lower-case 15 starts with 十, with no leading 一, unlike the capitals where 100000 gives
        // 壹拾万.
        assertEquals("十五", NumUtils.toChineseLower("15"));
        assertEquals("一千零五", NumUtils.toChineseLower("1005"));
        assertEquals("二万零一十", NumUtils.toChineseLower("20010"));
        assertEquals("十二点五", NumUtils.toChineseLower("12.5"));
    }

    /**
     * Builds a bare Label view with a text size, as the template tests need.
     */
    private static LabelView label() {
        LabelView view = new LabelView();
        view.ViewType = com.qualaro.lqwbps.print.enums.View_TYPE.Label;
        view.TextSize = 20;
        return view;
    }

    @Test
    public void templateFieldsFormulasAndLabelIndexAreFilledFromTheOrder() {
        ViewManger template = new ViewManger();
        template.Width = 100;
        template.Height = 50;
        DrawUtils draw = new DrawUtils(template);
        JSONObject order = new JSONObject();
        order.put("accarrived", "50");
        order.put("accdaishou", "12.5");
        order.put("unit", "YD0001");
        draw.setValueMap(order);
        draw.setLabel_Index(3);

        // Formula results are printed without a trailing .0 when whole: (10-3)*2/2 gives 7.
        assertEquals("62.5", draw.eval_new("50+12.5"));
        assertEquals("7", draw.eval_new("(10-3)*2/2"));

        LabelView sum = label();
        sum.IsDBField = 1;
        sum.FunctionType = Formula_TYPE.函数;
        // The part before & adds the order values 50 and 12.5, giving 62.5.
        sum.DBFieldName = "accarrived+accdaishou&accarrived|accdaishou";
        LabelView index = label();
        index.IsDBField = 1;
        index.DBFieldName = "Label_Index";
        LabelView unit = label();
        unit.IsDBField = 1;
        // The field name Unit is filled from the order key unit, which differs only in case.
        unit.DBFieldName = "Unit";
        draw.AddView(sum);
        draw.AddView(index);
        draw.AddView(unit);
        // RestView is what writes Content for every view added above; before it, none of the three
        // hold a value.
        draw.RestView();
        assertEquals("62.5", sum.Content);
        assertEquals("3", index.Content);
        assertEquals("YD0001", unit.Content);
    }

    @Test
    public void listStatisticsTakeTheLargestAndSmallestRowValue() {
        ViewManger header = new ViewManger();
        header.Width = 100;
        header.Height = 50;
        ViewManger table = new ViewManger();
        table.Width = 100;
        table.Height = 20;
        DrawTableUtils draw = new DrawTableUtils(header, table, null);
        JSONArray rows = JSON.parseArray("[{\"Qty\":3},{\"Qty\":7},{\"Qty\":5}]");
        // The first row is set as the current value, but the statistics read the whole array given
        // to setValueObj.
        draw.setValueJSON(rows.getJSONObject(0));
        draw.setValueObj(rows);
        LabelView max = label();
        max.IsDBField = 1;
        max.FunctionType = Formula_TYPE.统计内容;
        max.DBFieldName = "[Max(Qty)]";
        LabelView min = label();
        min.IsDBField = 1;
        min.FunctionType = Formula_TYPE.统计内容;
        min.DBFieldName = "[Min(Qty)]";
        header.mView.add(max);
        header.mView.add(min);
        draw.RestView();
        // Over Qty values 3, 7 and 5 the statistics give 7 and 3, formatted as decimals.
        assertEquals("7.0", max.Content);
        assertEquals("3.0", min.Content);
    }
}
