package com.weltator.tianchao;

/**
 * Opened by the main menu's WenDa button. What this screen shows is not part of these sources, so it
 * shows only its name, the label the manifest gives it.
 */
public class WenDaStartActivity extends ParentActivity {
}
