/*
 * Runs the main menu screen. On creation it makes sure the question database file exists and has
 * data version 70; when it does not, it copies the file from raw resources and resets app data. It
 * then registers this activity as click listener on nine buttons that open the other screens,
 * sizes buttons, text and decoration images from the screen width, and registers the feedback and
 * ad helpers. Each click plays a short tap sound when sound is on and then dispatches by view id.
 * Back either exits through ActivityStackUtil or asks first; the confirmed exit stops the music
 * service and ends the process.
 */
package com.weltator.tianchao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aa.bb.AppConnect;
import com.aa.bb.MiniAdView;
import com.weltator.tianchao.util.ActivityStackUtil;
import com.weltator.tianchao.util.DataUtil;
import com.weltator.tianchao.util.ScreenUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.fb.util.FeedBackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EduMainActivity extends ParentActivity implements View.OnClickListener {
	/**
	 * Nine menu buttons, each given this activity as click listener in onCreate. The six large
	 * ones share one size; help, feedback and setting get the smaller height.
	 */
	private Button btnShenXue, btnWenDa, btnLevelSelect, btnBaike, btnShop,
			btnHelp, btnFeedback, btnSetting, btnKeep;
	private TextView titleText, subtitleText, countText, hintText, tipText,
			versionText;
	/**
	 * Application object, cast in onCreate; it supplies the score, settings, data version and
	 * error-question list used here.
	 */
	EduApplication app = null;
	private ImageView decorImage1, decorImage2, decorImage3, decorImage4,
			decorImage5;
	/**
	 * Holds the tap sound loaded in onCreate; it is released in onDestroy.
	 */
	private SoundPool soundPool;
	int soundId;

	private FeedBackListener feedbackListener;

	/**
	 * Replaces a score above 50000 with 25, so 50001 becomes 25 while exactly 50000 is kept. It is
	 * called only after a successful database copy and data reset in onCreate.
	 */
	private void checkBonus() {
		if (app.getScore() > 50000) {
			app.setScore(25);
		}
	}

	/**
	 * Copies raw/tianchao into the app's private files directory as tianchao.db, replacing any
	 * existing file. An IOException is printed and false returned.
	 */
	private static boolean copyDatabase(Context context) {
		// 原db文件在raw目录下
		InputStream is = context.getResources().openRawResource(R.raw.tianchao);
		// 复制到的目标文件在files目录下(/data/data/...files/)
		FileOutputStream fos;
		try {
			// Activity提供了openFileOutput方法，可以直接打开应用程序的data文件夹下的files目录，
			// 如果指定的文件不存在则自动创建
			fos = context.openFileOutput("tianchao.db", MODE_PRIVATE);
			// Copies in 8 KB chunks; read returns -1 at end of stream, which ends the loop.
			byte[] buffer = new byte[8192];
			int count;
			while ((count = is.read(buffer)) > 0)
				fos.write(buffer, 0, count);
			fos.close();
			is.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Plays the tap sound at volume 0.1 on both channels, priority 0, no loop and normal rate,
	 * then dispatches on the clicked view's id; ids without a case do nothing.
	 */
	@Override
	public void onClick(View v) {
		if (app.isSoundEnabled()) {
			soundPool.play(soundId, 0.1f, 0.1f, 0, 0, 1f);
		}
		switch (v.getId()) {
		case R.id.btn_main_shenxue:
			this.startActivity(new Intent(this, ShenXueActivity.class));
			break;
		case R.id.btn_main_wenda:
			this.startActivity(new Intent(this, WenDaStartActivity.class));
			break;
		case R.id.btn_main_levelselect:
			this.startActivity(new Intent(this, LevelSelectActivity2.class));
			break;
		case R.id.btn_main_baike:
			this.startActivity(new Intent(this, BaikeMainActivity.class));
			break;
		case R.id.btn_main_shop:
			this.startActivity(new Intent(this, ShopActivity.class));
			break;
		case R.id.btn_main_help:
			this.startActivity(new Intent(this, FAQActivity.class));
			break;
		case R.id.btn_main_setting:
			this.startActivity(new Intent(EduMainActivity.this, SettingActivity2.class));
			break;
		case R.id.btn_main_keep:
			// ErrorQuestionActivity shows its first entry as soon as it is created, so it is
			// opened only when the error list has entries; otherwise a short toast appears
			// instead.
			if (app.getErrorQuestions().isEmpty()) {
				Toast.makeText(this, R.string.keep_empty, Toast.LENGTH_SHORT).show();
			} else {
				this.startActivity(new Intent(this, ErrorQuestionActivity.class));
			}
			break;
		case R.id.btn_main_feedback:
			UMFeedbackService.openUmengFeedbackSDK(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Width-to-height ratio used for the decoration images.
	 */
	private static float imageRatio = 1.225f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main);
		// 友盟反馈自动返回通知
		UMFeedbackService.enableNewReplyNotification(EduMainActivity.this,
				NotificationType.AlertDialog);
		MobclickAgent.updateOnlineConfig(this);
		// app must be set before the database check below, which reads the data version and resets
		// app data through it.
		app = (EduApplication) this.getApplication();
		com.caldavel.android.corp.util.CallerCardSdk.start(this);
		// Pool of up to 10 streams on the system audio stream; the loaded tap sound id is kept for
		// onClick.
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
		soundId = soundPool.load(this, R.raw.button_tap, 0);
		// Fixed path of the file that copyDatabase writes through openFileOutput; whether it
		// exists decides if a first copy is needed.
		String dbPath = "/data/data/com.weltator.tianchao/files/tianchao.db";
		File dbFile = new File(dbPath);
		// Both branches run the same steps in the same order: copy the database, then, if the copy
		// worked, reset app data, check the score and DataUtil.init. The second branch covers a
		// database that is present but whose stored data version is not 70.
		if (!dbFile.exists()) {
			if (copyDatabase(this)) {
				app.resetData();
				checkBonus();
				DataUtil.init(this);
			}
		} else if (app.getDataVersion() != 70) {
			if (copyDatabase(this)) {
				app.resetData();
				checkBonus();
				DataUtil.init(this);
			}
		}
		// The ad helper is created with its app id and channel, told which view class to use, and
		// asked to load its ad info before the views are set up.
		AppConnect.getInstance("YOUR_WAPS_APP_ID", "WAPS", this);
		AppConnect.getInstance(this).setAdViewClassName(
				"com.weltator.tianchao.MyAdView");
		AppConnect.getInstance(this).initAdInfo();
		btnShenXue = (Button) findViewById(R.id.btn_main_shenxue);
		btnShenXue.setOnClickListener(this);
		btnWenDa = (Button) findViewById(R.id.btn_main_wenda);
		btnWenDa.setOnClickListener(this);
		btnLevelSelect = (Button) findViewById(R.id.btn_main_levelselect);
		btnLevelSelect.setOnClickListener(this);
		btnBaike = (Button) findViewById(R.id.btn_main_baike);
		btnBaike.setOnClickListener(this);
		btnShop = (Button) findViewById(R.id.btn_main_shop);
		btnShop.setOnClickListener(this);
		btnHelp = (Button) findViewById(R.id.btn_main_help);
		btnHelp.setOnClickListener(this);
		btnSetting = (Button) findViewById(R.id.btn_main_setting);
		btnSetting.setOnClickListener(this);
		btnFeedback = (Button) findViewById(R.id.btn_main_feedback);
		btnFeedback.setOnClickListener(this);
		btnKeep = (Button) findViewById(R.id.btn_main_keep);
		btnKeep.setOnClickListener(this);
		versionText = (TextView) findViewById(R.id.main_version_text);
		titleText = (TextView) findViewById(R.id.main_title_text);
		subtitleText = (TextView) findViewById(R.id.main_subtitle_text);
		countText = (TextView) findViewById(R.id.main_count_text);
		hintText = (TextView) findViewById(R.id.main_hint_text);
		tipText = (TextView) findViewById(R.id.main_tips_text);
		decorImage1 = (ImageView) findViewById(R.id.img_main_decor1);
		decorImage2 = (ImageView) findViewById(R.id.img_main_decor2);
		decorImage3 = (ImageView) findViewById(R.id.img_main_decor3);
		decorImage4 = (ImageView) findViewById(R.id.img_main_decor4);
		decorImage5 = (ImageView) findViewById(R.id.img_main_decor5);

		// Screen size comes from the parent's initScreenSize; for widths below 480 the scale keeps
		// 50 off the width, so a width of 400 gives 1 - 50/400 = 0.875.
		initScreenSize();
		if (screenWidth < 480) {
			widthScale = 1f - 50f / screenWidth;
		}
		// Two large buttons fit one row: with width 400 and scale 0.875, buttonWidth = (int)(400 *
		// 0.875 / 2) = 175 and buttonHeight = (int)(175 / 1.26) = 138. Text size is derived from
		// 175 / 8 = 21.875 through ScreenUtil.getTextSize.
		int buttonWidth = (int) (screenWidth * widthScale / 2);
		int buttonHeight = (int) (buttonWidth / 1.26f);
		float textSize = ScreenUtil.getTextSize(this, buttonWidth / 8f);
		versionText.setTextSize(titleTextSize);
		titleText.setTextSize(textSize);
		subtitleText.setTextSize(textSize);
		countText.setTextSize(textSize);
		hintText.setTextSize(textSize);
		tipText.setTextSize(textSize);
		btnHelp.setTextSize(textSize);
		btnSetting.setTextSize(textSize);
		btnFeedback.setTextSize(textSize);

		btnShenXue.setWidth(buttonWidth);
		btnShenXue.setHeight(buttonHeight);
		btnWenDa.setWidth(buttonWidth);
		btnWenDa.setHeight(buttonHeight);
		btnLevelSelect.setWidth(buttonWidth);
		btnLevelSelect.setHeight(buttonHeight);
		btnBaike.setWidth(buttonWidth);
		btnBaike.setHeight(buttonHeight);
		btnShop.setWidth(buttonWidth);
		btnShop.setHeight(buttonHeight);
		btnKeep.setWidth(buttonWidth);
		btnKeep.setHeight(buttonHeight);
		// The small size halves the large width with integer division and takes 5 off, so 175 / 2
		// = 87 minus 5 gives 82, and its height is (int)(82 / 1.26) = 65. Help keeps the large
		// width with this small height.
		int smallButtonWidth = (int) (buttonWidth / 2) - 5;
		int smallButtonHeight = (int) (smallButtonWidth / 1.26f);
		btnHelp.setWidth(buttonWidth);
		btnHelp.setHeight(smallButtonHeight);
		btnFeedback.setWidth(smallButtonWidth);
		btnFeedback.setHeight(smallButtonHeight);
		btnSetting.setWidth(smallButtonWidth);
		btnSetting.setHeight(smallButtonHeight);

		// Decoration images get a minimum size of buttonWidth / 2.5 wide and that divided by
		// imageRatio high, so 175 gives 70 by (int)(70 / 1.225) = 57.
		int imageWidth = (int) (buttonWidth / 2.5f);
		int imageHeight = (int) (imageWidth / imageRatio);
		decorImage1.setMinimumWidth(imageWidth);
		decorImage1.setMinimumHeight(imageHeight);
		decorImage2.setMinimumWidth(imageWidth);
		decorImage2.setMinimumHeight(imageHeight);
		decorImage3.setMinimumWidth(imageWidth);
		decorImage3.setMinimumHeight(imageHeight);
		decorImage4.setMinimumWidth(imageWidth);
		decorImage4.setMinimumHeight(imageHeight);
		decorImage5.setMinimumWidth(imageWidth);
		decorImage5.setMinimumHeight(imageHeight);

		// A FeedbackReplyListener built on this activity is registered with UMFeedbackService, the
		// same service the feedback button opens.
		feedbackListener = new FeedbackReplyListener(EduMainActivity.this);
		UMFeedbackService.setFeedBackListener(feedbackListener);

		// The mini ad bar is filled only when app.isAdEnabled() is true.
		if (app.isAdEnabled()) {
			LinearLayout miniAdLayout = (LinearLayout) findViewById(R.id.miniAdLinearLayout);
			MiniAdView adView = new MiniAdView(this, miniAdLayout);
			adView.DisplayAd(15);
		}
	}

	/**
	 * Adds two items with ids 1 and 2, in that order; onOptionsItemSelected switches on these ids.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 1, "版本信息");
		menu.add(0, 2, 2, "答题信息");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		// The music service is stopped, the ad connection finalized and the sounds released before
		// super.onDestroy.
		this.stopService(new Intent(this, SongService.class));
		AppConnect.getInstance(this).finalize();
		soundPool.release();
		super.onDestroy();

	}

	/**
	 * Returns false for every key, back included, so the key is reported as not handled. Back
	 * either exits at once through ActivityStackUtil when app.shouldSkipExitDialog() is true, or
	 * shows a confirm dialog whose negative button only closes it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (app.shouldSkipExitDialog()) {
				ActivityStackUtil.getInstance().exit(this);
			} else {
				new AlertDialog.Builder(EduMainActivity.this)
						.setTitle("提示")
						.setMessage("确定退出游戏")
						.setNegativeButton("再玩玩~",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								})
						.setPositiveButton("退出游戏?",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Exit path: if a music service is connected it is paused
										// and unbound, and serviceBound is cleared; then the
										// service is stopped and the process ends with
										// System.exit(0). This activity is itself the
										// ServiceConnection passed to unbindService.
										dialog.cancel();
										if (songService != null) {
											songService.pause();
											EduMainActivity.this
													.unbindService(EduMainActivity.this);
											serviceBound = false;
										}
										stopService(new Intent(
												EduMainActivity.this,
												SongService.class));
										System.exit(0);
									}
								}).create().show();
			}
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1: {
			ScreenUtil.showVersionInfo(this);
			break;
		}
		case 2: {
			// The total is correct plus wrong answers, so 7 correct and 3 wrong shows 7 and 10.
			// After the dialog is shown this case continues into default, which only breaks; every
			// item returns true.
			int correctCount = app.getCorrectCount();
			int totalCount = correctCount + app.getWrongCount();
			AlertDialog.Builder builder = new AlertDialog.Builder(EduMainActivity.this);
			builder.setTitle("答题统计");
			builder.setMessage("答对题数:" + correctCount + "\n总答题数:" + totalCount);
			builder.setNegativeButton("知道了",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.create().show();
		}
		default:
			break;
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume for session reporting.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Music restarts on return only when the service is already connected and music is
		// enabled; refreshView then updates the screen before the analytics resume call.
		if(songService!=null&&app.isMusicEnabled()){
			songService.play();
		}
		
		refreshView();
		MobclickAgent.onResume(this);
	}

}
