/*
 * Shows a help screen made of a header and ten text entries, sizing the entries from the parent's
 * contentWidth and the header with the shared title size. Music resumes in onResume when connected
 * and enabled, and starts as soon as the service connection is made; pauses are reported to
 * MobclickAgent.
 */
package com.weltator.tianchao;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.TextView;

import com.weltator.tianchao.util.ScreenUtil;
import com.umeng.analytics.MobclickAgent;

public class FAQActivity extends ParentActivity {
	private TextView faqHeader, faqText1, faqText2, faqText3, faqText4,
			faqText5, faqText6, faqText7, faqText8, faqText9,faqText10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq);
		faqHeader = (TextView) findViewById(R.id.main_version_text);
		faqText1 = (TextView) findViewById(R.id.faq_text_1);
		faqText2 = (TextView) findViewById(R.id.faq_text_2);
		faqText3 = (TextView) findViewById(R.id.faq_text_3);
		faqText4 = (TextView) findViewById(R.id.faq_text_4);
		faqText5 = (TextView) findViewById(R.id.faq_text_5);
		faqText6 = (TextView) findViewById(R.id.faq_text_6);
		faqText7 = (TextView) findViewById(R.id.faq_text_7);
		faqText8 = (TextView) findViewById(R.id.faq_text_8);
		faqText9 = (TextView) findViewById(R.id.faq_text_9);
		faqText10 = (TextView) findViewById(R.id.faq_text_10);
		
		// Entry text size is derived from contentWidth / 15, so 420 gives 28 before
		// ScreenUtil.getTextSize converts it. The header is found through the layout id
		// main_version_text.
		float textSize = ScreenUtil.getTextSize(this, contentWidth / 15f);
		faqHeader.setTextSize(titleTextSize);
		faqText1.setTextSize(textSize);
		faqText2.setTextSize(textSize);
		faqText3.setTextSize(textSize);
		faqText4.setTextSize(textSize);
		faqText5.setTextSize(textSize);
		faqText6.setTextSize(textSize);
		faqText7.setTextSize(textSize);
		faqText8.setTextSize(textSize);
		faqText9.setTextSize(textSize);
		faqText10.setTextSize(textSize);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(songService!=null&&eduApp.isMusicEnabled()){
			songService.play();
		}
	}

	/**
	 * Keeps the bound service, marks it bound and starts playback once connected.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		songService = ((ServiceBinder) binder).getService();
		serviceBound = true;
		songService.play();
		
	}
}
