/*
 * Starts the BDConvert SDK when Android creates the application object, before any activity runs.
 */
package com.obletra.shatteredpixeldungeon.android;

import android.app.Application;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.config.BDConvertConfig;

public class SPDApplication extends Application {
    private static final String TAG = "BDConvert";

    @Override
    public void onCreate() {
        super.onCreate();

        Log.i(TAG, "[BDConvert] 开始初始化 SDK");

        BDConvertConfig config = new BDConvertConfig();
        // With automatic launch events off, init alone reports no launch event.
        config.setAutoSendLaunchEvent(false);
        BDConvert.INSTANCE.init(this, config);

        Log.i(TAG, "[BDConvert] SDK 初始化完成，等待用户同意隐私政策后上报启动事件");
    }
}
