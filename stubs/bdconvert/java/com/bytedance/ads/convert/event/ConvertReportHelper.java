/*
 * Stand-in for the ad-conversion SDK's event reports (com.bytedance.ads.convert), an ad service
 * that is not rebuilt here: it reports nothing and logs each call under the tag "BDConvertStub".
 */
package com.bytedance.ads.convert.event;

import android.util.Log;

import org.json.JSONObject;

public class ConvertReportHelper {

	public static void onEventRegister(String method, boolean success, JSONObject extraParams) {
		Log.i("BDConvertStub", "onEventRegister method=" + method + " success=" + success + " extra=" + extraParams);
	}
}
