/*
 * Android service that holds the state of the incoming-call card: its per-screen geometry, window
 * handles, views and the company found for the current number. onCreate reads ccMode and the
 * company, fixes the screen size and slide geometry, and picks layout params by company type and
 * mode. ServiceHandler then builds, slides and removes the card on uiHandler's thread using these
 * fields. The static instance lets CallReceiver reach the running service, and hasClosed is shared
 * with the timeout threads so that they stop once the card is gone. Swipes on the detail card
 * reach onFling, which posts accept or reject through short-lived threads.
 */
package com.caldavel.third.app;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldavel.android.corp.util.LogUtil;
import com.caldavel.android.corp.util.StringUtil;

import java.io.InputStream;
import java.util.Date;

/**
 * Acts as its own touch listener and gesture listener: onTouch forwards events to the detector,
 * which calls back onFling; the other gesture callbacks do nothing or return false.
 */
public class CCShowService extends Service implements android.view.GestureDetector.OnGestureListener,
		View.OnTouchListener {
	/**
	 * Codes handled by ServiceHandler: 3 and 4 start the slide that 5 and 6 later turn into
	 * answering or ending the call.
	 */
	public static final int MSG_CCSHOW_UI_DISPLAY = 1;
	public static final int MSG_CCSHOW_UI_CANCEL = 2;
	public static final int MSG_CCSHOW_UI_SLIDE_ACCEPT_TRIGGER = 3;
	public static final int MSG_CCSHOW_UI_SLIDE_HANGUP_TRIGGER = 4;
	public static final int MSG_CCSHOW_UI_SLIDE_ACCEPT_ACTION = 5;
	public static final int MSG_CCSHOW_UI_SLIDE_HANGUP_ACTION = 6;
	public static final int MSG_CCSHOW_UI_REFRESH_CALL_DURATION = 7;
	public static final int MSG_CCSHOW_UI_AUTO_CLOSE_CALL = 8;
	public static final int MSG_CCSHOW_UI_CLOSE_GIF = 9;
	
	/**
	 * Measured in onCreate and possibly remapped there; read statically by the fling threshold and
	 * by the gif size choice.
	 */
	public static int screenWidth;
	public static int screenHeight;
	static String TAG = "SCCShowService";

	/**
	 * Set in onCreate and cleared in onDestroy; CallReceiver polls it after starting the service
	 * and posts to its handler.
	 */
	public static CCShowService instance = null;

	/**
	 * True once the card has been removed; it is volatile because the timeout threads read it
	 * while the handler's thread writes it.
	 */
	static volatile boolean hasClosed = false;

	/**
	 * Slide geometry in pixels from onCreate's resolution table; all stay 0 for a screen size the
	 * table does not list.
	 */
	int viewWidth;
	int viewHeight;
	int viewY;
	int viewPadding;
	
	com.caldavel.android.corp.util.gif.GifView coverView = null;
    TextView nameText = null;
    TextView infoText = null;
    TextView durationText = null;

    int viewX;
    private TextView titleText = null;
	private TextView subtitleText = null;
	private com.caldavel.android.corp.util.gif.GifView animView = null;
	private int viewSpacing;

    private ImageButton rejectButton = null;
	ImageView acceptSlideIcon = null;
	private ImageView iconView = null;
	ImageView hangupSlideIcon = null;
	ImageView hangupIcon = null;
	private ImageButton speakerButton = null;
	ImageButton acceptButton = null;

	private ImageButton answerButton = null;
	InputStream bgStream = null;
	Bitmap bgBitmap = null;
	InputStream iconStream = null;
	Bitmap iconBitmap = null;
	private ImageView backgroundView = null;
	WindowManager windowManager = null;
	WindowManager.LayoutParams layoutParams = null;
	View floatView = null;
	KeyguardManager.KeyguardLock keyguardLock;
	KeyguardManager keyguardManager;
	com.caldavel.android.corp.util.gif.GifView gifView = null;

	/**
	 * Read from Prefs in onCreate, default 3; in ServiceHandler, 3 with company info and 5 select
	 * the detail card and other values select the basic one.
	 */
	int ccMode = 1;
	com.caldavel.android.corp.model.Company company = null;

	private GestureDetector gestureDetector;
	
	private float startX = 0;
	private float startY = 0;

	private float lastX = 0;
	private float lastY = 0;

	/**
	 * Stamp of the latest display, compared by the timeout threads against their own start stamp;
	 * the cancel case resets it to "".
	 */
	public volatile String currentTime = "";
	/**
	 * Created while the service is constructed, so it is bound to that thread's looper and every
	 * card action posted to it runs there one at a time.
	 */
	public Handler uiHandler = new ServiceHandler(this);
	/**
	 * Returns no binder, so the service can only be started, as CallReceiver does.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Counts only flings whose start and end points both lie in the band from viewY to viewY +
	 * viewHeight. Horizontal travel of more than a quarter of screenWidth rejects the call when
	 * the fling goes left and accepts it when the fling goes right.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 当两个点都在图片的区域进行执行滑动操作
		if (e1.getY() >= this.viewY
				&& e1.getY() <= this.viewY + this.viewHeight
				&& e2.getY() >= this.viewY
				&& e2.getY() <= this.viewY + this.viewHeight) {
			// 点1的x轴的位置 - 点2的x轴的位置
			float distance = e1.getX() - e2.getX();
			LogUtil.debug(CCShowService.TAG, "[CCShowService/onFling]...");
			LogUtil.debug(CCShowService.TAG, "[onFling] distance: " + distance);
			LogUtil.debug(CCShowService.TAG, "[onFling] velocityY: " + velocityY);
			// Integer quarter of the width, e.g. 480 gives 120: a fling from x 400 to x 250 has
			// distance 150 and rejects, while one from 250 to 400 has -150 and accepts.
			if (distance > CCShowService.screenWidth / 4) {
				LogUtil.debug(CCShowService.TAG,
						"[onFling] fling to left for Reject call...");
				// 左移
				if (e2.getAction() == MotionEvent.ACTION_UP) {
					// The thread only posts a message, so the slide itself runs later on
					// uiHandler's thread.
					Thread thread = new RejectCallThread(
							this);
					thread.start();
				}
			} else if (distance < -CCShowService.screenWidth / 4) {
				LogUtil.debug(CCShowService.TAG,
						"[onFling] fling to right for Accept call...");
				// 右移
				if (e2.getAction() == MotionEvent.ACTION_UP) {
					Thread thread = new AcceptCallThread(
							this);
					thread.start();
				}
			}
		}
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		
		return false;
	}

	/**
	 * The detail card's touches, fed to the gesture detector so that a swipe reaches onFling.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every event, so the view's own touch handling is skipped and the
		// detector sees the full gesture.
		this.gestureDetector.onTouchEvent(event);
		return true;
	}

	public void onCreate() {
		super.onCreate();
		LogUtil.debug(TAG, "[onCreate]...");
		// CallReceiver waits for this field to become non-null before posting the display message.
		CCShowService.instance = this;
		this.context = this;
		this.ccMode = com.caldavel.android.corp.util.Prefs.getInt("ccMode", 3);
		LogUtil.debug(TAG, "ccMode: " + this.ccMode);

		this.company = com.caldavel.android.corp.telephony.PhoneHelper
				.getCompany(com.caldavel.android.corp.telephony.PhoneHelper.getCurrentNumber());
		LogUtil.debug(TAG, "companyNumber: "
				+ com.caldavel.android.corp.telephony.PhoneHelper.getCurrentNumber());
		// Dereferencing company here means getCompany must return an object for the current
		// number, or onCreate throws.
		LogUtil.debug(TAG, "companyName: " + this.company.name);
		LogUtil.debug(TAG, "companyInfo: " + this.company.info);
		LogUtil.debug(TAG, "companyIcon：" + this.company.icon);

		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		LogUtil.debug(TAG, "begin screenWidth = " + screenWidth);
		LogUtil.debug(TAG, "begin screenHeight = " + screenHeight);

		// The remap below runs only for the two listed licence values, so with this value the
		// measured size is kept.
		String licence = "100851";

		if (licence.equals("100271") || licence.equals("100221")) {
			// Maps some measured sizes onto rows of the table below, e.g. 360x640 is treated as
			// 480x854.
			if (screenWidth == 400 && screenHeight == 640) {
				screenWidth = 320;
				screenHeight = 480;
			} else if (screenWidth == 480 && screenHeight == 853) {
				screenWidth = 480;
				screenHeight = 854;
			} else if (screenWidth == 360 && screenHeight == 640) {
				screenWidth = 480;
				screenHeight = 854;
			}
		}

		// Width and height must match exactly; an unlisted size such as 600x1024 leaves all five
		// values at 0, and the slide views then get zero size.
		if (screenWidth == 480 && screenHeight == 800) {
        	this.viewWidth = 439;
        	this.viewHeight = 94;
        	this.viewY = 660;
        	this.viewPadding = 11;
        	this.viewSpacing = 12;
        } else if (screenWidth == 480 && screenHeight == 854) {
        	this.viewWidth = 439;
        	this.viewHeight = 94;
        	this.viewY = 730;
        	this.viewPadding = 11;
        	this.viewSpacing = 12;
        } else if (screenWidth == 320 && screenHeight == 480) {
        	this.viewWidth = 293;
        	this.viewHeight = 58;
        	this.viewY = 396;
        	this.viewPadding = 7;
        	this.viewSpacing = 7;
        } else if (screenWidth == 240 && screenHeight == 320) {
        	this.viewWidth = 220;
        	this.viewHeight = 33;
        	this.viewY = 260;
        	this.viewPadding = 5;
        	this.viewSpacing = 6;
        } else if (screenWidth == 480 && screenHeight == 960) {
        	this.viewWidth = 439;
        	this.viewHeight = 104;
        	this.viewY = 802;
        	this.viewPadding = 11;
        	this.viewSpacing = 12;
        } else if (screenWidth == 540 && screenHeight == 960) {
        	this.viewWidth = 439;
        	this.viewHeight = 94;
        	this.viewY = 822;
        	this.viewPadding = 11;
        	this.viewSpacing = 12;
        } else if (screenWidth == 640 && screenHeight == 960) {
        	this.viewWidth = 439;
        	this.viewHeight = 94;
        	this.viewY = 822;
        	this.viewPadding = 11;
        	this.viewSpacing = 12;
        } else if (screenWidth == 240 && screenHeight == 400) {
        	this.viewWidth = 170;
        	this.viewHeight = 45;
        	this.viewY = 320;
        	this.viewPadding = 5;
        	this.viewSpacing = 6;
        } else if (screenWidth == 720 && screenHeight == 1280){
        	this.viewWidth = 439;
        	this.viewHeight = 104;
        	this.viewY = 1100;
        	this.viewPadding = 11;
        	this.viewSpacing = 12;
        } else if(screenWidth == 800&& screenHeight == 1280){
        	this.viewWidth = 439;
        	this.viewHeight = 104;
        	this.viewY = 1100;
        	this.viewPadding = 11;
        	this.viewSpacing = 12;
        }

		// Params follow the same type-then-mode tests that ServiceHandler uses to pick the view.
		// Only mode 3 creates the gesture detector that onTouch needs, and any mode other than 3,
		// 4 or 5 leaves layoutParams null.
		this.windowManager = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		if ("b".equals(this.company.type)) {
			if (TextUtils.isEmpty(this.company.icon)) {
				this.layoutParams = com.caldavel.android.corp.telephony.PhoneHelper
						.createLayoutParams(4);
			} else {
				this.layoutParams = com.caldavel.android.corp.telephony.PhoneHelper
						.createLayoutParams(3);
			}
		} else if ("s".equals(this.company.type)) {
			this.layoutParams = com.caldavel.android.corp.telephony.PhoneHelper.createLayoutParams(4);
		} else if (this.ccMode == 3) {
			if (StringUtil.isEmpty(this.company.info))
				this.layoutParams = com.caldavel.android.corp.telephony.PhoneHelper
						.createLayoutParams(4);
			else {
				this.layoutParams = com.caldavel.android.corp.telephony.PhoneHelper
						.createLayoutParams(3);
			}
			this.gestureDetector = new GestureDetector(this);
		} else if (this.ccMode == 5) {
			this.layoutParams = com.caldavel.android.corp.telephony.PhoneHelper.createLayoutParams(3);
		} else if (this.ccMode == 4) {
			this.layoutParams = com.caldavel.android.corp.telephony.PhoneHelper.createLayoutParams(4);
		}
	}

	/**
	 * True while the gif view is attached; the cancel and close-gif cases check it so that the
	 * view is removed only once.
	 */
	public static boolean gifViewShown = false;

	public void onDestroy() {
		super.onDestroy();
		// Clearing the instance makes the next tryShowCCShow start the service again.
		CCShowService.instance = null;
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LogUtil.debug(CCShowService.TAG, "[onStart]...");
	}

	/**
	 * Set to the service itself in onCreate; used for the gif view and for the answer and end-call
	 * helpers.
	 */
	Context context = null;

	/**
	 * When non-null, the cancel case uses it with endTime to set CallReceiver.callDuration in
	 * whole seconds.
	 */
	public Date startTime = null;

	public Date endTime = null;

	/**
	 * Set by the display case from whether the keyguard restricts input.
	 */
	public boolean slideMode = false;

	/**
	 * Hides the card after an answer or an auto-close message unless the autoCloseCallIn
	 * preference, default true, is off.
	 */
	final void autoCloseCall() {
		LogUtil.debug(TAG, "autoCloseCallIn"
				+ com.caldavel.android.corp.util.Prefs.getBoolean("autoCloseCallIn", true));
		if (com.caldavel.android.corp.util.Prefs.getBoolean("autoCloseCallIn", true)) {
			this.uiHandler.sendEmptyMessage(CCShowService.MSG_CCSHOW_UI_CANCEL);
		}
	}

}
