/*
 * Builds the settings screen and handles its data reset. onCreate reads the shared Globals
 * application object, loads its sound, full-screen, mode-select, default-mode and break values
 * into the switches and radio groups, and attaches listener objects that each get this activity
 * plus an integer naming the control. The public mode field chooses which data set a reset
 * targets. showInitDialog asks for confirmation, and the answer returns through onDialogResult,
 * which clears and saves either sessions or matches. The full-screen flag in Globals is applied to
 * the window each time it gains focus.
 */
package com.zenritix.count9;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import webkit.support.DateAxisResultSaveCallback;

import chart.DateAxisResultConsentCallback;

import app.ui.WindowInsetsListener;

import app.ui.ConfirmDialog;
import app.ui.DialogResultListener;
import app.ui.ModeCheckListener;
import app.ui.SettingButtonListener;
import app.ui.SettingCheckListener;

//設定画面クラス
public class SettingActivity extends AppCompatActivity implements DialogResultListener{

	/**
	 * Assigned in onCreate from getApplication(); onDialogResult and the visibility and
	 * full-screen methods read it, so they must not run before onCreate.
	 */
	public Globals globals;
	/**
	 * Chooses the reset target: 0 means the self count sessions and 1 the matches; any other value
	 * gives the dialog no prefix and deletes nothing.
	 */
	public int mode = 0;

	public static final int NOT_SET = 0;

	//基本設定：モードID
	public final int[] defModeIds = { R.id.rbEasy, R.id.rbPro };

	//設定パラメータ：ブレイク
	public final int[] anaBreakIds = { R.id.rbAnaBreak0, R.id.rbAnaBreak1, R.id.rbAnaBreak2 };

	@Override
	public void finish() {
		super.finish();

		// Placed after super.finish() so the fade replaces the default exit animation of this
		// closing transition.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		// Sets the fade for the transition that opens this screen.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

		EdgeToEdge.enable(this);

		//システムバーへの対応
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.setting_main), new WindowInsetsListener(26));

		//グローバル変数の取得
		globals = (Globals) getApplication();

		// The Activity Result API requires registration while the activity is being created,
		// before it is started, which is why this happens in onCreate.
		registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DateAxisResultConsentCallback(28, this));

		// タイトルとアクションバー対応
		Toolbar toolbar = this.findViewById(R.id.toolbar);
		toolbar.setTitle("");
		this.setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// 左上の戻るボタンが使えるようにする
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		//サウンド設定
		final SwitchCompat swSound = findViewById(R.id.swSound);
		swSound.setOnCheckedChangeListener(new SettingCheckListener(this,0));

		//画面表示設定
		final SwitchCompat swFullScreen = findViewById(R.id.swFullScreen);
		swFullScreen.setOnCheckedChangeListener(new SettingCheckListener(this,1));

		//ブレイク設定
		findViewById(R.id.btnSettingBreak).setOnClickListener(new SettingButtonListener(this,0));

		//データのバックアップ処理
		findViewById(R.id.btnBackup).setOnClickListener(new SettingButtonListener(this,1));

		//初期化処理
		findViewById(R.id.btnInitData).setOnClickListener(new SettingButtonListener(this,2));
		//初期化処理（対戦モード独自項目）
		findViewById(R.id.btnInitMatch).setOnClickListener(new SettingButtonListener(this,3));

		//基本設定欄のチェック変化イベント登録
		((RadioGroup)findViewById(R.id.rgDefMode)).
			setOnCheckedChangeListener(new ModeCheckListener(this,0));

		//設定欄のチェック変化イベント登録
		((RadioGroup)findViewById(R.id.rgAnaBreak)).
			setOnCheckedChangeListener(new ModeCheckListener(this,1));


		//モード選択
		final SwitchCompat swModeSelect = findViewById(R.id.swModeSelect);
		// Set before the listener is attached, so loading the stored value does not fire
		// SettingCheckListener.
		swModeSelect.setChecked(globals.proModeSelect);
		swModeSelect.setOnCheckedChangeListener(new SettingCheckListener(this,2));

		//基本設定の表示・非表示処理
		updateDefModeVisibility();

		//基本設定のモード設定（セルフカウントナイン、対戦）
		if(globals.proMode) {
			// The radio groups are checked after their ModeCheckListener is attached, so loading a
			// stored value that differs from the layout's state fires that listener.
			final RadioGroup rgDefMode = findViewById(R.id.rgDefMode);
			rgDefMode.check(defModeIds[1]);
		}
		else {
			final RadioGroup rgDefMode = findViewById(R.id.rgDefMode);
			rgDefMode.check(defModeIds[0]);
		}

		//ブレイク設定
		int setting = globals.anaBreak;
		final RadioGroup rgAnaBreak = findViewById(R.id.rgAnaBreak);
		// globals.anaBreak indexes anaBreakIds directly, so it must be 0, 1 or 2; any other value
		// throws ArrayIndexOutOfBoundsException.
		rgAnaBreak.check(anaBreakIds[setting]);

		//サウンド設定
		boolean soundOn = globals.soundOn;
		// Unlike the mode switch, the sound and full-screen switches are set after their listeners
		// are attached, so a stored value that differs from the layout fires the listener.
		swSound.setChecked(soundOn);

		//画面設定
		boolean fullScreen = globals.fullScreen;
		swFullScreen.setChecked(fullScreen);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Reapplied on every focus gain, so the chosen bar state returns after a dialog or another
		// window has had focus.
		if(hasFocus) {
			//全画面設定の反映
			applyFullScreen();
		}
	}

	/**
	 * 本Activityの終了時処理はこの関数で指定する。
	 */
	@Override
	public boolean onSupportNavigateUp() {
		// finish() runs first so the fade exit is used; the return value of the super call is
		// passed through.
		finish();
		return super.onSupportNavigateUp();
	}

	public void updateDefModeVisibility() {
		// When mode select is on, the default mode block is hidden; otherwise it is shown.
		if(globals.proModeSelect) {
			findViewById(R.id.layDefMode).setVisibility(View.GONE);
		}
		else {
			findViewById(R.id.layDefMode).setVisibility(View.VISIBLE);

			//モードごとの処理
			RadioGroup rgDefMode = findViewById(R.id.rgDefMode);
			boolean proMode = globals.proMode;
		}
	}

	/**
	 * スクリーン全体を使うモードで表示されるようにします。
	 */
	public void applyFullScreen() {
		if(globals.fullScreen) {
			// The layout flags let content draw behind the bars, and the HIDE flags remove both
			// bars; IMMERSIVE_STICKY lets a swipe show them briefly without clearing these flags.
			final int newUi =
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
					View.SYSTEM_UI_FLAG_FULLSCREEN|
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			getWindow().getDecorView().setSystemUiVisibility(newUi);
		}
		else {
			// Bars stay visible; LIGHT_NAVIGATION_BAR asks for dark navigation icons.
			final int newUi =
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|
					View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
			getWindow().getDecorView().setSystemUiVisibility(newUi);
		}
	}

	/**
	 * Static and given the activity explicitly; the message prefix comes from activity.mode at
	 * display time, and the activity is set as the dialog's listener so the answer arrives in
	 * onDialogResult.
	 */
	public static void showInitDialog(SettingActivity activity) {
		String msg = "";
		switch(activity.mode) {
			//セルフカウントナイン時
			case 0:
				msg = "セルフカウントナインの\n";
				break;
			case 1:
				//対戦モード
				msg = "カウントナイン（対戦）の\n";
				break;
			default:
				break;
		}

		ConfirmDialog dialog = ConfirmDialog.newInstance(0, true);
		dialog.setTitle(activity.getString(R.string.initialize_data));
		dialog.setMessage(msg + activity.getString(R.string.msg_inisialize_all_data));
		// This must match the case in onDialogResult, or the answer is ignored.
		dialog.requestCode = 5003;
		dialog.listener = activity;
		dialog.show(activity.getSupportFragmentManager());
	};

	/**
	 * index付きのConfirmDialogからのイベントを受け取る。
	 * @param requestCode 識別番号
	 * @param index ConfirmDialogの返送値
	 */

	@Override
	public void onDialogResult(int requestCode, int index) {

		switch(requestCode) {
			case 5003:
				// Only index 2 goes on to delete; any other answer leaves the data untouched.
				if(index == 2) {

					// mode is read when the answer arrives, not when the dialog was shown.
					switch(mode) {
						case 0:
							//データの削除
							globals.sessions.clear();

							globals.showSaveMessage(
								findViewById(android.R.id.content)
							);

							// The emptied sessions are written through globals.runTask after the
							// save message is shown on the content view.
							globals.runTask(
								new DateAxisResultSaveCallback(22,globals)
							);
							break;
						case 1:
							//対戦時の処理
							globals.matches.clear();
							//対戦データの保存
							globals.saveMatchFile(true);

							break;
						default:
							break;
					}
				}
				break;

			default:
				break;
		}
	}
}
