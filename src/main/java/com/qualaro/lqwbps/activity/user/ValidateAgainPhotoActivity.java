/*
 * Lets a user re-submit identity, driving, travel, operation and insurance card numbers, expiry
 * dates and photos, and saves them together with vehicle details passed in through the launching
 * Intent. initData loads the Intent extras and a map of card images keyed by card name.
 * initListener pre-fills fields from userEntity and shows the stored images. Tapping an image
 * opens a popup to take or pick a photo, and doPhoto writes the local file path into that image's
 * map entry. Submit uploads the changed images one at a time, then PostData sends one
 * stored-procedure request and, on success, updates and saves the user.
 */
package com.qualaro.lqwbps.activity.user;

import com.qualaro.lqwbps.request.RequestConfig;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.entity.ImagePathEntity;
import com.qualaro.lqwbps.utils.ToastUtils;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.BitmapUtil;
import com.qualaro.lqwbps.widget.SelectPicPopupWindow;
import com.qualaro.lqwbps.widget.UIDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.UUID;

public class ValidateAgainPhotoActivity extends BaseActivity implements OnClickListener {

	/**
	 * Request codes for startActivityForResult. onActivityResult sends both to doPhoto, which
	 * reads the result Intent only for the pick code; the camera case relies on photoUri instead.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

	private ImageView ivIdentityCard;
	private ImageView ivDrivingCard;
	private ImageView ivTravelCard;
	private ImageView ivOperationCard;
	private ImageView ivSafeCard;
	private EditText etIdentityCard;
	private EditText etDrivingCard;
	private EditText etTravelCard;
	private EditText etOperationCard;
	private EditText etSafeCard;
	private EditText etIdentityCardTimeOut;
	private EditText etDrivingCardTimeOut;
	private EditText etTravelCardTimeOut;
	private EditText etOperationCardTimeOut;
	private EditText etSafeCardTimeOut;
	private Button btnSubmit;
	
	private TextView tvIdCode;
	private TextView tvDrive;
	private TextView tvTravel;
	private TextView tvOperator;
	private TextView tvSafeCard;

	/**
	 * Set by photoListener before the popup opens and read by doPhoto when the result arrives, so
	 * its tag decides which mImgPath entry receives the new file path.
	 */
	private ImageView mCurrIMG = null;
	/**
	 * For the camera this is the MediaStore row inserted before capture; for the gallery it is
	 * overwritten by the returned Intent data. In both cases doPhoto queries it for the file path.
	 */
	private Uri photoUri;
	private String picPath = "";// 照片的路径

	private String mVehicleBrand;// 车辆品牌
	private String mVehicleNumber;// 车辆号码
	private String mInputName;// 车主姓名
	private String mCompanyId;// 所属公司
	private String mVehicleType;// 车辆类型
	private String mVehicleTypeId;// 车辆类型id
	private String mInputVolume;// 上传过来的车辆体积
	private String mInputWeight;// 上传过来的车辆载重
	private String mTransport;// 同城运输/长途运输
	private String mCity;// 所在城市
	private String mWholeCity;
	private ProgressDialog mPro;

	private SelectPicPopupWindow menuWindow;
	/**
	 * Value 100 skips pre-filling the text fields from userEntity; any other value, including the
	 * default 0, pre-fills them.
	 */
	private int openType = 0;

	/**
	 * Keyed by the same card-name strings that are set as ImageView tags. showCardImage, onClick
	 * and doPhoto call get on these keys and use the result directly, so the map passed in the
	 * Intent must hold an entry for every card shown.
	 */
	private HashMap<String, ImagePathEntity> mImgPath = new HashMap<String, ImagePathEntity>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_validate_again_photo;
	}

	@Override
	protected void initData() {
		// Any exception is only printed, so every field read after a failing line keeps its
		// default value.
		try {
			mWholeCity = getIntent().getStringExtra("WholeCity");
			mTransport = getIntent().getStringExtra("Transport");
			mCity = getIntent().getStringExtra("City");
			mVehicleBrand = getIntent().getStringExtra("VehicleBrand");
			mVehicleNumber = getIntent().getStringExtra("VehicleNumber");
			mInputName = getIntent().getStringExtra("InputName");
			mCompanyId = getIntent().getStringExtra("CompanyId");
			mVehicleType = getIntent().getStringExtra("VehicleType");
			mInputVolume = getIntent().getStringExtra("InputVolume");
			mInputWeight = getIntent().getStringExtra("InputWeight");
			mVehicleTypeId = getIntent().getStringExtra("VehicleTypeId");
			openType = getIntent().getIntExtra("openType", 0);
			mImgPath = (HashMap<String, ImagePathEntity>) getIntent().getSerializableExtra("IMGPATH");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void initView() {
		ivIdentityCard = obtainView(R.id.ivIdentityCard);
		ivDrivingCard = obtainView(R.id.ivDrivingCard);
		ivTravelCard = obtainView(R.id.ivTravelCard);
		ivOperationCard = obtainView(R.id.ivOperationCard);
		ivSafeCard = obtainView(R.id.ivSafeCard);

		etIdentityCard = obtainView(R.id.etIdentityCard);
		etDrivingCard = obtainView(R.id.etDrivingCard);
		etTravelCard = obtainView(R.id.etTravelCard);
		etOperationCard = obtainView(R.id.etOperationCard);
		etSafeCard = obtainView(R.id.etSafeCard);

		etIdentityCardTimeOut = obtainView(R.id.etIdentityCardTimeOut);
		etDrivingCardTimeOut = obtainView(R.id.etDrivingCardTimeOut);
		etTravelCardTimeOut = obtainView(R.id.etTravelCardTimeOut);
		etOperationCardTimeOut = obtainView(R.id.etOperationCardTimeOut);
		etSafeCardTimeOut = obtainView(R.id.etSafeCardTimeOut);
		btnSubmit = obtainView(R.id.btnSubmit);

		tvIdCode = obtainView(R.id.tvIdCode);
		tvDrive = obtainView(R.id.tvDrive);
		tvTravel = obtainView(R.id.tvTravel);
		tvOperator = obtainView(R.id.tvOperator);
		tvSafeCard = obtainView(R.id.tvSafeCard);

	}

	@Override
	protected void initListener() {
		setLeftTitleImage(R.mipmap.back);
		setCenterTitle("重新认证");
		setLeftTitleImageClick(this);

		ivIdentityCard.setOnClickListener(photoListener);
		ivDrivingCard.setOnClickListener(photoListener);
		ivTravelCard.setOnClickListener(photoListener);
		ivOperationCard.setOnClickListener(photoListener);
		ivSafeCard.setOnClickListener(photoListener);
		btnSubmit.setOnClickListener(this);

		etIdentityCardTimeOut.setOnClickListener(this);
		etDrivingCardTimeOut.setOnClickListener(this);
		etTravelCardTimeOut.setOnClickListener(this);
		etOperationCardTimeOut.setOnClickListener(this);
		etSafeCardTimeOut.setOnClickListener(this);

		// 身份证
		tvIdCode.setText(Html.fromHtml("请填入<font color=\"#ff0000\">身份证</font>号码"));
		// 驾驶证
		tvDrive.setText(Html.fromHtml("请填入<font color=\"#ff0000\">驾驶证</font>号码"));
		// 行驶证
		tvTravel.setText(Html.fromHtml("请填入<font color=\"#ff0000\">行驶证</font>号码"));
		// 运营证
		tvOperator.setText(Html.fromHtml("请填入<font color=\"#ff0000\">运营证</font>号码"));
		// 保险卡
		tvSafeCard.setText(Html.fromHtml("请填入<font color=\"#ff0000\">保险卡</font>号码"));

		// openType 不为 100 时回填用户已有的证件信息

		if (openType != 100) {
			String idcode = userEntity.getIdcode();
			if (!TextUtils.isEmpty(idcode)) {
				etIdentityCard.setText(idcode);
			}
			String jszcode = userEntity.getJszcode();
			if (!TextUtils.isEmpty(jszcode)) {
				etDrivingCard.setText(jszcode);
			}
			String xszcode = userEntity.getXszcode();
			if (!TextUtils.isEmpty(xszcode)) {
				etTravelCard.setText(xszcode);
			}
			String yycode = userEntity.getYycode();
			if (!TextUtils.isEmpty(yycode)) {
				etOperationCard.setText(yycode);
			}
			String safeno = userEntity.getSafeno();
			if (!TextUtils.isEmpty(safeno)) {
				etSafeCard.setText(safeno);
			}

			String idcodedate = userEntity.getIdcodedate();
			if (!TextUtils.isEmpty(idcodedate)) {
				etIdentityCardTimeOut.setText(idcodedate);
			}
			String jszenddate = userEntity.getJszenddate();
			if (!TextUtils.isEmpty(jszenddate)) {
				etDrivingCardTimeOut.setText(jszenddate);
			}
			String xszcodedate = userEntity.getXszcodedate();
			if (!TextUtils.isEmpty(xszcodedate)) {
				etTravelCardTimeOut.setText(xszcodedate);
			}
			String yycodedate = userEntity.getYycodedate();
			if (!TextUtils.isEmpty(yycodedate)) {
				etOperationCardTimeOut.setText(yycodedate);
			}
			String safenodate = userEntity.getSafenodate();
			if (!TextUtils.isEmpty(safenodate)) {
				etSafeCardTimeOut.setText(safenodate);
			}

		}

		// Each tag must match its mImgPath key exactly, including "营运证" as written here. doPhoto
		// turns the tapped view's tag back into that key.
		ivIdentityCard.setTag("身份证");
		ivDrivingCard.setTag("驾驶证");
		ivTravelCard.setTag("行驶证");
		ivOperationCard.setTag("营运证");
		ivSafeCard.setTag("保险卡");

		showCardImage("身份证", ivIdentityCard);
		showCardImage("驾驶证", ivDrivingCard);
		showCardImage("行驶证", ivTravelCard);
		showCardImage("营运证", ivOperationCard);
		showCardImage("保险卡", ivSafeCard);
	}

	private void showCardImage(String key, ImageView imgView) {
		// The remote URL is the file-server base followed by the entry's stored image path, then
		// passed through RequestConfig.url.
		String imagePath = RequestConfig.url("http://files.example:8030/" + mImgPath.get(key).getImagepath());
		// The same placeholder appears while loading, on failure and for an empty URI. RGB_565
		// stores 2 bytes per pixel instead of 4, halving bitmap memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.identity_card) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.mipmap.identity_card) // 设置图片加载/解码过程中错误时候显示的图片
				.showImageForEmptyUri(R.mipmap.identity_card)// 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();// 设置下载的图片是否缓存在内存中
		// All listener callbacks are empty, so the display depends only on the options above.
		ImageLoader.getInstance().displayImage(imagePath, imgView, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

	}

	/**
	 * One listener serves all five card images; it only records which image was tapped before
	 * opening the popup.
	 */
	private OnClickListener photoListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mCurrIMG = (ImageView) v;
			openSelectPictureWindow();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeftImage:
			finish();
			break;
		case R.id.btnSubmit:// 保存
		{

			// Only the identity and driving images are required. Their paths may be server paths
			// that came in with the map or local paths chosen in this screen.
			ImagePathEntity entity = mImgPath.get("身份证");
			ImagePathEntity drivingEntity = mImgPath.get("驾驶证");
			// 上传图片 提示
			String path = entity.getImagepath();
			if (TextUtils.isEmpty(path)) {
				Toast.makeText(this, "请上传身份证图片", Toast.LENGTH_LONG).show();
				// break leaves the switch without submitting; the toast is the only feedback.
				break;
			}

			path = drivingEntity.getImagepath();
			if (TextUtils.isEmpty(path)) {
				Toast.makeText(this, "请上传驾驶证图片", Toast.LENGTH_LONG).show();
				break;
			}

			submitVehicleInfo();

		}
			break;
		case R.id.etIdentityCardTimeOut:

			showDataChoiceView("请选择身份证截止日期", etIdentityCardTimeOut);
			break;

		case R.id.etDrivingCardTimeOut:
			showDataChoiceView("请选择驾驶证截止日期", etDrivingCardTimeOut);
			break;
		case R.id.etTravelCardTimeOut:

			showDataChoiceView("请选择行驶证截止日期", etTravelCardTimeOut);
			break;
		case R.id.etOperationCardTimeOut:
			showDataChoiceView("请选择运营证截止日期", etOperationCardTimeOut);
			break;
		case R.id.etSafeCardTimeOut:
			showDataChoiceView("请选择保险卡截止日期", etSafeCardTimeOut);
			break;
		default:
			break;
		}
	}

	/**
	 * Queue of entries waiting to upload. submitVehicleInfo fills it, and UploadImage always
	 * consumes the head first.
	 */
	private ArrayList<ImagePathEntity> mImageObj = new ArrayList<ImagePathEntity>();

	/**
	 * An entry with a non-empty upload date counts as already on the server and is skipped.
	 * doPhoto clears that date when a new photo is chosen, so only replaced images are queued. For
	 * example, if only the driving photo was replaced, the queue holds that single entry.
	 */
	public void submitVehicleInfo() {

		mImageObj.clear();
		for (Entry<String, ImagePathEntity> entry : mImgPath.entrySet()) {
			ImagePathEntity ent = entry.getValue();
			if (!TextUtils.isEmpty(ent.getUploaddate())) {// 已上传
				continue;
			}

			if (!TextUtils.isEmpty(ent.getImagepath())) {// 添加到待上传列表
				mImageObj.add(ent);
			}
		}

		if (mImageObj.size() == 0) {// 没有要上传的图片
			PostData();
		} else {
			// The dialog cannot be cancelled, which keeps the user out of the screen during the
			// upload chain. UploadImage dismisses it when the queue empties or an upload fails.
			mPro = ProgressDialog.show(this, "", "正在上传图片，请稍候...", true, false);
			UploadImage();

		}
	}

	/**
	 * Sends the head entry's local path. On success the callback rewrites that entry and calls
	 * UploadImage again, so uploads run one after another with at most one request in flight. An
	 * empty queue dismisses the dialog and hands over to PostData.
	 */
	private void UploadImage() {
		if (mImageObj == null || mImageObj.size() == 0) {
			if (mPro != null) {
				mPro.dismiss();
			}
			PostData();
			return;
		}
		ArrayList<String> listHttpRequest = new ArrayList<String>();
		listHttpRequest.add(mImageObj.get(0).getImagepath());
		new HttpRequestTask<String>(listHttpRequest, "WBPS") {

			@Override
			public void onStart() {
			}

			@Override
			public void onResult(List<String> request, String json, boolean success) {
				if (success && !TextUtils.isEmpty(json)) {
					ImagePathEntity ipe = mImageObj.get(0);

					// The server reply becomes the entry's new path. '@' is removed because
					// PostData joins paths with '@', and a stray one would shift the lists.
					json = json.replace("@", "");
					ipe.setImagepath(json);
					// A new gid and a non-empty upload date mark the entry as uploaded. The queue
					// holds the same objects as mImgPath, so the map sees the change, and a later
					// submit after a failure will not resend this image.
					ipe.setGid(UUID.randomUUID().toString());
					ipe.setUploaddate("" + SystemClock.currentThreadTimeMillis());
					mImageObj.remove(ipe);
					UploadImage();
				} else {
					// On failure the failed entry and those after it stay in the queue and nothing
					// is posted. The next submit rebuilds the queue from entries that still lack
					// an upload date.
					if (mPro != null) {
						mPro.dismiss();
					}
					ToastUtils.show(ValidateAgainPhotoActivity.this, json);
				}

			}
		};
	}

	private void PostData() {
		// With no userid the method only shows a toast and returns, so nothing is sent.
		String Userid = userEntity.getUserid();
		if (TextUtils.isEmpty(Userid)) {
			ToastUtils.show(this, "您的账号缺少userid值请联系管理员");
			return;
		}

		// Builds three parallel lists, each item followed by '@', from every entry that has an
		// image path, all in the map's iteration order. The nth item of each list therefore
		// belongs to the same image; two images give "g1@g2@", "t1@t2@" and "p1@p2@".
		String imageTypeId = "", imagePath = "", gid = "";
		for (Entry<String, ImagePathEntity> ent : mImgPath.entrySet()) {
			ImagePathEntity ipe = ent.getValue();
			if (TextUtils.isEmpty(ipe.getImagepath())) {// 上传图片为空
				continue;
			}
			gid += ipe.getGid() + "@";
			imageTypeId += ipe.getImagetypeid() + "@";
			imagePath += ipe.getImagepath() + "@";
		}

		// Text fields are trimmed before sending. clsbzcode and companyid are sent empty;
		// mCompanyId is only written to the local user on success.
		ProcRequest request = new ProcRequest("Query", "USP_ADD_CHAUFFERINFO_APP_EX");
		request.addParam("userid", Userid);
		request.addParam("idcode", etIdentityCard.getText().toString().trim());
		request.addParam("jszcode", etDrivingCard.getText().toString().trim());
		request.addParam("jszenddate", etDrivingCardTimeOut.getText().toString().trim());
		request.addParam("vehicleno", mVehicleNumber);
		request.addParam("vehicletypeid", mVehicleTypeId);
		request.addParam("vehiclebrand", mVehicleBrand);
		request.addParam("weight", mInputWeight);
		request.addParam("volumn", mInputVolume);
		request.addParam("yycode", etOperationCard.getText().toString().trim());
		request.addParam("clsbzcode", "");
		request.addParam("username", mInputName);
		request.addParam("xszcode", etTravelCard.getText().toString().trim());
		request.addParam("companyid", "");
		request.addParam("idcodedate", etIdentityCardTimeOut.getText().toString().trim());
		request.addParam("xszcodedate", etTravelCardTimeOut.getText().toString().trim());
		request.addParam("yycodedate", etOperationCardTimeOut.getText().toString().trim());
		request.addParam("safenodate", etSafeCardTimeOut.getText().toString().trim());
		request.addParam("imagetypeid", imageTypeId);
		request.addParam("imagepath", imagePath);
		request.addParam("gidstr", gid);

		// 同城运输 1 ；长途运输2
		if (mTransport.equals("同城运输")) {
			request.addParam("ystype", "1");
		} else if (mTransport.equals("长途运输")) {
			request.addParam("ystype", "2");
		}

		request.addParam("safeno", etSafeCard.getText().toString().trim());// 保险卡号

		new HttpRequestTask<String>(request) {

			@Override
			public void onResult(List<String> request, String json, boolean success) {
				// Success requires the reply to be a JSON array whose first object has a non-empty
				// imagepid. Any parse error is swallowed and leaves imagePId empty, which leads to
				// the "save failed" toast.
				if (success) {
					String imagePId = "";
					try {
						JSONArray array = JSON.parseArray(json);
						JSONObject obj = array.getJSONObject(0);
						imagePId = obj.getString("imagepid");
						userEntity.setImagepid(imagePId);
					} catch (Exception e) {
					}

					if (!TextUtils.isEmpty(imagePId)) {
						// Stores the target area and city preferences, copies the vehicle details
						// into userEntity, persists the user and returns RESULT_OK to the caller.
						AppConfig.putPreference(ValidateAgainPhotoActivity.this, "TARGETAREA_KEY",
								mWholeCity);// 目标区域

						if (mTransport.equals("同城运输")) {
							userEntity.setYstype("1");
						} else if (mTransport.equals("长途运输")) {
							userEntity.setYstype("2");
						}
						AppConfig.putPreference(ValidateAgainPhotoActivity.this, "CITY_KEY", mCity);

						userEntity.setVehiclebrand(mVehicleBrand);
						userEntity.setVehicleno(mVehicleNumber);
						userEntity.setUsername(mInputName);
						userEntity.setCompanyid(mCompanyId);
						userEntity.setVehicletypeid(mVehicleTypeId);
						userEntity.setVolume(mInputVolume);
						userEntity.setWeight(mInputWeight);

						AppConfig.saveUser(ValidateAgainPhotoActivity.this, userEntity);
						ToastUtils.show(ValidateAgainPhotoActivity.this, "保存成功！");
						ValidateAgainPhotoActivity.this.setResult(RESULT_OK);
						ValidateAgainPhotoActivity.this.finish();
					} else {
						ToastUtils.show(ValidateAgainPhotoActivity.this, "保存失败，请重试");
					}
				} else {
					ToastUtils.show(ValidateAgainPhotoActivity.this, json);
				}
			}

		};
	}

	private void openSelectPictureWindow() {
		// The popup is anchored at the bottom centre of uploadLayout, and its buttons report to
		// itemsOnClick.
		menuWindow = new SelectPicPopupWindow(ValidateAgainPhotoActivity.this, itemsOnClick);
		menuWindow.showAtLocation((View) ValidateAgainPhotoActivity.this.findViewById(R.id.uploadLayout),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {
		public void onClick(View v) {
			// The popup is dismissed before the camera or gallery starts, so it is closed
			// whichever button was pressed.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.takePhotoBtn:// 拍照
				takePhoto();
				break;
			case R.id.pickPhotoBtn:// 相册选择图片
				pickPhoto();
				break;
			default:
				break;
			}

		}

	};

	// 拍照获取图片
	private void takePhoto() {
		try {
			// The camera runs only when external storage is mounted. An empty MediaStore row gives
			// the camera a content URI to write into through EXTRA_OUTPUT, and doPhoto later
			// queries that same photoUri.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				ContentValues values = new ContentValues();
				photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
			} else {
				Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void pickPhoto() {
		// Picks from external images; the chosen image's URI comes back as data.getData().
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result except RESULT_CANCELED is handled, and super is called only on that branch.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case SELECT_PIC_BY_TACK_PHOTO:
				doPhoto(requestCode, data);
				break;

			case SELECT_PIC_BY_PICK_PHOTO:
				doPhoto(requestCode, data);
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Resolves photoUri to a file path through the MediaStore DATA column. If the query returns no
	 * cursor, picPath keeps its previous value. Only paths ending in .png, .PNG, .jpg or .JPG are
	 * accepted, so ".Jpg" is rejected.
	 */
	private void doPhoto(int requestCode, Intent data) {
		try {
			if (requestCode == SELECT_PIC_BY_PICK_PHOTO) { // 从相册取图片
				if (data == null) {
					Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
					return;
				}
				photoUri = data.getData();
				if (photoUri == null) {
					Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
					return;
				}
			}
			String[] pojo = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(photoUri, pojo, null, null, null);
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
				cursor.moveToFirst();
				picPath = cursor.getString(columnIndex);
				cursor.close();
			}
			if (mCurrIMG == null) {
				Toast.makeText(this, "选择控件有误...", Toast.LENGTH_SHORT).show();
			} else {

				if (picPath != null
						&& (picPath.endsWith(".png") || picPath.endsWith(".PNG") || picPath.endsWith(".jpg") || picPath
								.endsWith(".JPG"))) {
					Bitmap bm = BitmapUtil.getBitmap(picPath);
					mCurrIMG.setImageBitmap(bm);

					// An image without a tag still shows the new bitmap, but no map entry is
					// updated.
					if(mCurrIMG.getTag() != null){
						String key = mCurrIMG.getTag().toString();
						ImagePathEntity ie = mImgPath.get(key);
						// Writing the local path and clearing the upload date marks this entry for
						// upload on the next submit.
						ie.setImagepath(picPath);
						ie.setUploaddate("");
					}
				} else {
					Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			// Any exception is shown as a toast. Adding "" turns a null message into the text
			// "null".
			ToastUtils.show(this, e.getMessage() + "");
		}
	}

	/**
	 * Opens a date picker in a dialog. "确定" writes the date unpadded as year-month-day, adding 1
	 * because DatePicker months start at 0; month index 2 and day 5 are written as "3" and "5".
	 */
	private void showDataChoiceView(String title, final EditText edit) {

		final DatePicker date = new DatePicker(this);
		UIDialog dialog = new UIDialog(this);
		dialog.setTitle(title);
		dialog.setContentView(date);
		dialog.AddButton("取消");
		dialog.AddButton("确定", new UIDialog.OnClickListener() {

			@Override
			public void OnClick(UIDialog dialog, String value) {
				edit.setText(String.format("%d-%d-%d", date.getYear(),
						date.getMonth() + 1,
						date.getDayOfMonth()));
			}
		});
		dialog.show();
	}

}
