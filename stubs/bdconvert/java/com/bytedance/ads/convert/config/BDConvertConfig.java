/*
 * Stand-in for the ad-conversion SDK's config (com.bytedance.ads.convert), an ad service that is
 * not rebuilt here.
 */
package com.bytedance.ads.convert.config;

public class BDConvertConfig {

	private boolean autoSendLaunchEvent = true;

	public void setAutoSendLaunchEvent(boolean value) {
		autoSendLaunchEvent = value;
	}

	public boolean isAutoSendLaunchEvent() {
		return autoSendLaunchEvent;
	}
}
