/*
 * A modal dialog for confirming a truck load. It lists the goods through TruckLoadAdapter and lets
 * the user set weight and volume, either by typing or with plus and minus buttons. On OK it passes
 * the goods fields and both values to the registered listener, then closes. The dialog hands
 * itself to the adapter, so the adapter can write a total into the quantity label through setheji.
 */
package com.qualaro.lqwbps.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.adapter.order.TruckLoadAdapter;
import com.qualaro.lqwbps.entity.DetailOrder;
import com.qualaro.lqwbps.entity.GoodsEntity;

import java.util.ArrayList;
import java.util.List;

public class TruckLoadingDialog extends Dialog implements android.view.View.OnClickListener {
    private Context mContext;
    private DetailOrder mOrder;

    private ListView lv;
    private EditText tb_w;
    private EditText tb_v;
    private ImageView iv_tyd_reduce;
    private ImageView iv_tyd_add;
    private ImageView iv_v_reduce;
    private ImageView iv_v_add;
    private TextView tv_hj_qty;
    private TextView labCacel;
    private TextView labOK;

    private TruckLoadAdapter adapter;
    private onTruckListener Listener;
    /**
     * The constructor replaces this empty list with the caller's list. The dialog and adapter then
     * share that same list object, so OK reads whatever it holds at click time.
     */
    private List<GoodsEntity> mdata=new ArrayList<GoodsEntity>();

    public interface onTruckListener {
        /**
         * The first three arguments list the goods in the same order, each entry followed by "@".
         * The last two are the raw weight and volume text.
         */
        void onTruckOKListener(String pdts, String units, String quantitys, String w, String v);
    }

    public void setOnTruckListener(onTruckListener Listener) {
        this.Listener = Listener;
    }

    public TruckLoadingDialog(Context context, List<GoodsEntity> goodsEntities, DetailOrder order) {
        this(context, goodsEntities, order, R.style.ShareDialog);
    }

    public TruckLoadingDialog(Context context, List<GoodsEntity> goodsEntities, DetailOrder order, int theme) {
        super(context, theme);
        this.mContext = context;
        this.mdata=goodsEntities;
        this.mOrder=order;
        // This must come before InitUI, because findViewById looks up views in this layout and
        // would return null without it.
        setContentView(R.layout.layout_truck_loading_dialog);
        InitUI();
    }

    private void InitUI() {
        // Tapping outside the window does not close the dialog, so Cancel or OK is the way out.
        this.setCanceledOnTouchOutside(false);
        this.getWindow().setGravity(Gravity.CENTER);
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        this.getWindow().setWindowAnimations(R.style.PopupAnimation);
        iv_tyd_reduce = (ImageView) this.findViewById(R.id.iv_tyd_reduce);
        iv_tyd_add = (ImageView) this.findViewById(R.id.iv_tyd_add);
        iv_v_reduce = (ImageView) this.findViewById(R.id.iv_v_reduce);
        iv_v_add = (ImageView) this.findViewById(R.id.iv_v_add);
        tb_w= (EditText) this.findViewById(R.id.tb_w);
        tb_v= (EditText) this.findViewById(R.id.tb_v);
        tv_hj_qty = (TextView) this.findViewById(R.id.tv_hj_qty);
        labCacel = (TextView) this.findViewById(R.id.labCacel);
        labOK = (TextView) this.findViewById(R.id.labOK);
        lv = (ListView) this.findViewById(R.id.lv);

        iv_tyd_reduce.setOnClickListener(this);
        iv_tyd_add.setOnClickListener(this);
        iv_v_reduce.setOnClickListener(this);
        iv_v_add.setOnClickListener(this);
        labCacel.setOnClickListener(this);
        labOK.setOnClickListener(this);

        // With no order, the weight and volume fields keep the text the layout gives them.
        if(mOrder!=null){
            tb_w.setText( mOrder.getWeight().equals("0")?"0":mOrder.getWeight());
            tb_v.setText(mOrder.getVolumn().equals("0")?"0":mOrder.getVolumn());
        }
        InitListView();
    }

    private void InitListView(){
        // The adapter gets the dialog itself, which lets it call setheji.
        adapter = new TruckLoadAdapter(this,mContext,mdata);
        lv.setAdapter(adapter);
    }

    /**
     * Public so code holding the dialog can show a total. The argument is written as given.
     */
    public void setheji(String sum){
        tv_hj_qty.setText(""+sum);
        Log.e("dailog", "setheji: "+mdata );
    }

    @Override
    public void onClick(View v) {
        if (v == iv_tyd_reduce) {
            // parseDouble throws NumberFormatException on empty or non-numeric text. The value is
            // written back as a double, so "3" becomes "2.0". Math.max stops it going below zero,
            // so 0.4 becomes 0.0.
            double a=Double.parseDouble(tb_w.getText().toString());
            if(a>0) {
                a = Math.max(0, a - 1);
                tb_w.setText("" + a);
            }
        } else if (v == iv_tyd_add) {
            // No upper bound applies; for example "5" becomes "6.0".
            double a=Double.parseDouble(tb_w.getText().toString());
            a+=1;
            tb_w.setText(""+a);
        } else if (v == iv_v_reduce) {
            double b=Double.parseDouble(tb_v.getText().toString());
            if(b>0) {
                b = Math.max(0, b - 1);
                tb_v.setText("" + b);
            }
        } else if (v == iv_v_add) {
            double b=Double.parseDouble(tb_v.getText().toString());
            b+=1;
            tb_v.setText(""+b);
        } else if (v == labCacel) {
            this.dismiss();

        } else if (v == labOK) {
            String str_product = "";
            String str_packages = "";
            String str_qty = "";
            String weight=tb_w.getText().toString();
            String volume=tb_v.getText().toString();
            // Join each goods field with "@" as separator
            for (GoodsEntity e:mdata) {
                // Two goods A and B give "A@B@". An empty list gives three empty strings.
                str_product+=e.getProduct()+"@";
                str_qty+=e.getQty()+"@";
                str_packages+=e.getPackages()+"@";
            }
            // With no listener set, OK only closes the dialog.
            if (Listener != null) {
                Listener.onTruckOKListener(str_product, str_packages,str_qty,weight,volume);
            }
            this.dismiss();
        }
    }

}
