package com.obletra.shatteredpixeldungeon.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Started by the launcher when libGDX's natives can't be loaded: says that the game can't run
 * on this device, with the error's text.
 */
public class AndroidMissingNativesHandler extends Activity {

	public static Exception error;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		message.setText("抱歉，本游戏无法在此设备上运行。\n\n" + (error == null ? "" : error.getMessage()));
		int padding = Math.round(16 * getResources().getDisplayMetrics().density);
		message.setPadding(padding, padding, padding, padding);
		setContentView(message);
	}
}
