/*
 * Runs the driver's main screen. Two page views, a task list and a workbench, sit in a ViewPager
 * that cannot be swiped, beside a side drawer and a floating circular menu for the vehicle's load
 * state. Each change of load state, work state, vehicle location or login is sent as a ProcRequest
 * through HttpRequestTask. The screen is updated only inside onResult, once the reply carries the
 * server's save-success text. The shared userEntity, the mCurrentTag/mCurrentPosition pair and the
 * mLat/mLng coordinates link the click handlers, the location listener and the 15-second upload
 * timer. onDestroy undoes the receiver registration, the timer and the location client set up in
 * initData and initListener.
 */
package com.qualaro.lqwbps.activity;

import com.qualaro.lqwbps.request.RequestConfig;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.qualaro.defend.AppSetup;
import com.qualaro.defend.ServiceStarter;
import com.qualaro.defend.sync.SyncScheduler;
import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.activity.account.CapitalManagementActivity1;
import com.qualaro.lqwbps.activity.login.LoginActivity2;
import com.qualaro.lqwbps.activity.order.OrderSearchActivity;
import com.qualaro.lqwbps.activity.message.MessageCenterActivity;
import com.qualaro.lqwbps.activity.more.MoreActivity;
import com.qualaro.lqwbps.activity.more.OrderSettingActivity;
import com.qualaro.lqwbps.activity.user.SwitchAccountActivity;
import com.qualaro.lqwbps.activity.user.UserActivity;
import com.qualaro.lqwbps.activity.user.ValidateAgainActivity;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.update.UpdateManager;
import com.qualaro.lqwbps.control.PlatformControlNew;
import com.qualaro.lqwbps.control.TaskControl;
import com.qualaro.lqwbps.entity.CarTypeEntity;
import com.qualaro.lqwbps.entity.OffWorkEntity;
import com.qualaro.lqwbps.entity.Order;
import com.qualaro.lqwbps.entity.UserEntity;
import com.qualaro.lqwbps.entity.VersionEntity;
import com.qualaro.lqwbps.print.utils.DPPrinterUtils;
import com.qualaro.lqwbps.service.UpdateLocationService2;
import com.qualaro.lqwbps.utils.ToastUtils;
import com.qualaro.lqwbps.utils.PrinterUtils2;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.HttpRequestTask;
import com.qualaro.lqwbps.utils.AutoStartHelper;
import com.qualaro.lqwbps.utils.NumberUtils;
import com.qualaro.lqwbps.utils.PrintManager;
import com.qualaro.lqwbps.utils.SoundVibrator;
import com.qualaro.lqwbps.widget.ChoiceDateAndSiteDialog;
import com.qualaro.lqwbps.widget.CircleImg;
import com.qualaro.lqwbps.widget.CircleMenuLayout;
import com.qualaro.lqwbps.widget.FloatingRelativeLayout;
import com.qualaro.lqwbps.widget.InputValueDialog;
import com.qualaro.lqwbps.widget.NoScrollViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own page-change, click and touch listener, so onClick and onTouch pick the
 * action by comparing the incoming view against the stored view fields.
 */
public class MainActivity extends PermissionsBaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener {
    private final static String TAG = "MainActivity";

	private DrawerLayout dlSlidingLayout;
	private LinearLayout llMenu;
	private CircleImg ivAvatar;
	private TextView tvJobState;
	private FloatingRelativeLayout floatingButton;
	private RelativeLayout rlFloatingMenu;
	private CircleMenuLayout circleMenuLayout;
	private NoScrollViewPager vpContent;
	private TextView tvTask, tvPlatform, tvRunning, tvOver;
	private RelativeLayout rlUserCenter;
	private LinearLayout llMineAccount, llMessageCenter, llOrderSetting,
			llMoreInfo, llOver, llWholeOver;
	/**
	 * Replaced wholesale by refreshDataList. Its size decides whether the floating menu may switch
	 * the vehicle back to empty load.
	 */
	public List<Order> mOrders = new ArrayList<Order>();

	private TextView tvAccount, tvNum, tvIntegral, otherLoginTv;
	private CircleImg ivHead;
	private TextView tvValidate, tvName, tvPhone,companyNameTv;

	private TaskControl taskControl;// 任务
	private PlatformControlNew platformControl;// 工作台
 	private SoundVibrator insSound = SoundVibrator.getInstance();// 声音

	private ProgressDialog mPro;

	private String name;
	private String pwd;

	private Intent intent_locat;
	/**
	 * Registered for "user.broadcast.action" at the end of initListener and unregistered in
	 * onDestroy, so profile edits made on other screens refresh the drawer header here.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 用户信息更新
			if (intent.getAction().equals("user.broadcast.action")) {
				// Re-reads the application-wide user entity on each broadcast, so the name shown
				// is the latest one rather than a copy taken at startup.
				String userName = WbApplication.getUserEntity().getUsername();
				if (userName != null && !userName.equals("")) {
					tvName.setText(userName);
				}
				setLocalHeadImage();
			}
		}
	};
	/**
	 * Created lazily on the first half-load request and reused afterwards. Its click listener is
	 * replaced on each showHalfDialog call.
	 */
	private InputValueDialog mDialog = null;// 半载

	/**
	 * Set just before a load-state request is sent, so that showUIChangeWhenSuccessResult knows
	 * which state (0, 1 or 2) the successful reply confirms.
	 */
	private int mVehicleState = 0;// 0标识空载 1标识半载 2标识满载
	/**
	 * Set before setWorkState sends its request. On a successful reply it is saved under
	 * WORKSTATE_KEY and chooses between the off-duty and on-duty animation.
	 */
	private int mWorkState = 0;// 0标识下班 1标识上班

	private String mVehicleType = "";// 车型
	private String mWeight = "";// 重量
	private String mVolume = "";// 体积
	/**
	 * Filled only after the half-load dialog passes validation. saveFreeWeightVolume copies these
	 * values into userEntity once the server confirms the half-load save.
	 */
	private String mFreeWeight = "";// 用户输入的剩余重量
	private String mFreeVolume = "";// 用户输入的剩余体积

	/**
	 * mPosX/mPosY hold the ACTION_DOWN point and mCurPosX/mCurPosY track the latest ACTION_MOVE
	 * point. onTouch compares the two pairs on ACTION_UP to detect a swipe.
	 */
	private float mPosX, mPosY, mCurPosX, mCurPosY;// 滑动的控制坐标
	private List<OffWorkEntity> mOffWorkData = new ArrayList<OffWorkEntity>();

	private List<CarTypeEntity> mCarTypeList = new ArrayList<CarTypeEntity>();// 车型数据
	private ArrayList<View> mView = new ArrayList<View>();
	private ArrayList<TextView> mHomeView = new ArrayList<TextView>();
	/**
	 * The index in these three arrays matches the circle menu position and the load-state code: 0
	 * empty, 1 half, 2 full.
	 */
	private String mItemTexts[] = { "空载 ", "半载", "满载" };
	private int mItemImages[] = {
			R.mipmap.empty_normal,
			R.mipmap.half_normal,
			R.mipmap.fill_normal };
	private int mClickItemImages[] = {
			R.mipmap.empty_click,
			R.mipmap.half_click,
			R.mipmap.fill_click };

	/**
	 * Written by the AMap location listener and read by the timer thread. Both stay 0 until the
	 * first fix arrives, which keeps the upload from sending a zero position.
	 */
	private double mLng;// 经度
	private double mLat;// 纬度

	/**
	 * 定位参数
	 */
	private AMapLocationClient mLocationClient;
	private AMapLocationClientOption mLocationOption;

	/**
	 * Started once from initData. Its only job is to create and schedule mLocationTimer, so the
	 * thread ends right after scheduling.
	 */
	private Thread mThreadLocation = null;
	/**
	 * Becomes true after the first reply that carries the save-success text. From then on each
	 * timer tick returns without sending anything.
	 */
	private boolean isAddLocation = false;
	private Timer mLocationTimer;

	/**
	 * 定时将坐标上传到服务器
	 */
	Runnable mLocationRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				mLocationTimer = new Timer();
				mLocationTimer.schedule(new TimerTask() {
					public void run() {
						// Once one upload has been confirmed, every later tick does nothing.
						if (!isAddLocation) {
							// Both coordinates must be positive, so ticks that fire before the
							// first location fix are skipped.
							if (mLng > 0 && mLat > 0) {
								String userid = WbApplication.getUserEntity().getUserid();
								if (!TextUtils.isEmpty(userid)) {
									ProcRequest req = new ProcRequest("Modify","USP_UPDATE_VEHICLE_LNGLAT_APP");
									req.addParam("userid", userid);
									req.addParam("lng", String.valueOf(mLng));
									req.addParam("lat", String.valueOf(mLat));
									// Only errorMsg is inspected in the reply. The data list is
									// not used for this procedure.
									HttpRequestTask<String> task = new HttpRequestTask<String>(req) {
										public void onResult(final List<String> data, final String errorMsg, final boolean success) {
											if (success) {
												// The server reports success through the message
												// text, so a reply whose success flag is true but
												// whose text differs does not stop further uploads.
												if (!TextUtils.isEmpty(errorMsg) && errorMsg.equals("保存成功")) {
													isAddLocation = true;
												}
											}
										}
									};
								} else {
									// 表示用户名等于空
									ToastUtils.show(MainActivity.this,"您的账号缺少userid值请联系管理员");
								}
							}
						}
					}
				}, 0, 15000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	/**
	 * 加载数据
	 */
	@Override
	protected void initData() {
        try {
            // 正常登陆
            int type = getIntent().getIntExtra("type", 0);
            if (type == 1) {
                login();
            }

            // 开始定位服务
            getLocation();
            // The null check keeps a second upload thread and timer from starting if initData runs
            // again on the same instance.
            if (mThreadLocation == null) {
                mThreadLocation = new Thread(mLocationRunnable);
                mThreadLocation.start();
            }

            AppSetup.init(this,true);

            // 启动服务
            ServiceStarter.start(this, UpdateLocationService2.class, false);
            // 同步服务
            SyncScheduler.setupSync(this);

            // Copies the printer address and name saved in preferences into static AppConfig
            // fields, where the printing code can read them.
            AppConfig.tydDeviceAddress = AppConfig.getString2(this,
                    "TYDAdress", "");
            AppConfig.tydDeviceName = AppConfig.getString2(this,
                    "TYDDeviceName", "");

    		// 检查是否已经复制了文件,没有进行复制操作
            if (!AppConfig.getString3(this,
                    "TYDTemplate").equals(AppConfig.templateName)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PrinterUtils2.copyAssetToFile(MainActivity.this, "TYDTemplate.tyd",
                                AppConfig.templateFilePath);
                    }
                }).start();
            }
            PrintManager.getInstance().start();
            // 初始化达佩打印机
            DPPrinterUtils.getInstance(this);
            // 获得打印管理类的上下文
            PrintManager.setContext(this);

            // 获取车型
            getCarType();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

	/**
	 * 登录
	 */
	private void login() {

		// Credentials come from preferences and are written back unchanged after a successful
		// reply.
		name = AppConfig.getString3(this, "name");
		pwd = AppConfig.getString3(this, "pwd");

		ProcRequest req = new ProcRequest("Query", "QSP_GET_LOGIN_APP");
		req.addParam("usermb", name);
		req.addParam("pwd", pwd);
		req.addParam("usertype", "0");
		HttpRequestTask<UserEntity> task = new HttpRequestTask<UserEntity>(req) {
			public void onResult(final List<UserEntity> data,
								 final String errorMsg, final boolean success) {
				// A successful reply with an empty list leaves the current user entity and
				// preferences untouched.
				if (success) {
					if (data != null && data.size() > 0) {
						UserEntity userEntity = data.get(0);
						WbApplication.setUserEntity(userEntity);
						// When the reply carries a non-empty gid, it replaces userid, so every
						// later request sends the gid as userid.
						String gid = WbApplication.getUserEntity().getGid();
						if (gid != null && !TextUtils.isEmpty(gid)) {
							WbApplication.getUserEntity().setUserid(gid);
						}

						// 存储登录用户名
						AppConfig.putPreference(MainActivity.this, "name", name);
						// 存储登陆密码
						AppConfig.putPreference(MainActivity.this, "pwd", pwd);
						AppConfig.putPreference(MainActivity.this, "OLD_PASSWORD", pwd);
						// 保存图像url
						String imagePath = userEntity.getHeadimepath();
						AppConfig.putPreference(MainActivity.this,"IMAGE_URL_PATH_KEY", imagePath);
						// 保存公司id
						AppConfig.putPreference(MainActivity.this, "CURRENT_COMPANYID_KEY", userEntity.getTmscode());
						// The whole entity is stored as JSON under USER_INFO_KEY, next to the
						// separate name, password, image path and company id keys.
						String userJson = JSONObject.toJSONString(userEntity);
						// 保存用户信息
						AppConfig.putPreference(MainActivity.this,"USER_INFO_KEY", userJson);
						String vehicleno = WbApplication.getUserEntity().getVehicleno();
						if (TextUtils.isEmpty(vehicleno)) {
						}

						try {
							String userid = WbApplication.getUserEntity().getUserid();
							// The push alias is the userid with every hyphen removed. For example,
							// "ab-12-cd" splits into three parts and joins back as "ab12cd".
							String[] splitUserId = userid.split("-");
							String alias = "";
							for(String id:splitUserId){
								alias +=id;
							}
							// 注册极光推送别名
							Log.e(TAG, "saveLoginUserAndOpenMain: 注册别名"+alias );
							// The alias registration and logging sit in their own try, so a
							// missing userid or a push failure does not undo the preferences
							// already saved.
							JPushInterface.setAlias(
									getApplicationContext(),
									1,
									alias);
							Log.e(TAG, "isPushStopped:" + JPushInterface.getRegistrationID(MainActivity.this));
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				} else {
					// A failed login shows the server message, opens LoginActivity2 and finishes
					// this screen, so the user cannot stay on it unauthenticated.
					ToastUtils.show(MainActivity.this,errorMsg);
					Intent intent = new Intent(MainActivity.this,LoginActivity2.class);
					MainActivity.this.startActivity(intent);
					MainActivity.this.finish();
				}
			}
		};

	}

	@Override
	protected void initView() {
        try {
            dlSlidingLayout = (DrawerLayout) obtainView(R.id.dlSlidingLayout);
            llMenu = (LinearLayout) obtainView(R.id.llMenu);
            ivAvatar = (CircleImg) obtainView(R.id.ivAvatar);
            tvJobState = (TextView) obtainView(R.id.tvJobState);
            floatingButton = (FloatingRelativeLayout) obtainView(R.id.floatingButton);
            rlFloatingMenu = (RelativeLayout) obtainView(R.id.rlFloatingMenu);
            circleMenuLayout = (CircleMenuLayout) obtainView(R.id.floatingMenu);
            vpContent = (NoScrollViewPager) obtainView(R.id.vpContent);
            // Swiping is disabled, so pages change only through the tvTask and tvPlatform tabs in
            // onClick.
            vpContent.setNoScroll(true);

            tvTask = (TextView) obtainView(R.id.tvTask);
            tvPlatform = (TextView) obtainView(R.id.tvPlatform);
            // The tags hold the page index, which onClick reads back and passes to setCurrentItem.
            tvTask.setTag(0x00);
            tvPlatform.setTag(0x01);

            // Cleared first so that a repeated call does not add the tabs twice and shift the
            // indexes used by onPageSelected.
            mHomeView.clear();
            mHomeView.add(tvTask);
            mHomeView.add(tvPlatform);

            rlUserCenter = (RelativeLayout) obtainView(R.id.rlUserCenter);
            llMineAccount = (LinearLayout) obtainView(R.id.llMineAccount);
            llMessageCenter = (LinearLayout) obtainView(R.id.llMessageCenter);
            llOrderSetting = (LinearLayout) obtainView(R.id.llOrderSetting);
            llMoreInfo = (LinearLayout) obtainView(R.id.llMoreInfo);
            llOver = (LinearLayout) obtainView(R.id.llOver);
            llWholeOver = (LinearLayout) obtainView(R.id.llWholeOver);
            tvAccount = (TextView) obtainView(R.id.tvAccount);
            tvNum = (TextView) obtainView(R.id.tvNum);
            tvIntegral = (TextView) obtainView(R.id.tvIntegral);
            otherLoginTv = (TextView) obtainView(R.id.otherLoginTv);

            ivHead = (CircleImg) obtainView(R.id.ivHead);
            tvValidate = (TextView) obtainView(R.id.tvValidate);
            tvName = (TextView) obtainView(R.id.tvName);
            tvPhone = (TextView) obtainView(R.id.tvPhone);
            companyNameTv = (TextView) obtainView(R.id.companyNameTv);
            tvRunning = (TextView) obtainView(R.id.tvRunning);
            tvOver = (TextView) obtainView(R.id.tvOver);

            initViewPager();
        } catch (Exception e) {
            e.printStackTrace();
        }

	}

	/**
	 * 当有新任务来的时候发出声音以及震动
	 */
	private void soundAndShock(boolean voice, boolean shock) {
        try {
            if (voice) {
                insSound.loadSound(this, R.raw.neworder);
            }
            if (shock) {
                insSound.vibrate3(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * 设置监听
	 */
	@Override
	protected void initListener() {
        try {
            // 标题栏 刷新
            setRightTitleImage(R.mipmap.icon_nav_refresh);
            // 标题栏左侧订单查询
            setLeftTitleImage(R.mipmap.tab_search_b);
            setLeftTitleImageClick(this);
            // 标题栏 刷新
            setRightTitleImageClick(this);
            // 打开侧拉
            ivAvatar.setOnClickListener(this);
            tvRunning.setOnClickListener(this);
            tvOver.setOnClickListener(this);
            // 主任务和工作台
            tvTask.setOnClickListener(this);
            tvPlatform.setOnClickListener(this);
            // 用户中心
            rlUserCenter.setOnClickListener(this);
            // 我的账户
            llMineAccount.setOnClickListener(this);
            // 消息中心
            llMessageCenter.setOnClickListener(this);
            // 订单设置
            llOrderSetting.setOnClickListener(this);
            // 更多信息
            llMoreInfo.setOnClickListener(this);
            // 悬浮菜单
            floatingButton.setOnClickListener(this);
            // 悬浮界面
            rlFloatingMenu.setOnClickListener(this);
            // 下班
            llWholeOver.setOnTouchListener(this);
            // 其他用户登录
            otherLoginTv.setOnClickListener(this);

            // The argument order follows the setter: the clicked icons, then the normal icons,
            // then the labels, all indexed by load-state code.
            circleMenuLayout.setMenuItemIconsAndTexts(mClickItemImages,
                    mItemImages, mItemTexts);

            circleMenuLayout
                    .setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {
                        // 上面三个菜单的事件
                        @Override
                        public void itemClick(View view, int pos) {
                            // The stored load state is re-read on each click, and an empty value
                            // counts as 0. A click on the current state only closes the menu.
                            String loadstate = WbApplication.getUserEntity()
                                    .getLoadstate();
                            int mLoadState = 0;
                            if (TextUtils.isEmpty(loadstate)) {
                                mLoadState = 0;
                            } else {
                                mLoadState = Integer.parseInt(loadstate);
                            }
                            // 当选中的菜单项与当前状态不一致的时候进行响应操作
                            if (mLoadState != pos) {
                                if (pos == 0) {
                                    // Switching to empty is refused while mOrders still holds
                                    // orders, because the vehicle is still carrying goods.
                                    if (mOrders.size() == 0) {
                                        // 当没有货物运输的时候设置为空载
                                        mVehicleState = 0;
                                        setVehicleState("0", "0", "0");
                                    } else {
                                        // 当有未送完的货物返回这个错误说明
                                        ToastUtils.show(MainActivity.this,
                                                "您还有货物未送完");
                                    }
                                } else if (pos == 1) {
                                    // 半载
                                    mVehicleState = 1;
                                    // For half load no request is sent here. showHalfDialog sends
                                    // it only after the entered free weight and volume pass
                                    // validation.
                                    showHalfDialog();
                                } else if (pos == 2) {
                                    // 设置车辆状态为满载
                                    mVehicleState = 2;
                                    // Full load always sends zero free weight and zero free
                                    // volume.
                                    setVehicleState("2", "0", "0");
                                }
                            } else {
                                // 状态未变化时关闭悬浮菜单
                                rlFloatingMenu.setVisibility(View.GONE);
                            }
                        }

                        // 中间按钮：下班
                        @Override
                        public void itemCenterClick(View view) {
                            // The center button always requests off-duty. Going on duty happens
                            // through the swipe handled in onTouch.
                            mWorkState = 0;
                            setWorkState("0");

                        }
                    });

            // 设置基本信息
            String userName = userEntity.getUsername();
            if (userName != null && !userName.equals("")) {
                tvName.setText(userName);
            }
            // Masks the middle of a phone number longer than 7 characters. For example,
            // "12345678901" keeps "123" and, from index 7, "8901", which gives "123****8901".
            String userPhoneNumber = userEntity.getUsermb();
            if (!TextUtils.isEmpty(userPhoneNumber)
                    && userPhoneNumber.length() > 7) {
                String top = userPhoneNumber.substring(0, 3);
                String end = userPhoneNumber.substring(7, userPhoneNumber.length());
                String str = top + "****" + end;
                tvPhone.setText(str);
            }
            companyNameTv.setText(userEntity.getCompanyname());

            // Check state "1" is shown as verified and "-1" as failed. Any other value is shown as
            // not verified.
            String checkState = userEntity.getCheckstate();
            if (checkState.equals("1")) {
                tvValidate.setText("已认证");
            } else if (checkState.equals("-1")) {
                tvValidate.setText("认证失败");
            } else {
                tvValidate.setText("未认证");
            }

            // 空载半载和满载
            String loadstate = WbApplication.getUserEntity().getLoadstate();
            int mLoadsate = 0;
            if (TextUtils.isEmpty(loadstate)) {
                mLoadsate = 0;
            } else {
                mLoadsate = Integer.parseInt(loadstate);
            }
            circleMenuLayout.setImageBackGround(circleMenuLayout, mLoadsate);

            if (mLoadsate == 0) {
                tvJobState.setText("空载");
            } else if (mLoadsate == 1) {
                tvJobState.setText("半载");
            } else if (mLoadsate == 2) {
                tvJobState.setText("满载");
            }
            // 下班和上班状态的切换
            int workState = AppConfig.getInt2(this, "WORKSTATE_KEY", 0);
            if (workState == 0) {
                llOver.setVisibility(View.VISIBLE);
            } else if (workState == 1) {
                llOver.setVisibility(View.GONE);
            }

            // Fetches the earnings, trip count and points that the off-duty overlay shows.
            getOffWorkData();
            // An empty stored image path, or a path whose file is missing on disk, makes the
            // avatar load from the server. Otherwise the local file is used.
            if (TextUtils.isEmpty(AppConfig.getString3(this, "IMAGE_URL_PATH_KEY"))) {
                setHeadImage();
            } else {
                File file = new File(
                        AppConfig.getString3(this, "IMAGE_URL_PATH_KEY"));
                if (!file.exists()) {
                    setHeadImage();
                } else {
                    setLocalHeadImage();
                }
            }
            // 监听用户信息更新广播，刷新本页面的用户信息
            IntentFilter mBroadcastFilter = new IntentFilter();
            mBroadcastFilter.addAction("user.broadcast.action");
            registerReceiver(mBroadcastReceiver, mBroadcastFilter);

            // The auto-start prompt appears whenever the "isStart" flag in the "selfStart"
            // preferences is false, including when the flag was never written.
            final SharedPreferences preferences = getSharedPreferences(
                    "selfStart", MODE_PRIVATE);
            boolean isStart = preferences.getBoolean("isStart", false);
            if (!isStart) {
                // 提示开启后台运行与自启动
                AutoStartHelper.showAutoStartDialog(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	public void onClick(View v) {
		// 上侧拉菜单栏以及 抽屉里面的内容的状态改变
		if (v == tvTask || v == tvPlatform) {
			// The tag is unboxed to an int page index. After the tab branch, the right title icon
			// shows refresh for a running list and search for a finished one.
			if (v instanceof TextView && v.getTag() != null) {
				int position = (int) v.getTag();
				vpContent.setCurrentItem(position);
				// Called directly so the tab colours and mCurrentPosition update even when the tab
				// for the current page is tapped, because the pager reports only real page
				// changes.
				onPageSelected(position);
				// 根据选中的目标界面设置当前的状态
				if (position == 0) {
					// 任务界面运行中还是已结束的界面
					taskControl.setmCurrentTag(mCurrentTag);
				} else if (position == 1) {
					// 工作台界面运行中还是已结束的界面
					platformControl.setmCurrentTag(mCurrentTag);
				}
			}
			// 右上角搜索图标的设置
			setRightTitleImage(v == tvTask ? mCurrentTag == 0 ? R.mipmap.icon_nav_refresh
					: R.mipmap.order_search
					: platformControl.running ? R.mipmap.icon_nav_refresh
					: R.mipmap.order_search);
		} else if (v == ivLeftImage) {
			// 订单查询
			startActivity(new Intent(MainActivity.this, OrderSearchActivity.class));
		} else if (v == ivAvatar) {
			// 打开侧拉
			dlSlidingLayout.openDrawer(llMenu);
		} else if (v == ivRightImage) {// 根据不同的页面选择响应不同的刷新点击事件
			// In the finished view (tag 1), the right icon asks for a date range and reloads the
			// task list with it. In the running view it refreshes whichever page is shown.
			if (mCurrentTag == 1) {
				ChoiceDateAndSiteDialog choiceDateAndSiteDialog = new ChoiceDateAndSiteDialog(
						MainActivity.this);
				choiceDateAndSiteDialog
						.setOnClickListener(new ChoiceDateAndSiteDialog.OnClickListener() {
							@Override
							public void OnClick(String time1, String time2,
												String siteName, String siteId) {
								taskControl.startDate = time1;
								taskControl.endDate = time2;
								taskControl.loadData(false);
							}
						});
				choiceDateAndSiteDialog.show();
			} else {
				// Position 0 reloads the task list and position 1 reloads the workbench bills.
				if (mCurrentPosition == 0) {
					// 刷新任务列表
					taskControl.loadData(false);
				} else if (mCurrentPosition == 1) {
					platformControl.loadBills();
				}
			}
		} else if (v == floatingButton) {
			// 打开悬浮按钮
			rlFloatingMenu.setVisibility(View.VISIBLE);
		} else if (v == rlFloatingMenu) {
			// 关闭悬浮按钮
			rlFloatingMenu.setVisibility(View.GONE);
		} else if (v == rlUserCenter) {
			// 跳转到用户中心界面
			Intent intent = new Intent(this, UserActivity.class);
			startActivity(intent);
			// 关闭界面
			dlSlidingLayout.closeDrawer(llMenu);
		} else if (v == llMineAccount) {
			// 跳转到我的账户界面
			Intent intent = new Intent(this, CapitalManagementActivity1.class);
			startActivity(intent);
			dlSlidingLayout.closeDrawer(llMenu);
		} else if (v == llMessageCenter) {
			// 跳转到消息中心界面
			Intent intent = new Intent(this, MessageCenterActivity.class);
			startActivity(intent);
			dlSlidingLayout.closeDrawer(llMenu);
		} else if (v == llOrderSetting) {
			// 跳转到订单设置界面
			Intent intent = new Intent(this, OrderSettingActivity.class);
			startActivity(intent);
			dlSlidingLayout.closeDrawer(llMenu);
		} else if (v == otherLoginTv) {
			// 切换账号
			WbApplication.getInstance().addActivity(this);

			Intent intent = new Intent(this,
					SwitchAccountActivity.class);
			startActivity(intent);
			dlSlidingLayout.closeDrawer(llMenu);
		} else if (v == llMoreInfo) {
			// 跳转到更多界面
			Intent intent = new Intent(this, MoreActivity.class);
			// Request code 0 ties into onActivityResult, where any RESULT_OK other than code 12
			// finishes this activity.
			startActivityForResult(intent, 0);
			dlSlidingLayout.closeDrawer(llMenu);
		} else if (v == tvOver) {
			tvOverClicked();
		} else if (v == tvRunning) {
			tvRunningClicked();
		}
	}

	/**
	 * 切换到已结束
	 * 多个控件调用，故抽取出来
	 */
	private void tvOverClicked() {
        try {
            tvOver.setTextColor(getResources().getColor(R.color.white));
            tvOver.setBackgroundResource(R.drawable.top_right_button_normal_bg);
            tvRunning.setTextColor(getResources().getColor(
                    R.color.baseColor));
            tvRunning
                    .setBackgroundResource(R.drawable.top_left_button_focused_bg2);
            mCurrentTag = 1;
            if (mCurrentPosition == 0) {
                taskControl.setmCurrentTag(mCurrentTag);
                // The date dialog appears only while the task list has no start date, so the first
                // switch to finished asks for a range and later switches reuse it.
                if (mCurrentTag == 1
                        && (taskControl.startDate == null || taskControl.startDate.equals(""))) {
                    ChoiceDateAndSiteDialog choiceDateAndSiteDialog = new ChoiceDateAndSiteDialog(
                            MainActivity.this);
                    choiceDateAndSiteDialog
                            .setOnClickListener(new ChoiceDateAndSiteDialog.OnClickListener() {
                                @Override
                                public void OnClick(String time1, String time2,
                                                    String siteName, String siteId) {
                                    taskControl.startDate = time1;
                                    taskControl.endDate = time2;
                                    taskControl.loadData(false);
                                }
                            });
                    choiceDateAndSiteDialog.show();
                }

            } else if (mCurrentPosition == 1) {
                platformControl.setmCurrentTag(mCurrentTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * 切换到运行中
	 * 多个控件调用，故抽取出来
	 */
	private void tvRunningClicked() {
        try {
            tvRunning.setTextColor(getResources().getColor(R.color.white));
            tvRunning
                    .setBackgroundResource(R.drawable.top_right_button_normal_bg2);
            tvOver.setTextColor(getResources().getColor(R.color.baseColor));
            tvOver.setBackgroundResource(R.drawable.top_left_button_focused_bg);

            mCurrentTag = 0;
            if (mCurrentPosition == 0) {
                // 任务界面运行中还是已结束的界面
                taskControl.setmCurrentTag(mCurrentTag);
            } else if (mCurrentPosition == 1) {
                // 工作台界面运行中还是已结束的界面
                platformControl.setmCurrentTag(mCurrentTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Shared by both pages: 0 means running and 1 means finished. It decides what the right title
	 * icon does in onClick.
	 */
	private int mCurrentTag = 0x00;// 0运行中 1已结束
	/**
	 * Written only by onPageSelected. It decides which control receives tag changes and refresh
	 * clicks.
	 */
	private int mCurrentPosition = 0x00;// 当前页面

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		taskControl = new TaskControl(MainActivity.this);
		mView.add(taskControl);

		platformControl = new PlatformControlNew(
				MainActivity.this);
		mView.add(platformControl);

		// Each page object is the view itself, so isViewFromObject compares identity and
		// instantiateItem returns the same view it added.
		PagerAdapter adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return mView.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
									Object object) {
				// The view is removed from the container but kept in mView, so instantiateItem can
				// attach it again later.
				container.removeView(mView.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mView.get(position));
				return mView.get(position);
			}
		};
		vpContent.setAdapter(adapter);
		vpContent.addOnPageChangeListener(this);
		// 选中第一页面内容
		onPageSelected(0);

		// 没有车牌号时跳转到重新验证界面
		if (TextUtils.isEmpty(userEntity.getVehicleno())) {
			// A user with no vehicle number is sent to re-verification with openType 100 and the
			// stored credentials. This screen stays underneath.
			Intent intent = new Intent(MainActivity.this,ValidateAgainActivity.class);
			intent.putExtra("openType", 100);
			intent.putExtra("usermb",AppConfig.getString3(this, "name"));
			intent.putExtra("password",AppConfig.getString3(this, "pwd"));
			startActivity(intent);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {
	}

	/**
	 * 不同页面主题颜色的切换
	 */
	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < mHomeView.size(); i++) {
			TextView layout = mHomeView.get(i);
			if (i == position) {
				layout.setTextColor(getResources().getColor(
						R.color.mainBottomTextSelectColor));
			} else {
				layout.setTextColor(getResources().getColor(
						R.color.mainBottomTextNormalColor));
			}
			// Assigned inside the loop, but the value is always position, so mCurrentPosition ends
			// up equal to the selected page whenever mHomeView is not empty.
			mCurrentPosition = position;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// Only the llWholeOver overlay is watched. Other views reach this method only if given
		// this listener.
		if (v == llWholeOver) {// 获取触摸坐标
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					mPosX = event.getX();
					mPosY = event.getY();
					mCurPosX = mPosX;
					mCurPosY = mPosY;
					break;
				case MotionEvent.ACTION_UP:
					// An upward move of more than 25 px, or a horizontal move of more than 25 px
					// either way, counts as a swipe. For example, down at (100,300) and up at
					// (100,260) gives dy = -40, which goes on duty. A downward move never does.
					if ((mCurPosY - mPosY < 0 && (Math.abs(mCurPosY - mPosY) > 25))
							|| (mCurPosX - mPosX < 0 && (Math.abs(mCurPosX
							- mPosX) > 25))
							|| (mCurPosX - mPosX > 0 && (Math.abs(mCurPosX
							- mPosX) > 25))) {
						mWorkState = 1;
						setWorkState("1");
					}
					break;
				case MotionEvent.ACTION_MOVE:
					mCurPosX = event.getX();
					mCurPosY = event.getY();
					break;
			}
		}
		// Returning true for every event keeps ACTION_MOVE and ACTION_UP coming after ACTION_DOWN,
		// and keeps touches from reaching the views under the overlay.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "MainActivity autoUpdate onResume ");
		// Checks the server version and reloads the task list each time the screen returns to the
		// foreground.
		autoUpdate();
		taskControl.loadData(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e(TAG, "MainActivity  onStart ");
	}

	/**
	 * 设置车辆状态成功之后的UI方法
	 */
	public void showUIChangeWhenSuccessResult() {
        // 车辆状态
        circleMenuLayout.setImageBackGround(circleMenuLayout, mVehicleState);
        if (mVehicleState == 0) {
            userEntity.setLoadstate("0");
            tvJobState.setText("空载");
            ToastUtils.show(this, "空载设置成功");
        } else if (mVehicleState == 1) {
            userEntity.setLoadstate("1");
            // For half load only, the validated free weight and volume are copied into userEntity
            // before it is saved.
            saveFreeWeightVolume();// 保存剩余体积和剩余重量
            tvJobState.setText("半载");
            ToastUtils.show(this, "半载设置成功");
        } else if (mVehicleState == 2) {
            userEntity.setLoadstate("2");
            tvJobState.setText("满载");
            ToastUtils.show(this, "满载设置成功");
        }

        AppConfig.saveUser(this, userEntity);
        // 关闭悬浮菜单
        rlFloatingMenu.setVisibility(View.GONE);

	}

	/**
	 * 刷新订单数据
	 */
	@SuppressWarnings("unchecked")
	public void refreshDataList(List mDate) {
		mOrders.clear();
		mOrders.addAll(mDate);
	}

	/**
	 * 设置车辆的状态
	 * 0标识空载 1标识半载 2标识满载
	 */
	public void setVehicleState(String loadstate, String freeweight,String freevolumn) {
        try {
            String userid = userEntity.getUserid();
            // Without a userid no request is sent and the user is told the account lacks one.
            if (userid != null && !TextUtils.isEmpty(userid)) {
                ProcRequest req = new ProcRequest("Modify","USP_UPDATE_LOADSTATE_APP");
                req.addParam("userid", userid);
                req.addParam("loadstate", loadstate);
                req.addParam("freeweight", freeweight);
                req.addParam("freevolumn", freevolumn);
                new HttpRequestTask<String>(req) {
                    public void onResult(final List<String> data, final String errorMsg, boolean success) {
                        // Only the message text decides the outcome here. The success flag is not
                        // consulted.
                        if (!TextUtils.isEmpty(errorMsg) && errorMsg.equals("保存成功")) {
                            showUIChangeWhenSuccessResult();
                        } else {
                            ToastUtils.show(MainActivity.this, errorMsg);
                        }
                    }
                };
            } else {
                ToastUtils.show(this, "您的账号缺少userid值请联系管理员");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * 设置 上下班状态
	 */
	public void setWorkState(String chaufferstate) {
        try {
            String userid = userEntity.getUserid();
            if (userid != null && !TextUtils.isEmpty(userid)) {
                ProcRequest req = new ProcRequest("Modify","USP_UPDATE_CHAUFFERSTATE_APP");
                req.addParam("userid", userid);
                req.addParam("chaufferstate", chaufferstate);
                new HttpRequestTask<String>(req) {
                    public void onResult(final List<String> data, final String errorMsg, boolean success) {
                        if (success) {
                            // The first data string carries the result text. Only the save-success
                            // text changes the work state, so the outcome follows the reply rather
                            // than the value that was sent.
                            if (data.size() > 0) {
                                String changeStatus = data.get(0);
                        /*
                         * 根据返回的字符串来判断
                         * 而不是由提交时确定
                         */
                                if (changeStatus.equals("保存成功")) {
                                    AppConfig.putPreference(MainActivity.this, "WORKSTATE_KEY", mWorkState);
                                    if (mWorkState == 0) {
                                        // 下班
                                        rlFloatingMenu.setVisibility(View.GONE);

                                        // Going off duty slides the overlay down from one full
                                        // height above into place over 500 ms, then refreshes its
                                        // earnings figures.
                                        TranslateAnimation translateAnimation = new TranslateAnimation(
                                                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                                                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                                                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                                                TranslateAnimation.RELATIVE_TO_SELF, 0f);
                                        translateAnimation.setDuration(500);
                                        llOver.setAnimation(translateAnimation);
                                        llOver.setVisibility(View.VISIBLE);
                                        userEntity.setChaufferstate("0");

                                        ToastUtils.show(MainActivity.this, "下班设置成功");
                                        getOffWorkData();
                                    } else if (mWorkState == 1) {
                                        // 上班
                                        TranslateAnimation translateAnimation = new TranslateAnimation(
                                                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                                                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                                                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                                                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
                                        translateAnimation.setDuration(500);
                                        llOver.setAnimation(translateAnimation);
                                        llOver.setVisibility(View.GONE);

                                        userEntity.setChaufferstate("1");
                                        ToastUtils.show(MainActivity.this, "上班设置成功");
                                    }
                                }
                            }
                            // The user entity is saved for any reply whose success flag is true,
                            // even when the work state was left unchanged.
                            AppConfig.saveUser(MainActivity.this, userEntity);
                        } else {
                            ToastUtils.show(MainActivity.this, errorMsg);
                        }
                    }
                };
            } else {
                ToastUtils.show(this, "您的账号缺少userid值请联系管理员");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * 设置半载时的dialog
	 */
	public void showHalfDialog() {
        try {
            if (mDialog == null) {
                mDialog = new InputValueDialog(this);
            }
            // A dialog that is already open is left alone, so a second tap does not reset what the
            // user has typed.
            if (mDialog != null && !mDialog.isShowing()) {
                String freeWeight = userEntity.getFreeweight();
                if (freeWeight != null && !TextUtils.isEmpty(freeWeight)) {
                    mDialog.setWeight(freeWeight);
                } else {
                    mDialog.setWeight("0");
                }
                String freeVolume = userEntity.getFreevolumn();
                if (freeVolume != null && !TextUtils.isEmpty(freeVolume)) {
                    mDialog.setVolume(freeVolume);
                } else {
                    mDialog.setVolume("0");
                }

                mDialog.setOnClickListener(new InputValueDialog.OnClickListener() {
                    @Override
                    public void OnClick(String weight, String volume) {
                        float mMaxWeight = 0;
                        String strWeight = userEntity.getWeight();
                        String strVolume = userEntity.getVolume();
                        // The limits come from the user's vehicle weight and volume. An empty
                        // value leaves the limit at 0, so any positive input is rejected.
                        if (strWeight.length() > 0) {
                            mMaxWeight = Float.valueOf(strWeight).floatValue();
                        }

                        float mMaxVolume = 0;
                        if (strVolume.length() > 0) {
                            mMaxVolume = Float.valueOf(strVolume).floatValue();
                        }

                        float mWeight = 0;
                        float mVolume = 0;
                        // Non-numeric input shows a toast and returns before any request is sent.
                        // Empty input skips parsing and is rejected by the emptiness checks below.
                        try {
                            if (weight.length() > 0) {
                                mWeight = Float.valueOf(weight).floatValue();
                            }

                            if (volume.length() > 0) {
                                mVolume = Float.valueOf(volume).floatValue();
                            }
                        } catch (NumberFormatException e) {
                            ToastUtils.show(MainActivity.this, "请输入正确的数值");
                            return;
                        }

                        if (TextUtils.isEmpty(weight)) {
                            ToastUtils.show(MainActivity.this, "请输入剩余重量");
                        } else if (TextUtils.isEmpty(volume)) {
                            ToastUtils.show(MainActivity.this, "请输入剩余体积");
                        } else {

                            // For example, with a vehicle weight of "10", an input of "12.5" is
                            // rejected with the limit in the toast. An input of "8" passes if the
                            // volume also fits.
                            if (mWeight > mMaxWeight) {
                                ToastUtils.show(MainActivity.this, "当前重量超过了最大剩余重量"
                                        + strWeight);
                            } else if (mVolume > mMaxVolume) {
                                ToastUtils.show(MainActivity.this, "当前体积超过了最大剩余体积"
                                        + strVolume);
                            } else {
                                // Kept in fields so saveFreeWeightVolume can store them once the
                                // server confirms the half-load save.
                                mFreeWeight = weight;
                                mFreeVolume = volume;
                                ToastUtils.show(MainActivity.this, "剩余体积" + volume
                                        + "  剩余重量" + weight);
                                setVehicleState("1", weight, volume);
                                // The dialog closes as soon as the request is created, before the
                                // reply arrives. A failed reply only shows a toast.
                                mDialog.dismiss();
                            }
                        }
                    }
                });
                mDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * 设置半载的时候保存用户输入的信息
	 */
	private void saveFreeWeightVolume() {
		if (mFreeWeight.length() > 0) {
			userEntity.setFreeweight(mFreeWeight);
		}
		if (mFreeVolume.length() > 0) {
			userEntity.setFreevolumn(mFreeVolume);
		}
		AppConfig.saveUser(this, userEntity);
	}

	/**
	 * 填充下班时后面的数据
	 */
	public void getOffWorkData() {
		// Cleared before the request, so a failed reply leaves the list empty while the labels
		// keep their last text.
		mOffWorkData.clear();
		try {
			String userid = userEntity.getUserid();
			if (userid != null && !TextUtils.isEmpty(userid)) {
				ProcRequest req = new ProcRequest("Query",
						"QSP_GET_CHAUFFER_OFF_WORK");
				req.addParam("userid", userid);
				new HttpRequestTask<OffWorkEntity>(req) {
					public void onResult(final List<OffWorkEntity> data,
										 final String errorMsg, boolean success) {
						if (success) {
							if (data != null && data.size() > 0) {
								mOffWorkData.addAll(data);
							}
							// Called even when the reply holds no rows, which resets the three
							// labels to "0".
							showOffWorkView();
						} else {
							ToastUtils.show(MainActivity.this, errorMsg);
						}
					}
				};
			} else {
				// 表示用户名等于空
				ToastUtils.show(this, "您的账号缺少userid值请联系管理员");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示下班信息（收入、积分等）
	 */
	public void showOffWorkView() {
		if (mOffWorkData != null && mOffWorkData.size() > 0) {
			OffWorkEntity offWorkEntity = mOffWorkData.get(0);
			String account = offWorkEntity.getAccount();// 收入
			String num = offWorkEntity.getNum();// 运输次数
			String integral = offWorkEntity.getIntegral();// 积分
			if (account != null && !TextUtils.isEmpty(account)) {
				double a = Double.parseDouble(account);
				double b = NumberUtils.round(a, 2);
				tvAccount.setText(String.valueOf(b));
			} else {
				tvAccount.setText("0");
			}
			if (num != null && !TextUtils.isEmpty(num)) {
				tvNum.setText(num);
			} else {
				tvNum.setText("0");
			}
			if (integral != null && !TextUtils.isEmpty(integral)) {
				tvIntegral.setText(integral);
			} else {
				tvIntegral.setText("0");
			}
		} else {
			tvAccount.setText("0");
			tvNum.setText("0");
			tvIntegral.setText("0");
		}
	}

	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the home screen in a new task instead of finishing, so this activity, its
		// location timer and its receiver keep running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
			launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launcherIntent.addCategory(Intent.CATEGORY_HOME);
			startActivity(launcherIntent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 通过服务器加载图片
	 */
	private void setHeadImage() {
        try {
            if (!TextUtils.isEmpty(AppConfig.getString3(this,
                    "IMAGE_URL_PATH_KEY"))) {
                String imageUrl = RequestConfig.url("http://files.logistics.example:8030/"
                        + AppConfig
                        .getString3(
                                MainActivity.this,
                                "IMAGE_URL_PATH_KEY"));
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.head)
                        .showImageOnFail(R.mipmap.head) // 加载失败时显示的图片
                        .showImageForEmptyUri(R.mipmap.head) // uri 为空或者错误时的默认显示图
                        .cacheInMemory(true)
                        // 设置下载的图片是否缓存在内存中
                        .cacheOnDisk(true)
                        // 设置下载的图片是否缓存在SD卡中
                        .bitmapConfig(Bitmap.Config.RGB_565) // 图片解码格式
                        .build();
                ImageLoader.getInstance().displayImage(imageUrl, ivHead, options);
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoader.getInstance().displayImage(imageUrl, ivAvatar, options);
                }
                // 设置显示头像
                ivAvatar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * 读取本地图片资源
	 */
	private void setLocalHeadImage() {
        try {
            String fileLocalUri = AppConfig.getString3(this,
                    "IMAGE_URL_PATH_KEY");
            if (!TextUtils.isEmpty(fileLocalUri)) {
                fileLocalUri = ImageDownloader.Scheme.FILE.wrap(fileLocalUri);
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.head)
                        .showImageOnFail(R.mipmap.head) // 加载失败时显示的图片
                        .showImageForEmptyUri(R.mipmap.head) // uri 为空或者错误时的默认显示图
                        .cacheInMemory(true)
                        // 设置下载的图片是否缓存在内存中
                        .cacheOnDisk(true)
                        // 设置下载的图片是否缓存在SD卡中
                        .bitmapConfig(Bitmap.Config.RGB_565) // 图片解码格式
                        .build();
                ImageLoader.getInstance().displayImage(fileLocalUri, ivHead,
                        options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * 获取车型
	 */
	public void getCarType() {
		mCarTypeList.clear();
		ProcRequest req = new ProcRequest("Query", "QSP_GET_VEHICLETYPE");
		HttpRequestTask<CarTypeEntity> task = new HttpRequestTask<CarTypeEntity>(
				req) {
			public void onResult(final List<CarTypeEntity> data,
								 final String errorMsg, boolean success) {
				if (success) {
					mCarTypeList.addAll(data);
					String typeId = userEntity.getVehicletypeid();
					if (mCarTypeList.size() > 0) {
						for (int i = 0; i < mCarTypeList.size(); i++) {
							CarTypeEntity carTypeEntity = mCarTypeList.get(i);
							if (carTypeEntity.getID().equals(typeId)) {
								mVehicleType = carTypeEntity.getVehiclemodel();
								mVolume = carTypeEntity.getVolumn();
								mWeight = carTypeEntity.getWeight();
							}
						}
					}
				} else {
					ToastUtils.show(MainActivity.this, errorMsg);
				}
			}
		};
	}

	/**
	 * 获取位置信息
	 */
	private void getLocation() {
        try {
            if (mLocationClient == null) {
                mLocationClient = new AMapLocationClient(getApplicationContext());
                mLocationOption = new AMapLocationClientOption();
                // 定位回调
                mLocationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        mLat = aMapLocation.getLatitude();
                        mLng = aMapLocation.getLongitude();
                    }
                });
                // 初始化定位参数---高精度定位模式
                mLocationOption
                        .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // 设置定位间隔10秒
                mLocationOption.setInterval(10 * 1000);
                // 给定位客户端对象设置定位参数
                mLocationClient.setLocationOption(mLocationOption);
                // 启动定位
                mLocationClient.startLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MainActivity", "Exception------------getLocation");
        }

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("MainActivity", "onActivityResult");
		if (resultCode == Activity.RESULT_OK) {
			if (12 == requestCode) {
				// 刷新工作台
				platformControl.loadBills();
			} else {
				MainActivity.this.finish();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 检查更新
	 */
	private void autoUpdate() {
		ProcRequest req = new ProcRequest("Query", "QSP_GET_VERISION_APP_Ex");
		req.addParam("appname", "wbps");
		HttpRequestTask<VersionEntity> task = new HttpRequestTask<VersionEntity>(req) {
			public void onResult(final List<VersionEntity> data,
								 final String errorMsg, boolean success) {
				try {
					if (success) {
						if (data.size() > 0) {
							VersionEntity entity = data.get(0);
							UpdateManager mUpdateManager = new UpdateManager(
									MainActivity.this, entity);
							mUpdateManager.checkUpdate();
						}
					} else {
						ToastUtils.show(MainActivity.this, errorMsg);
					}
				} catch (Exception e) {
				}
			}
		};
	}

	/**
	 * 当前定位的纬度和经度
	 */
	public double getmLat() {
		return mLat;
	}

	public double getmLng() {
		return mLng;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "onDestroy");
		// 注销广播
		if (mBroadcastReceiver != null) {
			try {
				// IllegalArgumentException is thrown when the receiver was never registered, for
				// example if initListener failed before reaching registerReceiver.
				unregisterReceiver(mBroadcastReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		if (mLocationTimer != null) {
			// Cancelling stops any further upload ticks. The thread that scheduled the timer has
			// already ended.
			mLocationTimer.cancel();
			mLocationTimer = null;
		}
		if (mLocationClient != null) {
			// Location updates stop before the client is destroyed, and the field is nulled so the
			// client cannot be used again.
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
			mLocationClient = null;
		}
	}
}
