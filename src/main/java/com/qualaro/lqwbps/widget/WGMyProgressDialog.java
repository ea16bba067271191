/*
 * Keeps one app-wide loading dialog in a static field and shows a spinning image with a line of
 * text in it. Both show overloads go through creatDialog, which rebuilds the content on each call.
 * It reuses the existing dialog when that dialog belongs to the same context and replaces it
 * otherwise. close cancels the dialog and clears the field, and isShow reports whether one is on
 * screen. The back key is routed to close as well, so it also clears the field.
 */
package com.qualaro.lqwbps.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.lqwbps.R;

public class WGMyProgressDialog {
	/**
	 * Null before the first show and after close.
	 */
	public static Dialog loadingDialog = null;

	public static void show(Context context, boolean cancelable,
                            boolean horizontal) {
		// An empty text keeps the default waiting label.
		creatDialog(context, "", cancelable, horizontal);
	}
	public static boolean isShow(){
		return loadingDialog != null && loadingDialog.isShowing();
	}

	public static void show(Context context, String showText,
                            boolean cancelable, boolean horizontal) {
		creatDialog(context, showText, cancelable, horizontal);
	}

	public static void close() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}

	/**
	 * 创建加载Dialog
	 */
	private static void creatDialog(Context context, String showText,
                                    boolean cancelable, boolean horizontal) {

		/**
		 * 设置控件布局参数
		 */
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout popView = new LinearLayout(context);
		/* 设置控件间的间距 */
		if (horizontal) {
			popView.setOrientation(LinearLayout.HORIZONTAL);
			// Margins are raw pixels, not scaled by density. In a row the image gets 35 px on its
			// left, and the text gets 10 px on its left and 35 px on its right.
			lp1.setMargins(10, 0, 35, 0);
			lp2.setMargins(35, 25, 0, 25);
		} else {
			popView.setOrientation(LinearLayout.VERTICAL);
			lp1.setMargins(10, 5, 10, 15);
			lp2.setMargins(35, 25, 35, 0);
		}
		popView.setGravity(Gravity.CENTER);

		ImageView image_animation = new ImageView(context);
		image_animation.setImageResource(R.mipmap.publicloading);
		TextView loadingTv = new TextView(context);
		loadingTv.setTextColor(context.getResources().getColor(R.color.white));
		loadingTv.setTextSize(18);
		loadingTv.setText("请稍候...");
		/* 给ImageView控件添加旋转动画 */
		Animation operatingAnim = AnimationUtils.loadAnimation(context,
				R.anim.loading_animation);
		image_animation.startAnimation(operatingAnim);
		if (showText != null && !"".equals(showText)) {
			loadingTv.setText(showText);
		}

		// An existing dialog is reused only for the screen it was created with: its content is
		// replaced. For another screen, or after close clears the field, a fresh one is built.
		if (loadingDialog != null && loadingDialog.getOwnerActivity() != context) {
			Activity owner = loadingDialog.getOwnerActivity();
			if (loadingDialog.isShowing() && owner != null && !owner.isFinishing()) {
				loadingDialog.cancel();
			}
			loadingDialog = null;
		}
		if (loadingDialog == null) {
			loadingDialog = new Dialog(context, R.style.loading_dialog);
			// Only an Activity context is recorded as owner. With any other context
			// getOwnerActivity stays null, so the comparison above differs on every call and a new
			// dialog is built each time.
			if (context instanceof Activity) {
				loadingDialog.setOwnerActivity((Activity) context);
			}
		}
		// Also applied on reuse, so each call's flag replaces the previous one.
		loadingDialog.setCancelable(cancelable);

		/*
		 * 将加载图片和加载文字添加到布局中
		 */
		popView.addView(image_animation, lp2);
		popView.addView(loadingTv, lp1);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		/*
		 * 将包含图片和加载文字的布局添加到dialog
		 */
		loadingDialog.setContentView(popView, lp3);
		/**
		 * 对返回键进行监听
		 */
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
				// Back is handled here even when the dialog is not cancelable, and it goes through
				// close so the shared field is cleared.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					close();
					return true;
				} else {
					return false;
				}
			}
		});
		loadingDialog.show();
	}
}
