/*
 * Boots the libGDX game on Android and hosts a native text field drawn over the game view. On the
 * first creation in a process it loads native libraries, records version info, sets up the update
 * and news services, and wires game callbacks to BDConvert attribution events and to opening a QQ
 * group. Every creation restarts the remote config fetch and hands a platform support object to
 * the game. The game drives the text field through a static bridge that forwards to the current
 * activity, and each view change is posted to the UI thread. Statics hold state across activity
 * recreations: the current activity, one-shot "event sent" flags, and a flag that keeps only one
 * config fetch running at a time.
 */
package com.obletra.shatteredpixeldungeon.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AsynchronousAndroidAudio;
import com.badlogic.gdx.graphics.g2d.freetype.FreeType;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.obletra.shatteredpixeldungeon.AppRemoteConfig;
import com.obletra.shatteredpixeldungeon.SPDSettings;
import com.obletra.shatteredpixeldungeon.ObleTraDungeon;
import com.obletra.shatteredpixeldungeon.services.news.News;
import com.obletra.shatteredpixeldungeon.services.news.NewsImpl;
import com.obletra.shatteredpixeldungeon.services.updates.UpdateImpl;
import com.obletra.shatteredpixeldungeon.services.updates.Updates;
import com.obletra.shatteredpixeldungeon.ui.Button;
import com.watabou.input.KeyEvent;
import com.watabou.noosa.Game;
import com.watabou.utils.FileUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Statics survive activity recreation within the process, while the overlay fields belong to one
 * activity and are rebuilt for each.
 */
public class AndroidLauncher extends AndroidApplication {

	/**
	 * These strings are passed to onEventRegister and also select which per-button sent flag is
	 * checked and set; any other value is never deduplicated.
	 */
	private static final String BD_CONVERT_REGISTER_METHOD_QQ_GUIDE = "qq_group_guide_button";
	private static final String BD_CONVERT_REGISTER_METHOD_QQ_GROUP = "qq_group_button";

	//远程配置拉取地址，可多个备用地址；JVM 属性 config.url 设置时替换默认地址
	private static final String[] CONFIG_URLS = {
			System.getProperty("config.url", "http://203.0.113.10:23457/config5.json")
	};

	/**
	 * Each attempt may wait this long to connect and again for each read.
	 */
	private static final int CONFIG_TIMEOUT_MS = 15_000;
	/**
	 * Attempts per URL; the retry delay is only applied between attempts, never after the last
	 * one.
	 */
	private static final int CONFIG_MAX_ATTEMPTS = 3;
	private static final int CONFIG_RETRY_DELAY_MS = 1_000;


	/**
	 * Points at the newest activity; the bridge and static helpers resolve it at call time, and
	 * onResume finishes any activity that is not it.
	 */
	public static AndroidApplication instance;
	/**
	 * Volatile because the fetch thread clears it while the UI thread reads it.
	 */
	private static volatile boolean remoteConfigFetchInFlight = false; // 远程配置拉取标记
	/**
	 * Set only after the SDK call returns without throwing, so a failed report leaves it false and
	 * a later trigger tries again.
	 */
	private static volatile boolean bdConvertLaunchEventSent = false; // 巨量引擎激活事件只需上报一次
	private static volatile boolean bdConvertQqGuideRegisterEventSent = false; // 巨量引擎QQ引导页按钮的注册事件只需上报一次
	private static volatile boolean bdConvertQqGroupRegisterEventSent = false; // 巨量引擎QQ群按钮的注册事件只需上报一次
	private static AndroidPlatformSupport support;
	/**
	 * Per-activity overlay views, created lazily by ensureNativeRealNameOverlay and dropped in
	 * onDestroy.
	 */
	private EditText nativeRealNameEditText;
	private PassthroughFrameLayout nativeRealNameOverlay;
	/**
	 * Volatile because the UI thread writes it from the text watcher while the game thread reads
	 * it through the bridge's getText.
	 */
	private volatile String nativeRealNameText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be computed before instance is overwritten; it is true only when no activity has
		// been created yet in this process.
		boolean firstCreate = instance == null;

		instance = this;
		// Reassigned on every creation, but the bridge looks up instance at call time, so it
		// always reaches the latest activity.
		ObleTraDungeon.nativeRealNameInput = new AndroidNativeRealNameInputBridge();

		// If native libraries fail to load, the error is handed to a handler activity and this one
		// is finished.
		try {
			GdxNativesLoader.load();
			FreeType.initFreeType();
		} catch (Exception e) {
			GdxNativesLoader.disableNativesLoading = true;
			AndroidMissingNativesHandler.error = e;
			startActivity(new Intent(this, AndroidMissingNativesHandler.class));
			finish();
		}

		SPDSettings.set(instance.getPreferences("ObleTraDungeon"));

		if (firstCreate) {

			try {
				// Falls back to "???" for the name and 0 for the code when the package lookup
				// fails.
				Game.version = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				Game.version = "???";
			}

			try {
				Game.versionCode = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				Game.versionCode = 0;
			}

			Gdx.app = this;

			if (UpdateImpl.supportsUpdates()) {
				Updates.service = UpdateImpl.getUpdateService();
			}

			if (NewsImpl.supportsNews()) {
				News.service = NewsImpl.getNewsService();
			}

			FileUtils.setDefaultFileProperties(Files.FileType.Local, "");
			SPDSettings.set(instance.getPreferences("ObleTraDungeon"));

			// Launch reporting is guarded here and again inside sendBdConvertLaunchEvent, so
			// repeated privacy acceptance sends at most one successful launch event.
			ObleTraDungeon.onPrivacyAccepted = () -> {
				Log.i("BDConvert", "[BDConvert] 用户点击同意并继续 launchSent=" + bdConvertLaunchEventSent + " registerSent=" + hasAnyBdConvertRegisterEventSent());
				if (!bdConvertLaunchEventSent) {
					sendBdConvertLaunchEvent("用户点击同意并继续");
				} else {
					Log.i("BDConvert", "[BDConvert] 激活事件已上报过，隐私同意阶段跳过重复上报");
				}
			};

			ObleTraDungeon.onQqGuideButton = () -> {
				Log.i("BDConvert", "[BDConvert] QQ 引导页按钮已点击 launchSent=" + bdConvertLaunchEventSent + " registerSent=" + hasAnyBdConvertRegisterEventSent());
				sendBdConvertRegisterEvent(BD_CONVERT_REGISTER_METHOD_QQ_GUIDE, "QQ群引导页按钮点击");
			};

			// The register event is attempted before opening the group, so it is reported even if
			// QQ cannot be launched.
			ObleTraDungeon.onJoinQqGroup = () -> {
				Log.i("BDConvert", "[BDConvert] QQ 群按钮已点击 launchSent=" + bdConvertLaunchEventSent + " registerSent=" + hasAnyBdConvertRegisterEventSent());
				sendBdConvertRegisterEvent(BD_CONVERT_REGISTER_METHOD_QQ_GROUP, "QQ群按钮点击");
				openQqGroup();
			};
		}

		// Runs on every creation; the in-flight flag turns overlapping calls into no-ops.
		fetchRemoteConfig();

		// On Android 13 and later, the back gesture is turned into a press and a release of
		// KEYCODE_BACK in the game's input queue, because onBackPressed does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
					OnBackInvokedDispatcher.PRIORITY_DEFAULT,
					new OnBackInvokedCallback() {
							@Override
							public void onBackInvoked() {
								KeyEvent.addKeyEvent(new KeyEvent(android.view.KeyEvent.KEYCODE_BACK, true));
								KeyEvent.addKeyEvent(new KeyEvent(android.view.KeyEvent.KEYCODE_BACK, false));
							}
					}
			);
		}

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.depth = 0;
		config.useImmersiveMode = false;
		config.useCompass = false;
		config.useAccelerometer = false;

		// The support object is created once per process; later creations only reload its
		// generators before system UI is reapplied.
		if (support == null)    support = new AndroidPlatformSupport();
		else                    support.reloadGenerators();
		support.updateSystemUI();

		// Converts the platform long-press timeout from milliseconds to seconds, e.g. 500 ms
		// becomes 0.5.
		Button.longClick = ViewConfiguration.getLongPressTimeout() / 1000f;

		initialize(new ObleTraDungeon(support), config);
	}

	@Override
	public AndroidAudio createAudio(Context context, AndroidApplicationConfiguration config) {
		return new AsynchronousAndroidAudio(context, config);
	}

	@Override
	protected void onResume() {
		// A stale activity that is no longer instance removes its task; resuming otherwise
		// refetches config when no fetch is running.
		if (instance != this){
			finishAndRemoveTask();
		}
		super.onResume();
		if (!remoteConfigFetchInFlight) {
			fetchRemoteConfig();
		}
	}

	@Override
	protected void onDestroy() {
		// Detaches the overlay from the view tree before the activity is torn down, so a new
		// activity rebuilds its own.
		destroyNativeRealNameOverlay();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		//do nothing. Back is handled elsewhere (gdx thread), but we don't want the default (finish)
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// System UI flags are reapplied whenever focus or multi-window mode changes.
		support.updateSystemUI();
	}

	@Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		super.onMultiWindowModeChanged(isInMultiWindowMode);
        support.updateSystemUI();
    }

    /**
     * Adds the overlay as a sibling above the game view in the same parent, recreating it if the
     * parent changed, and recreates the EditText if it is not a child of the current overlay; it
     * returns silently before the game view exists.
     */
    private void ensureNativeRealNameOverlay() {
        View gameView = getGameView();
        if (gameView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) gameView.getParent();
		if (parent == null) {
            return;
		}

        // A leftover overlay under an old parent is removed first, so at most one overlay from
        // this activity stays attached.
        if (nativeRealNameOverlay == null || nativeRealNameOverlay.getParent() != parent) {
			if (nativeRealNameOverlay != null && nativeRealNameOverlay.getParent() instanceof ViewGroup) {
				((ViewGroup) nativeRealNameOverlay.getParent()).removeView(nativeRealNameOverlay);
			}
			nativeRealNameOverlay = new PassthroughFrameLayout(this);
			nativeRealNameOverlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			nativeRealNameOverlay.setVisibility(View.GONE);
			parent.addView(nativeRealNameOverlay);
		}

		if (nativeRealNameEditText == null || nativeRealNameEditText.getParent() != nativeRealNameOverlay) {
			nativeRealNameOverlay.removeAllViews();
			nativeRealNameEditText = createNativeRealNameEditText();
			nativeRealNameOverlay.addView(nativeRealNameEditText);
		}
    }

	/**
	 * Returns false from both touch hooks, so the child EditText still gets its own touches while
	 * touches elsewhere fall through to the game view beneath.
	 */
	private static final class PassthroughFrameLayout extends FrameLayout {
		private PassthroughFrameLayout(Context context) {
			super(context);
			setClickable(false);
			setFocusable(false);
			setFocusableInTouchMode(false);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return false;
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			return false;
		}
	}

    /**
     * Builds a single-line, transparent-background field that starts hidden; the watcher mirrors
     * every edit into nativeRealNameText, and the Done action drops focus.
     */
    private EditText createNativeRealNameEditText() {
		EditText editText = new EditText(this);
		editText.setSingleLine(true);
		editText.setMaxLines(1);
		editText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setTextColor(0xFF2F2F35);
		editText.setHintTextColor(0x993F3F46);
		editText.setIncludeFontPadding(false);
		editText.setPadding(dp(8), 0, dp(8), 0);
		// NO_FULLSCREEN keeps the keyboard from replacing the game with a full-screen editor,
		// especially in landscape.
		editText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);
		editText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_CAP_WORDS
				| InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		editText.setVisibility(View.GONE);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				nativeRealNameText = s == null ? "" : s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Returning true consumes only the Done action; other actions fall through to default
		// handling.
		editText.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				setNativeRealNameFocused(false);
				return true;
			}
			return false;
		});
		return editText;
	}

	/**
	 * Coordinates are pixels relative to the game view. The overlay is ensured, the text, hint and
	 * length filter are applied, then bounds and visibility are set and focus requested.
	 */
	private void showNativeRealNameInput(final int left,
										 final int top,
										 final int width,
										 final int height,
										 final String text,
										 final String hint,
										 final int maxLength) {
		runOnUiThread(() -> {
			ensureNativeRealNameOverlay();
			EditText editText = nativeRealNameEditText;
			PassthroughFrameLayout overlay = nativeRealNameOverlay;
			if (editText == null || overlay == null) {
				return;
			}

			nativeRealNameText = text == null ? "" : text;
			editText.setHint(hint != null ? hint : "");
			// Input beyond maxLength is dropped by the filter.
			editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
			String current = editText.getText().toString();
			// setText is skipped when the text already matches, which avoids a redundant watcher
			// callback and a cursor reset.
			if (!current.equals(nativeRealNameText)) {
				editText.setText(nativeRealNameText);
			}
			editText.setSelection(editText.getText().length());
			// Called from inside a UI-thread runnable, so runOnUiThread runs it at once and the
			// bounds are set before the field becomes visible.
			updateNativeRealNameBounds(left, top, width, height);
			overlay.setVisibility(View.VISIBLE);
			editText.setVisibility(View.VISIBLE);
			setNativeRealNameFocused(true);
		});
	}

	/**
	 * Positions the field by margins inside the overlay, offset by the game view's own left and
	 * top. Example: left=40, top=100 with the game view at (0, 24) gives margins 40 and 124.
	 */
	private void updateNativeRealNameBounds(final int left,
											final int top,
											final int width,
											final int height) {
		runOnUiThread(() -> {
			EditText editText = nativeRealNameEditText;
			if (editText == null) {
				return;
			}
			View gameView = getGameView();
			if (gameView == null) {
				return;
			}

			// A new top-start FrameLayout params object is only built when the field has none.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) editText.getLayoutParams();
			if (params == null) {
				params = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.START);
			}
			params.width = width;
			params.height = height;
			params.leftMargin = gameView.getLeft() + left;
			params.topMargin = gameView.getTop() + top;
			editText.setLayoutParams(params);
			// Text size follows the field height with an 18 px floor: height 60 gives 25.2 px,
			// height 30 gives 12.6, raised to 18.
			float textSize = Math.max(18f, height * 0.42f);
			editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		});
	}

	/**
	 * Does nothing while the field is hidden. Focusing moves the cursor to the end and asks for
	 * the keyboard; unfocusing snapshots the text, returns focus to the game view and hides the
	 * keyboard.
	 */
	private void setNativeRealNameFocused(final boolean focused) {
		runOnUiThread(() -> {
			EditText editText = nativeRealNameEditText;
			if (editText == null || editText.getVisibility() != View.VISIBLE) {
				return;
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (focused) {
				editText.requestFocus();
				editText.setSelection(editText.getText().length());
				if (imm != null) {
					imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
				}
			} else {
				nativeRealNameText = editText.getText().toString();
				editText.clearFocus();
				View gameView = getGameView();
				if (gameView != null) {
					gameView.requestFocus();
				}
				if (imm != null) {
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}
			}
		});
	}

	/**
	 * Updates the shared text even when no field exists, so getText reflects the value before the
	 * overlay is built.
	 */
	private void setNativeRealNameText(final String text) {
		runOnUiThread(() -> {
			nativeRealNameText = text == null ? "" : text;
			EditText editText = nativeRealNameEditText;
			if (editText == null) {
				return;
			}
			String current = editText.getText().toString();
			if (!current.equals(nativeRealNameText)) {
				editText.setText(nativeRealNameText);
			}
			editText.setSelection(editText.getText().length());
		});
	}

	/**
	 * The text is saved before hiding, so getText still returns the last entry after the field
	 * closes.
	 */
	private void hideNativeRealNameInput() {
		runOnUiThread(() -> {
			EditText editText = nativeRealNameEditText;
			if (editText != null) {
				nativeRealNameText = editText.getText().toString();
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null && editText != null) {
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
			if (editText != null) {
				editText.clearFocus();
				editText.setVisibility(View.GONE);
			}
			if (nativeRealNameOverlay != null) {
				nativeRealNameOverlay.setVisibility(View.GONE);
			}
			View gameView = getGameView();
			if (gameView != null) {
				gameView.requestFocus();
			}
		});
	}

	/**
	 * Only clears references; show will call ensureNativeRealNameOverlay to build fresh views.
	 */
	private void destroyNativeRealNameOverlay() {
		if (nativeRealNameOverlay != null && nativeRealNameOverlay.getParent() instanceof ViewGroup) {
			((ViewGroup) nativeRealNameOverlay.getParent()).removeView(nativeRealNameOverlay);
		}
		nativeRealNameOverlay = null;
		nativeRealNameEditText = null;
	}

	/**
	 * Returns null until libGDX graphics is set up, or when the graphics object is not Android's.
	 */
	private View getGameView() {
		if (!(Gdx.graphics instanceof AndroidGraphics)) {
			return null;
		}
		return ((AndroidGraphics) Gdx.graphics).getView();
	}

	/**
	 * Converts density-independent pixels to pixels, e.g. at density 2.0, dp(8) gives 16.
	 */
	private int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}

	/**
	 * Each method is a no-op without an activity, and getText returns "" in that case. getText
	 * reads the volatile field directly, without posting to the UI thread.
	 */
	private static final class AndroidNativeRealNameInputBridge implements ObleTraDungeon.NativeRealNameInputBridge {
		@Override
		public void show(int left, int top, int width, int height, String text, String hint, int maxLength) {
			if (instance != null) {
				((AndroidLauncher) instance).showNativeRealNameInput(left, top, width, height, text, hint, maxLength);
			}
		}

		@Override
		public void updateBounds(int left, int top, int width, int height) {
			if (instance != null) {
				((AndroidLauncher) instance).updateNativeRealNameBounds(left, top, width, height);
			}
		}

		@Override
		public void setFocused(boolean focused) {
			if (instance != null) {
				((AndroidLauncher) instance).setNativeRealNameFocused(focused);
			}
		}

		@Override
		public void setText(String text) {
			if (instance != null) {
				((AndroidLauncher) instance).setNativeRealNameText(text);
			}
		}

		@Override
		public String getText() {
			return instance != null ? ((AndroidLauncher) instance).nativeRealNameText : "";
		}

		@Override
		public void hide() {
			if (instance != null) {
				((AndroidLauncher) instance).hideNativeRealNameInput();
			}
		}
	}

	/**
	 * 发送巨量引擎应用激活事件，仅上报一次
	 */
	private static void sendBdConvertLaunchEvent(String stage) {
		// The flag is checked first, so repeated triggers log a warning and return without calling
		// the SDK.
		if (bdConvertLaunchEventSent) {
			Log.w("BDConvert", "[BDConvert] ⚠️ 启动事件已上报过，跳过重复调用 reason="+stage);
			return;
		}

		// The SDK call needs the activity, so reporting is skipped rather than attempted without
		// one.
		if (instance == null) {
			Log.w("BDConvert", "[BDConvert] ⚠️ Activity 实例为空，无法上报启动事件 reason="+stage);
			return;
		}

		try {
			Log.i("BDConvert", "[BDConvert] >>> 开始上报启动(激活)事件 reason=" + stage + " registerSent=" + hasAnyBdConvertRegisterEventSent());
			BDConvert.INSTANCE.sendLaunchEvent(instance);
			// The flag is set only after sendLaunchEvent returns; an exception leaves it false for
			// a later retry.
			bdConvertLaunchEventSent = true;
			Log.i("BDConvert", "[BDConvert] ✅ 启动(激活)事件上报成功 reason=" + stage);
		} catch (Exception e) {
			Log.e("BDConvert", "[BDConvert] ❌ 启动事件上报失败 reason="+stage+" error="+e.getMessage(), e);
		}
	}

	/**
	 * 发送巨量引擎注册事件
	 * 注册事件按入口类型分别去重：
	 * 1. QQ群引导页按钮只上报一次
	 * 2. QQ群按钮只上报一次
	 */
	private static void sendBdConvertRegisterEvent(String registerMethod, String stage) {
		if (isBdConvertRegisterEventSent(registerMethod)) {
			Log.w("BDConvert", "[BDConvert] ⚠️ 当前按钮的注册事件已上报过，跳过重复调用 method=" + registerMethod + " reason=" + stage);
			return;
		}

		try {
			JSONObject extraParams = new JSONObject();
			extraParams.put("entry", "qq_group");
			extraParams.put("reason", stage);
			// The key is trimmed and left out of the extra params when empty or null.
			String qqGroupKey = AppRemoteConfig.qqGroupKey == null ? "" : AppRemoteConfig.qqGroupKey.trim();
			if (!qqGroupKey.isEmpty()) {
				extraParams.put("qq_group_key", qqGroupKey);
			}

			Log.i("BDConvert", "[BDConvert] >>> 开始上报注册事件 method=" + registerMethod + " reason=" + stage + " extraParams=" + extraParams.toString() + " launchSent=" + bdConvertLaunchEventSent);
			ConvertReportHelper.onEventRegister(registerMethod, true, extraParams);
			// Marked only after onEventRegister returns without throwing, so a failure lets the
			// same button report again.
			markBdConvertRegisterEventSent(registerMethod);
			Log.i("BDConvert", "[BDConvert] ✅ 注册事件上报成功 method=" + registerMethod + " reason=" + stage);
		} catch (Exception e) {
			Log.e("BDConvert", "[BDConvert] ❌ 注册事件上报失败 method="+registerMethod+" reason="+stage+" error="+e.getMessage(), e);
		}
	}

	/**
	 * @return 是否存在任一已上报的注册事件
	 */
	private static boolean hasAnyBdConvertRegisterEventSent() {
		return bdConvertQqGuideRegisterEventSent || bdConvertQqGroupRegisterEventSent;
	}

	/**
	 * 判断指定注册按钮的事件是否已上报
	 * @param registerMethod 注册方式（对应巨量引擎的注册方法名称）
	 */
	private static boolean isBdConvertRegisterEventSent(String registerMethod) {
		// Unknown methods return false, so their events are sent every time.
		if (BD_CONVERT_REGISTER_METHOD_QQ_GUIDE.equals(registerMethod)) {
			return bdConvertQqGuideRegisterEventSent;
		}
		if (BD_CONVERT_REGISTER_METHOD_QQ_GROUP.equals(registerMethod)) {
			return bdConvertQqGroupRegisterEventSent;
		}
		return false;
	}

	/**
	 * 标记指定注册按钮的事件已上报
	 * @param registerMethod 注册方式（对应巨量引擎的注册方法名称）
	 */
	private static void markBdConvertRegisterEventSent(String registerMethod) {
		if (BD_CONVERT_REGISTER_METHOD_QQ_GUIDE.equals(registerMethod)) {
			bdConvertQqGuideRegisterEventSent = true;
		} else if (BD_CONVERT_REGISTER_METHOD_QQ_GROUP.equals(registerMethod)) {
			bdConvertQqGroupRegisterEventSent = true;
		}
	}

	/**
	 * 打开QQ群配置的群号
	 */
	private static void openQqGroup() {
		// A key of only digits (e.g. "123456") opens a group card by number; anything else is
		// treated as a join key, wrapped in an encoded join URL and passed through the SDK scheme.
		String key = AppRemoteConfig.qqGroupKey == null ? "" : AppRemoteConfig.qqGroupKey.trim();
		if (key.isEmpty()) {
			Log.w("QQGroup", "[QQ群] 群号为空，取消跳转");
			return;
		}

		try {
			String uri;
			if (key.matches("\\d+")) {
				uri = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + key + "&card_type=group&source=qrcode";
			} else {
				String joinUrl = Uri.encode("http://qm.qq.com/cgi-bin/qm/qr?from=app&p=android&k=" + key);
				uri = "mqqopensdkapi://bizAgent/qm/qr?url=" + joinUrl;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			// NEW_TASK lets the view intent start from a context outside the current task stack.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AndroidLauncher.instance.startActivity(intent);
			Log.i("QQGroup", "[QQ群] 跳转成功 key="+key);
		} catch (Exception e) {
			Log.e("QQGroup", "[QQ群] 跳转失败："+e.getMessage());
		}
	}

	/**
	 * 拉取远程配置
	 * 拉取过程在后台线程执行，失败时重试；全部失败后不回退旧缓存，直接按关闭状态处理。
	 */
	private void fetchRemoteConfig() {
		// Starts at most one background fetch; on success AppRemoteConfig holds the QQ group
		// settings, and on failure it stays off.
		if (remoteConfigFetchInFlight) {
			Log.i("RemoteConfig", "[Config] 已有远程配置请求进行中，跳过重复拉取");
			return;
		}
		remoteConfigFetchInFlight = true;
		// Config is reset before fetching, so readers see defaults and loadFinished false until
		// this fetch ends; old values are never kept.
		AppRemoteConfig.qqGroupEnabled = false;
		AppRemoteConfig.qqGroupKey = "";
		AppRemoteConfig.sourceUrl = "";
		AppRemoteConfig.loaded = false;
		AppRemoteConfig.loadFinished = false;
		new Thread(() -> {
			for (String baseUrl : CONFIG_URLS) {
				for (int attempt = 1; attempt <= CONFIG_MAX_ATTEMPTS; attempt++) {
					// Appends a timestamp to bypass caches, using "&" when the URL already has a
					// query, e.g. "a?x=1" becomes "a?x=1&ts=…".
					String urlString = baseUrl + (baseUrl.contains("?") ? "&" : "?") + "ts=" + System.currentTimeMillis();
					Log.i("RemoteConfig", "[Config] 开始拉取远程配置 attempt="+attempt+"/"+CONFIG_MAX_ATTEMPTS+" timeoutMs="+CONFIG_TIMEOUT_MS+" url="+urlString);
					HttpURLConnection conn = null;
					try {
						URL url = new URL(urlString);
						conn = (HttpURLConnection) url.openConnection();
						conn.setConnectTimeout(CONFIG_TIMEOUT_MS);
						conn.setReadTimeout(CONFIG_TIMEOUT_MS);
						conn.setRequestMethod("GET");
						// Caching is disabled both on the connection and through request headers.
						conn.setUseCaches(false);
						conn.setDefaultUseCaches(false);
						conn.setRequestProperty("Cache-Control", "no-cache");
						conn.setRequestProperty("Pragma", "no-cache");
						int code = conn.getResponseCode();
						// A non-200 code is thrown so it takes the same retry path as network
						// errors.
						if (code != HttpURLConnection.HTTP_OK) {
							Log.w("RemoteConfig", "[Config] 服务器返回非 200："+code+" attempt="+attempt+" url="+urlString);
							throw new IOException("HTTP "+code);
						}
						BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
						StringBuilder sb = new StringBuilder();
						String line;
						while ((line = reader.readLine()) != null) {
							// Lines are joined without separators, which still leaves valid JSON
							// text.
							sb.append(line);
						}
						reader.close();
						JSONObject json = new JSONObject(sb.toString());
						JSONObject qqGroup = json.optJSONObject("qq_group");
						// Top-level keys win and the nested qq_group object is the fallback, e.g.
						// {"qq_group":{"enabled":true}} enables it, but adding "qq_enable":false
						// disables it.
						boolean qqEnabledFallback = qqGroup != null && qqGroup.optBoolean("enabled", false);
						AppRemoteConfig.qqGroupEnabled = json.optBoolean("qq_enable", qqEnabledFallback);
						String qqGroupKeyFallback = qqGroup != null ? qqGroup.optString("qq_group_key", "") : "";
						AppRemoteConfig.qqGroupKey = json.optString("qq_group_key", qqGroupKeyFallback);
						AppRemoteConfig.sourceUrl = urlString;
						// The flags are set after the values, so readers who wait for loadFinished
						// see the fetched settings.
						AppRemoteConfig.loaded = true;
						AppRemoteConfig.loadFinished = true;
						Log.i("RemoteConfig", "[Config] 拉取成功 qqEnabled="+AppRemoteConfig.qqGroupEnabled+" qqKey="+AppRemoteConfig.qqGroupKey+" attempt="+attempt+" url="+AppRemoteConfig.sourceUrl);
						// Cleared before returning, so a later onResume can start a new fetch.
						remoteConfigFetchInFlight = false;
						return;
					} catch (Exception e) {
						Log.e("RemoteConfig", "[Config] 拉取失败 attempt="+attempt+"/"+CONFIG_MAX_ATTEMPTS+" url="+urlString+" error="+e.getMessage());
					} finally {
						if (conn != null) {
							conn.disconnect();
						}
					}

					// The delay is skipped after the last attempt, so the next URL, or the failure
					// path, follows at once.
					if (attempt < CONFIG_MAX_ATTEMPTS) {
						try {
							Thread.sleep(CONFIG_RETRY_DELAY_MS);
						} catch (InterruptedException ie) {
							// Restores the interrupt status; break leaves the attempt loop for
							// this URL.
							Thread.currentThread().interrupt();
							Log.w("RemoteConfig", "[Config] 重试等待被中断，停止继续拉取");
							break;
						}
					}
				}
			}
			// Reached once attempts stop without a success: loadFinished becomes true while loaded
			// stays false, so callers see a finished fetch with the feature off.
			Log.w("RemoteConfig", "[Config] 远程配置拉取失败，本次启动按关闭处理，不再回退旧缓存");
			AppRemoteConfig.loadFinished = true;
			remoteConfigFetchInFlight = false;
		}, "remote-config-fetch").start();
	}

}
