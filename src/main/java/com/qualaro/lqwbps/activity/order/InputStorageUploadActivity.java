/*
 * Collects photos for an order into a grid, uploads them, then records the order as signed off
 * with the image paths the server returns. initData reads the order and options from the launching
 * Intent and seeds mImagePaths with a placeholder "add" tile, which the adapter bound in initView
 * displays. Tapping the placeholder opens a picker popup, and onActivityResult swaps the
 * placeholder for the returned images. The submit button uploads every non-placeholder path; on
 * success postDataWhenFileResult_Single sends the sign-off request, and a confirmed result reaches
 * OnRefreshData through loadingHelper, which returns RESULT_OK and closes the screen.
 */
package com.qualaro.lqwbps.activity.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.request.CompanyProcRequest;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.adapter.order.ImageUploadAdapter;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.entity.DetailOrder;
import com.qualaro.lqwbps.entity.ImagePath;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.LoadingHelper;
import com.qualaro.lqwbps.utils.PrinterUtils2;
import com.qualaro.lqwbps.utils.ToastUtils;
import com.qualaro.lqwbps.widget.MyPopWindow;
import com.qualaro.lqwbps.widget.SelectPicPopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 拍照上传
 */
public class InputStorageUploadActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoadingHelper.RefreshListener {
	/**
	 * Tag for the log line written in initData.
	 */
	private static final String TAG = "UploadActivity";
	private SelectPicPopupWindow menuWindow;
	private Button btnTj;
	private ImageUploadAdapter mImageUploadAdapter;
	/**
	 * Grid model: real images first, then at most one placeholder entry (isdef true, empty path)
	 * at the end. onActivityResult removes the last element on the assumption that it is this
	 * placeholder.
	 */
	public List<ImagePath> mImagePaths = new ArrayList<ImagePath>();
	/**
	 * Target file of the current camera shot. It is set when the placeholder is tapped so
	 * onActivityResult can decode the photo from the same path that was given to the popup.
	 */
	private String mPhotoPath;
	/**
	 * Progress dialog shared by the upload and sign-off tasks; each onResult dismisses whichever
	 * one is currently shown.
	 */
	private ProgressDialog mPro;
	private LoadingHelper loadingHelper;
	private DetailOrder mDetailOrder;
	private GridView gvImage;
	private ArrayList<DetailOrder> mOrderList = new ArrayList<>();
	private EditText edName;
	private EditText edIdCode;
	private String mType = "";
	private String ordertype = "";
	/**
	 * Upper bound on grid entries. It only decides whether a new placeholder is appended after
	 * images are added; initData can raise it to 10.
	 */
	private int maxPicNum = 5;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_input_storage_upload;
	}

	/**
	 * Reads the order data from the Intent and sets the picture limit before adding the first
	 * placeholder. Any exception is printed and swallowed, so a missing extra leaves the field at
	 * its default or null.
	 */
	@Override
	protected void initData() {
		try {
			String tmsCodeStr = AppConfig.getString3(this, "CURRENT_COMPANYID_KEY");
			// Only this stored company id gets 10 slots; every other value, including an empty
			// one, gets 5.
			if (!TextUtils.isEmpty(tmsCodeStr) && tmsCodeStr.equals("57187")) {
				maxPicNum = 10;
			} else {
				maxPicNum = 5;
			}
			mType = getIntent().getStringExtra("mType");
			ordertype = getIntent().getStringExtra("ordertype");
			mDetailOrder = (DetailOrder) getIntent().getSerializableExtra(
					"detailOrder");
			mOrderList = (ArrayList<DetailOrder>) getIntent()
					.getSerializableExtra("mOrderList");
			Log.e(TAG, "UploadActivity initData");
			AddDefPic();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds the views and wires the adapter to the same mImagePaths list that initData and
	 * onActivityResult modify, so notifyDataSetChanged shows their changes.
	 */
	@Override
	protected void initView() {
		try {
			edName = (EditText) obtainView(R.id.edName);
			edIdCode = (EditText) obtainView(R.id.edIdCode);
			gvImage = (GridView) obtainView(R.id.gvImage);
			btnTj = (Button) obtainView(R.id.btnTj);
			loadingHelper = new LoadingHelper(this);
			loadingHelper.setRefreshListener(this);

			mImageUploadAdapter = new ImageUploadAdapter(this, mImagePaths);
			gvImage.setAdapter(mImageUploadAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initListener() {
		try {
			setCenterTitle("入库上传");
			setLeftTitleImage(R.mipmap.back);
			setLeftTitleImageClick(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			btnTj.setOnClickListener(this);
			gvImage.setOnItemClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends the placeholder tile whose isdef flag marks it as the add button rather than a real
	 * image.
	 */
	public void AddDefPic() {
		ImagePath mImagePath0 = new ImagePath();
		mImagePath0.setPath("");
		mImagePath0.setIsdef(true);
		mImagePaths.add(mImagePath0);
	}

	@Override
	public void onClick(View v) {
		if (v == btnTj) {
			upLoadSingleDataAndImage();
		}
	}

	/**
	 * A placeholder tap starts image capture or selection; a tap on a real image opens it full
	 * size in PhotoBigActivity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mImagePaths.get(position).getIsdef()) {
			// Builds a timestamped name such as 240101123000wb.jpg. Two taps within the same
			// second produce the same name.
			SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
			Date date = new Date();
			String time = format.format(date);
			String fileName = time + "wb.jpg";
			mPhotoPath = Environment.getExternalStorageDirectory() + "/wbPhoto/"
					+ fileName;
			MyPopWindow mPopWindow = new MyPopWindow(this, view, mImagePaths, fileName);
			mPopWindow.builder();
		} else {
			try {
				Intent photoIntent = new Intent(this, PhotoBigActivity.class);
				photoIntent.putExtra("img_path", mImagePaths.get(position).getPath());
				startActivity(photoIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Request 0 is the camera result and request 1 the gallery result, which reports success with
	 * result code 2 rather than RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (requestCode == 0) {
				// 拍照返回
				if (resultCode == RESULT_OK) {
					ToastUtils.show(this, "已经拍照");
					// Drops the trailing placeholder before appending, so the new image takes its
					// place in the grid.
					mImagePaths.remove(mImagePaths.size() - 1);
					Bitmap bitmap = PrinterUtils2.decodeScaledBitmap(mPhotoPath);
					ImagePath mImagePath3 = new ImagePath();
					mImagePath3.setIsdef(false);
					mImagePath3.setPath(mPhotoPath);
					mImagePath3.setBitmap(bitmap);
					mImagePaths.add(mImagePath3);
					// Re-adds the placeholder only while there is room. With maxPicNum 5 and four
					// photos plus the placeholder, removing the placeholder leaves 4, the new
					// photo makes 5, and 5 < 5 is false, so the grid shows no add tile.
					if (mImagePaths.size() < maxPicNum) {
						AddDefPic();
					}
					mImageUploadAdapter.notifyDataSetChanged();
				} else if (resultCode == RESULT_CANCELED) {
					ToastUtils.show(this, "没有拍照");
				}
			} else if (requestCode == 1) {
				// 相册选择返回
				if (resultCode == 2) {
					if (data != null) {
						ArrayList<String> imageList = (ArrayList<String>) data
								.getSerializableExtra("imageList");
						if (imageList.size() > 0) {
							ToastUtils.show(this, "已经选照片");
							// Same placeholder swap as the camera branch, but every selected path
							// is appended before the limit check.
							mImagePaths.remove(mImagePaths.size() - 1);
							for (String path : imageList) {
								Bitmap bitmap = PrinterUtils2.decodeScaledBitmap(path);
								ImagePath mImagePath3 = new ImagePath();
								mImagePath3.setIsdef(false);
								mImagePath3.setPath(path);
								mImagePath3.setBitmap(bitmap);
								mImagePaths.add(mImagePath3);
							}
							if (mImagePaths.size() < maxPicNum) {
								AddDefPic();
							}
							mImageUploadAdapter.notifyDataSetChanged();
						} else {
							ToastUtils.show(this, "没有选照片");
						}
					}
				} else if (resultCode == RESULT_CANCELED) {
					ToastUtils.show(this, "没有选照片");
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Gathers the paths of all real images, skipping the placeholder, and hands them to the upload
	 * task. A successful result passes msg on as the image path string for the sign-off request.
	 */
	public void upLoadSingleDataAndImage() {
		List<String> imgPath = new ArrayList<String>();
		for (int j = 0; j < mImagePaths.size(); j++) {
			if (!mImagePaths.get(j).getIsdef()) {
				imgPath.add(mImagePaths.get(j).getPath());
			}
		}
		new HttpRequestTask<String>(imgPath, WbApplication.getUserEntity().getTmscode()) {
			@Override
			public void onStart() {
				mPro = ProgressDialog.show(InputStorageUploadActivity.this, "",
						"正在上传中...", true, false);
			}

			@Override
			public void onResult(List<String> result, String msg, boolean rs) {
				if (mPro != null) {
					mPro.dismiss();
				}
				if (rs) {
					postDataWhenFileResult_Single(msg);
				} else {
					ToastUtils.show(InputStorageUploadActivity.this.getApplicationContext(), msg);
				}
			}
		};
	}

	/**
	 * Completion callback from loadingHelper. Code 2 comes from the single-order sign-off and code
	 * 4 from the multi-order one; both return the launching Intent with RESULT_OK and close.
	 */
	@Override
	public void OnRefreshData(int position) {
		switch (position) {
			case 2:
				setResult(RESULT_OK, getIntent());
				finish();
				break;
			case 4:
				setResult(RESULT_OK, getIntent());
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 多件货物签收
	 * @param msg
	 */
	private void postDataWhenFileResult_ALL(String msg) {
		//图片路径 @
		if (TextUtils.isEmpty(msg)) {
			// An empty path string is replaced with "@", which Java's split turns into an empty
			// array, so gidstr falls to the single "@" branch below.
			msg = "@";
		}
		//获取图片路径数量
		String[] split = msg.split("@");
		StringBuilder gids = new StringBuilder();
		if (null != split && split.length > 0) {
			for (int i = 0; i < split.length; i++) {
				gids.append(UUID.randomUUID().toString()).append("@");
			}
		} else {
			gids.append("@");
		}
		//orderid 多件运单时存入 分开
		StringBuilder orderInfoIds = new StringBuilder();
		for (int i = 0; i < mOrderList.size(); i++) {
			orderInfoIds.append(mOrderList.get(i).getGid()).append("@");
		}

		String url = "";
		// Two request formats. The isIstms form needs a company id, taken first from stored config
		// and otherwise from the user's tmscode, and is serialized with toJsonString. The other
		// form uses ProcRequest with "Modify" and toJson.
		if (userEntity.isIstms()) {
			CompanyProcRequest request;
			if (!TextUtils.isEmpty(AppConfig.getString3(InputStorageUploadActivity.this, "CURRENT_COMPANYID_KEY"))) {
				request = new CompanyProcRequest(AppConfig.getString3(InputStorageUploadActivity.this, "CURRENT_COMPANYID_KEY"), "USP_UPDATE_ORDERSIGN_APP_PL");
			} else if (!TextUtils.isEmpty(WbApplication.getUserEntity().getTmscode())) {
				request = new CompanyProcRequest(WbApplication.getUserEntity().getTmscode(), "USP_UPDATE_ORDERSIGN_APP_PL");
			} else {
				ToastUtils.show(InputStorageUploadActivity.this, "企业ID不存在！");
				// Without any company id no request is sent, and the progress dialog is never
				// shown.
				return;
			}
			request.addParam("orderid", mDetailOrder.getMainid());
			request.addParam("orderinfoid", orderInfoIds.toString());//orderid 多件运单时存入 分开
			request.addParam("userid", WbApplication.getUserEntity().getUserid());
			request.addParam("lng", mDetailOrder.getBlng());
			request.addParam("lat", mDetailOrder.getBlat());
			request.addParam("qsman", edName.getText().toString().trim());
			request.addParam("qsmancode", edIdCode.getText().toString().trim() + "");
			request.addParam("imagepath", msg);//图片路径 @
			request.addParam("gidstr", gids.toString());
			request.addParam("username", WbApplication.getUserEntity().getUsername());
			request.addParam("usermb", WbApplication.getUserEntity().getUsermb());
			url = request.toJsonString();
		} else {
			ProcRequest request = new ProcRequest("Modify", "USP_UPDATE_ORDERSIGN_APP_PL");
			request.addParam("orderid", mDetailOrder.getMainid());
			request.addParam("orderinfoid", orderInfoIds.toString());//orderid 多件运单时存入 分开
			request.addParam("userid", WbApplication.getUserEntity().getUserid());
			request.addParam("lng", mDetailOrder.getBlng());
			request.addParam("lat", mDetailOrder.getBlat());
			request.addParam("qsman", edName.getText().toString().trim());
			request.addParam("qsmancode", edIdCode.getText().toString().trim() + "");
			request.addParam("imagepath", msg);//图片路径 @
			request.addParam("gidstr", gids.toString());
			url = request.toJson();
		}

		new HttpRequestTask<String>(url, userEntity.isIstms()) {

			@Override
			public void onStart() {
				mPro = ProgressDialog.show(InputStorageUploadActivity.this, "", "正在签收...", true,
						false);
			}

			// Success requires num == 1. In the isIstms form, num is read from the first object of
			// a JSON array; in the other form, the reply must be exactly "保存成功". Any other reply
			// is silently ignored, and a parse failure shows msg through loadingHelper.
			@Override
			public void onResult(List<String> result, String msg, boolean rs) {
				try {
					if (mPro != null) {
						mPro.dismiss();
					}
					if (rs) {
						int num = 0;
						if (InputStorageUploadActivity.this.userEntity.isIstms()) {
							JSONArray jsonArray = JSONArray.parseArray(msg);
							JSONObject jsonObject = (JSONObject) jsonArray.get(0);
							num = jsonObject.getInteger("num");
						} else {
							if (msg.equals("保存成功")) {
								num = 1;
							}
						}
						if (num == 1) {
							ToastUtils.show(InputStorageUploadActivity.this, "提交成功");
							loadingHelper.notifyRefresh(4);
						}
					} else {
						ToastUtils.show(InputStorageUploadActivity.this.getApplicationContext(), msg);
					}
				} catch (Exception e) {
					loadingHelper.showError(msg);
				}
			}
		};
	}

	/**
	 * 单件货物签收
	 * @param msg
	 */
	private void postDataWhenFileResult_Single(String msg) {
		//图片路径 @
		if (TextUtils.isEmpty(msg)) {
			msg = "@";
		}
		//获取图片路径数量
		String[] split = msg.split("@");
		StringBuilder gids = new StringBuilder();
		if (null != split && split.length > 0) {
			for (int i = 0; i < split.length; i++) {
				gids.append(UUID.randomUUID().toString()).append("@");
			}
		} else {
			gids.append("@");
		}
		String url = "";
		if (userEntity.isIstms()) {
			CompanyProcRequest request;
			if (!TextUtils.isEmpty(AppConfig.getString3(InputStorageUploadActivity.this, "CURRENT_COMPANYID_KEY"))) {
				request = new CompanyProcRequest(AppConfig.getString3(InputStorageUploadActivity.this, "CURRENT_COMPANYID_KEY"), "USP_UPDATE_ORDERSIGN_APP");
			} else if (!TextUtils.isEmpty(WbApplication.getUserEntity().getTmscode())) {
				request = new CompanyProcRequest(WbApplication.getUserEntity().getTmscode(), "USP_UPDATE_ORDERSIGN_APP");
			} else {
				ToastUtils.show(InputStorageUploadActivity.this, "企业ID不存在！");
				return;
			}
			request.addParam("orderid", mDetailOrder.getMainid());
			request.addParam("orderinfoid", mDetailOrder.getGid());
			request.addParam("userid", WbApplication.getUserEntity().getUserid());
			request.addParam("lng", mDetailOrder.getBlng());
			request.addParam("lat", mDetailOrder.getBlat());
			request.addParam("qsman", "");
			request.addParam("qsmancode", "");
			request.addParam("imagepath", msg);
			request.addParam("gidstr", gids.toString());
			request.addParam("ordertype", ordertype);
			request.addParam("username", WbApplication.getUserEntity().getUsername());
			request.addParam("vehicleno", WbApplication.getUserEntity().getVehicleno());
			url = request.toJsonString();
		} else {
			ProcRequest request = new ProcRequest("Modify", "USP_UPDATE_ORDERSIGN_APP");
			request.addParam("orderid", mDetailOrder.getMainid());
			request.addParam("orderinfoid", mDetailOrder.getGid());
			request.addParam("userid", WbApplication.getUserEntity().getUserid());
			request.addParam("lng", mDetailOrder.getBlng());
			request.addParam("lat", mDetailOrder.getBlat());
			request.addParam("qsman", "");
			request.addParam("qsmancode", "");
			request.addParam("imagepath", msg);
			request.addParam("gidstr", gids.toString());
			request.addParam("ordertype", ordertype);
			request.addParam("username", WbApplication.getUserEntity().getUsername());
			request.addParam("vehicleno", WbApplication.getUserEntity().getVehicleno());
			url = request.toJson();
		}
		new HttpRequestTask<String>(url, userEntity.isIstms()) {

			@Override
			public void onStart() {
				mPro = ProgressDialog.show(InputStorageUploadActivity.this, "", "正在签收...", true,
						false);
			}

			@Override
			public void onResult(List<String> result, String msg, boolean rs) {
				try {
					if (mPro != null) {
						mPro.dismiss();
					}
					if (rs) {
						int num = 0;
						if (InputStorageUploadActivity.this.userEntity.isIstms()) {
							JSONArray jsonArray = JSONArray.parseArray(msg);
							JSONObject jsonObject = (JSONObject) jsonArray.get(0);
							num = jsonObject.getInteger("num");
						} else {
							if (msg.equals("保存成功")) {
								num = 1;
							}
						}
						// notifyRefresh(2) leads to OnRefreshData, which finishes the activity
						// with RESULT_OK.
						if (num == 1) {
							ToastUtils.show(InputStorageUploadActivity.this, "提交成功");
							loadingHelper.notifyRefresh(2);
						}
					} else {
						ToastUtils.show(InputStorageUploadActivity.this.getApplicationContext(), msg);
					}
				} catch (Exception e) {
					loadingHelper.showError(msg);
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes anything loadingHelper still has on screen so nothing outlives the activity.
		loadingHelper.dismissAll();
	}
}
