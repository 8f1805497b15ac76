/*
 * Opens the help screen from the menu and checks that its header and ten answer texts are filled
 * and sized from the screen width.
 */
package com.weltator.tianchao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FAQTest {
	@Test
	public void helpOpensTheFaqWithItsTextsSizedToTheContent() {
		EduMainActivity menu = MenuLauncher.launch();
		menu.findViewById(R.id.btn_main_help).performClick();
		FAQActivity faq = MenuLauncher.open(menu, FAQActivity.class);

		int screenWidth = faq.getResources().getDisplayMetrics().widthPixels;
		TextView header = faq.findViewById(R.id.main_version_text);
		assertEquals(faq.getString(R.string.faq_header), header.getText().toString());
		// The header size is width/12 and each text is (int)(width*0.9)/15; at a width of 320
		// pixels that is about 26.7 and 19.2, checked within 0.5.
		assertEquals(screenWidth / 12f, header.getTextSize(), 0.5f);
		int[] texts = { R.id.faq_text_1, R.id.faq_text_2, R.id.faq_text_3, R.id.faq_text_4,
				R.id.faq_text_5, R.id.faq_text_6, R.id.faq_text_7, R.id.faq_text_8,
				R.id.faq_text_9, R.id.faq_text_10 };
		for (int id : texts) {
			TextView text = faq.findViewById(id);
			assertFalse(text.getText().toString().isEmpty());
			assertEquals((int) (screenWidth * 0.9f) / 15f, text.getTextSize(), 0.5f);
		}
	}
}
