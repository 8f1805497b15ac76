/*
 * Runs every card action of CCShowService on the handler's thread, so window and view work stays
 * there while other threads only post message codes. The display case disables the keyguard,
 * builds a basic or detail card from the company type and ccMode, and starts the timeout threads.
 * The cancel case tears down the windows and resets shared state. The slide cases move the slide
 * icons and start threads that post the matching action 200 ms later. It writes the service's
 * fields directly and shares hasClosed, gifViewShown and CallReceiver.ccShowActive with the other
 * threads.
 */
package com.caldavel.third.app;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.caldavel.android.corp.config.AppConfig;
import com.caldavel.android.corp.util.BasicFloatView;
import com.caldavel.android.corp.util.DetailFloatView;
import com.caldavel.android.corp.util.LogUtil;
import com.caldavel.android.corp.util.StringUtil;
import com.caldavel.android.corp.util.Watchdog;

import java.io.InputStream;
import java.util.Date;

final class ServiceHandler extends Handler {
	public final void handleMessage(Message msg) {
		try {
			// This switch only names the code for the log; codes 8 and 9 are logged as "Not
			// Define".
			String msgName = "Not Define";
			switch (msg.what) {
			case CCShowService.MSG_CCSHOW_UI_DISPLAY:
				msgName = "MSG_CCSHOW_UI_DISPLAY";
				break;
			case CCShowService.MSG_CCSHOW_UI_CANCEL:
				msgName = "MSG_CCSHOW_UI_CANCEL";
				break;
			case CCShowService.MSG_CCSHOW_UI_SLIDE_ACCEPT_TRIGGER:
				msgName = "MSG_CCSHOW_UI_SLIDE_ACCEPT_TRIGGER";
				break;
			case CCShowService.MSG_CCSHOW_UI_SLIDE_HANGUP_TRIGGER:
				msgName = "MSG_CCSHOW_UI_SLIDE_HANGUP_TRIGGER";
				break;
			case CCShowService.MSG_CCSHOW_UI_SLIDE_ACCEPT_ACTION:
				msgName = "MSG_CCSHOW_UI_SLIDE_ACCEPT_ACTION";
				break;
			case CCShowService.MSG_CCSHOW_UI_SLIDE_HANGUP_ACTION:
				msgName = "MSG_CCSHOW_UI_SLIDE_HANGUP_ACTION";
				break;
			case CCShowService.MSG_CCSHOW_UI_REFRESH_CALL_DURATION:
				msgName = "MSG_CCSHOW_UI_REFRESH_CALL_DURATION";
				break;
			default:
				break;
			}
			LogUtil.debug(CCShowService.TAG, "[uiHandler] msg: " + msgName);
			switch (msg.what) {
			case CCShowService.MSG_CCSHOW_UI_DISPLAY:// 1
				// The keyguard is disabled while the card is up; the cancel case re-enables it
				// through the same lock.
				this.service.keyguardManager = (KeyguardManager) this.service
						.getSystemService(Context.KEYGUARD_SERVICE);
				this.service.keyguardLock = this.service.keyguardManager
						.newKeyguardLock("");
				if (this.service.keyguardLock != null)
					this.service.keyguardLock.disableKeyguard();
				this.service.slideMode = com.caldavel.android.corp.telephony.PhoneHelper
						.toSlideMode(this.service.keyguardManager
								.inKeyguardRestrictedInputMode());
				LogUtil.debug(CCShowService.TAG, "bSlideMode: " + this.service.slideMode);
				// Company type takes precedence over ccMode, matching the layout params from
				// onCreate. Each branch clears hasClosed only after addView returns, so a failed
				// add reaches the outer catch, which frees ccShowActive for the next call.
				if("b".equals(this.service.company.type)){
					if(TextUtils.isEmpty(this.service.company.icon)){
						this.service.floatView= new BasicFloatView(
								this.service,
								this.service.company,this.service.windowManager,this.service.layoutParams);
						this.service.windowManager.addView(this.service.floatView,this.service.layoutParams);
						CCShowService.hasClosed = false;
					}else{
						this.service.floatView= new DetailFloatView(
								this.service,
								this.service.company,this.service.windowManager,this.service.layoutParams);
						this.service.windowManager.addView(this.service.floatView,this.service.layoutParams);
			            CCShowService.hasClosed = false;
					}
				}else if("s".equals(this.service.company.type)){
					if(TextUtils.isEmpty(this.service.company.icon)){
						this.service.floatView= new BasicFloatView(
								this.service,
								this.service.company,this.service.windowManager,this.service.layoutParams);
						this.service.windowManager.addView(this.service.floatView,this.service.layoutParams);
			            CCShowService.hasClosed = false;
				    }else{
				    	// With type "s" and an icon, BasicFloatView is built through its
				    	// five-argument constructor.
				    	this.service.windowManager.addView((this.service.floatView = new BasicFloatView(
				    			this.service, this.service.company, this.service.windowManager,
								this.service.layoutParams,(byte) 0)),this.service.layoutParams);
			            CCShowService.hasClosed = false;
				    }
				}
				else {
					// Only mode 3 with non-empty company info gets the swipeable detail card and
					// the optional gif, the same mode in which onCreate made the gesture detector.
					if (this.service.ccMode == 3
							&& this.service.company != null
							&& !this.service.company.info.equals("")) {
						this.service.floatView= new DetailFloatView(
								this.service,
								this.service.company,this.service.windowManager,this.service.layoutParams);
						this.service.windowManager.addView(this.service.floatView,this.service.layoutParams);
						// The swipe cases move the card's slide views, and its touches feed onFling.
						DetailFloatView card = (DetailFloatView) this.service.floatView;
						this.service.acceptSlideIcon = card.acceptSlideIcon;
						this.service.acceptButton = card.acceptButton;
						this.service.hangupSlideIcon = card.hangupSlideIcon;
						this.service.hangupIcon = card.hangupIcon;
						card.setOnTouchListener(this.service);
						this.service.gifView = new com.caldavel.android.corp.util.gif.GifView(this.service.context);
						if (AppConfig.current.showGif) {
							InputStream gifStream =null;
							// The gif is picked by width bracket: below 320, 320 to 479, 480 to
							// 719, and 720 up; e.g. a width of 540 takes the third.
							if (CCShowService.screenWidth < 320)
								gifStream = this.service.getClass()
										.getClassLoader()
										.getResourceAsStream(
												"com/caldavel/third/app/149.gif");
							else if (CCShowService.screenWidth >= 320 
									&& CCShowService.screenWidth < 480)
								gifStream = this.service.getClass()
										.getClassLoader()
										.getResourceAsStream(
												"com/caldavel/third/app/197.gif");
							else if (CCShowService.screenWidth >= 480
									&& CCShowService.screenWidth < 720)
								gifStream = this.service.getClass()
										.getClassLoader()
										.getResourceAsStream(
												"com/caldavel/third/app/308.gif");
							else
								gifStream = this.service.getClass()
										.getClassLoader()
										.getResourceAsStream(
										"com/caldavel/third/app/0102.gif");
							this.service.gifView.load(gifStream);
							// Marks the gif as attached so that the cancel or close-gif case
							// removes it.
							CCShowService.gifViewShown = true;
							this.service.windowManager
									.addView(
											this.service.gifView,
											com.caldavel.android.corp.telephony.PhoneHelper
													.createGifLayoutParams());
						}
						CCShowService.hasClosed = false;
					} else if (this.service.ccMode == 5) {
						this.service.floatView= new DetailFloatView(
								this.service,
								this.service.company,this.service.windowManager,this.service.layoutParams);
						this.service.windowManager.addView(this.service.floatView,this.service.layoutParams);
						CCShowService.hasClosed = false;
					} else {
						this.service.floatView= new BasicFloatView(
								this.service,
								this.service.company,this.service.windowManager,this.service.layoutParams);
						this.service.windowManager.addView(this.service.floatView,this.service.layoutParams);
						CCShowService.hasClosed = false;
					}
				}
				try {
					Watchdog.check();
				}
				catch(Error error){
				}
				// Reads as (mode 3 with info) or mode 5. In mode 5 no gif was added, so the
				// close-gif message finds gifViewShown false and does nothing.
				if (this.service.ccMode == 3 && !StringUtil.isEmpty(this.service.company.info)
						|| this.service.ccMode == 5){
					this.service.currentTime = StringUtil.timestamp();
					(new CallInAutoCloseThread(this.service)).start();
				}
					this.service.currentTime = StringUtil.timestamp();
					// A partDuration below 0, including the default -1, starts no auto-close
					// thread.
					int duration = com.caldavel.android.corp.util.Prefs.getInt("partDuration", -1);
					if (duration >= 0)
						(new AutoCloseThread(this.service, duration,
								this.service)).start();
				break;

			// hasClosed lets only the first cancel tear down, e.g. when both autoCloseCall and
			// AutoCloseThread post one.
			case CCShowService.MSG_CCSHOW_UI_CANCEL:// 2
				LogUtil.debug(CCShowService.TAG, "closeCCShow...");
				LogUtil.debug(CCShowService.TAG, "bHasClosed=" + CCShowService.hasClosed);
				try {
					if (!CCShowService.hasClosed) {
						CCShowService.hasClosed = true;
						this.service.endTime = new Date();
						if (this.service.startTime != null)
							CallReceiver.callDuration = (int) ((this.service.endTime
									.getTime() - this.service.startTime
									.getTime()) / 1000L);
						this.service.windowManager
								.removeViewImmediate(this.service.floatView);
						if (CCShowService.gifViewShown) {
							this.service.windowManager
									.removeViewImmediate(this.service.gifView);
							this.service.gifView.stop();
							CCShowService.gifViewShown = false;
						}
						// Sleeps 1 s on the handler's thread before clearing ccShowActive, so
						// tryShowCCShow keeps refusing new cards during the pause.
						Thread.sleep(1000L);
						CallReceiver.ccShowActive = false;
						LogUtil.debug(CCShowService.TAG, "closeccFloatView...");
						this.service.floatView = null;
						this.service.nameText = null;
						this.service.infoText = null;
						this.service.durationText = null;
						// Streams are closed and bitmap and view references dropped, so the next
						// display starts from empty fields.
						if (this.service.bgStream != null) {
							this.service.bgStream.close();
							this.service.bgStream = null;
						}
						if (this.service.iconStream != null) {
							this.service.iconStream.close();
							this.service.iconStream = null;
						}
						if (this.service.iconBitmap != null) {
							this.service.iconBitmap = null;
						}
						if (this.service.coverView != null) {
							this.service.coverView.release();
							this.service.coverView = null;
						}
						if (this.service.bgBitmap != null)
							this.service.bgBitmap = null;
						if (this.service.keyguardLock != null)
							this.service.keyguardLock.reenableKeyguard();
						this.service.currentTime = "";
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					LogUtil.debug(CCShowService.TAG, "ex: " + ex.toString());
				} catch (Error err) {
					err.printStackTrace();
					LogUtil.debug(CCShowService.TAG, "err: " + err.toString());
				}
				break;
			case CCShowService.MSG_CCSHOW_UI_REFRESH_CALL_DURATION: // 7
				if (this.service.durationText != null) {
					// msg.obj must be a String.
					this.service.durationText.setVisibility(View.INVISIBLE);
					this.service.durationText.setText((String) msg.obj);
					this.service.durationText.setVisibility(View.VISIBLE);
				}
				break;
			case CCShowService.MSG_CCSHOW_UI_SLIDE_ACCEPT_TRIGGER: // 3
				// Requires the slide views copied from the detail card in the display case. The
				// icon's x is viewX + viewHeight/2 + viewPadding/2 - viewWidth; at 480x800 with
				// viewX 0 that is 47 + 5 - 439 = -387, which places most of the icon past the left
				// edge.
				this.service.acceptSlideIcon.setVisibility(View.INVISIBLE);
				this.service.acceptButton.setVisibility(View.INVISIBLE);
				this.service.acceptSlideIcon
						.setLayoutParams(new AbsoluteLayout.LayoutParams(
								this.service.viewWidth, this.service.viewHeight,
								this.service.viewX
										+ this.service.viewHeight
										/ 2
										+ this.service.viewPadding
										/ 2
										- this.service.viewWidth, this.service.viewY));
				this.service.acceptSlideIcon.setVisibility(View.VISIBLE);
				this.service.hangupSlideIcon.setVisibility(View.INVISIBLE);
				(new SlideAcceptThread(this.service)).start();
				break;

			case CCShowService.MSG_CCSHOW_UI_SLIDE_HANGUP_TRIGGER: // 4
				this.service.hangupSlideIcon.setVisibility(View.INVISIBLE);
				// The hangup icon's x is screenWidth/3 - viewHeight/2 + viewPadding/2; at 480x800
				// that is 160 - 47 + 5 = 118.
				this.service.hangupSlideIcon.setLayoutParams(new AbsoluteLayout.LayoutParams(this.service.viewWidth,
						this.service.viewHeight,
								CCShowService.screenWidth
										/ 3
										- this.service.viewHeight
										/ 2
										+ this.service.viewPadding
										/ 2, this.service.viewY));
				this.service.hangupSlideIcon.setVisibility(View.VISIBLE);
				this.service.acceptSlideIcon.setVisibility(View.INVISIBLE);
				(new SlideHangupThread(this.service)).start();
				break;

			case CCShowService.MSG_CCSHOW_UI_SLIDE_ACCEPT_ACTION: // 5
				// Answers the call, then hides the card only if the autoCloseCallIn preference
				// allows it.
				com.caldavel.android.corp.telephony.PhoneHelper
						.answerCall(this.service.context);
				this.service.autoCloseCall();
				break;

			case CCShowService.MSG_CCSHOW_UI_SLIDE_HANGUP_ACTION: // 6
				// Ends the call, then posts the cancel so that the teardown runs as its own
				// message after this one.
				this.service.hangupSlideIcon.setVisibility(View.INVISIBLE);
				this.service.hangupIcon.setVisibility(View.INVISIBLE);
				com.caldavel.android.corp.telephony.PhoneHelper
						.endCall(this.service.context);
				this.service.uiHandler
						.sendEmptyMessage(CCShowService.MSG_CCSHOW_UI_CANCEL);
				break;

			case CCShowService.MSG_CCSHOW_UI_AUTO_CLOSE_CALL: // 8
				// Uses the same path as after answering: the card is hidden unless the preference
				// is off.
				this.service.autoCloseCall();
				break;
				
			case CCShowService.MSG_CCSHOW_UI_CLOSE_GIF: // 9
				// The gifViewShown check skips a gif that the cancel case already removed.
				if (CCShowService.gifViewShown) {
					this.service.windowManager
							.removeViewImmediate(this.service.gifView);
					this.service.gifView.stop();
					CCShowService.gifViewShown = false;
				}
				break;
			}
		} catch (Exception ex) {
			// A card that could not be shown holds no window, so the next call may show one.
			if (msg.what == CCShowService.MSG_CCSHOW_UI_DISPLAY)
				CallReceiver.ccShowActive = false;
			ex.printStackTrace();
			Log.d(CCShowService.TAG, "ex: " + ex.toString());
		} catch (Error err) {
			err.printStackTrace();
			Log.d(CCShowService.TAG, "err: " + err.toString());
		}
	}

	final CCShowService service;

	ServiceHandler(CCShowService service) {
		super();
		this.service = service;
	}
}
