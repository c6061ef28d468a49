/*
 * Stand-in for the ad-conversion SDK (com.bytedance.ads.convert), an ad service that is not
 * rebuilt here: it reports nothing and logs each call it gets under the tag "BDConvertStub".
 */
package com.bytedance.ads.convert;

import android.content.Context;
import android.util.Log;

import com.bytedance.ads.convert.config.BDConvertConfig;

public final class BDConvert {

	public static final BDConvert INSTANCE = new BDConvert();

	private BDConvert() {
	}

	public void init(Context context, BDConvertConfig config) {
		Log.i("BDConvertStub", "init autoSendLaunchEvent=" + config.isAutoSendLaunchEvent());
	}

	public void sendLaunchEvent(Context context) {
		Log.i("BDConvertStub", "sendLaunchEvent");
	}
}
