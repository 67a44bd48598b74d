/*
 * Lets the user start a new game in easy or pro mode, or close the screen. The easy, pro and close
 * buttons go to SelectModeClickListener with codes 0, 1 and 2, and the checkbox starts from
 * globals.proModeSelect. startGame begins a new game on the current session. It stores the
 * checkbox state and the chosen mode in Globals and saves the settings. It then marks the new
 * game's mode and launches GameProActivity or GameActivity through the launcher that onCreate
 * registers with DateAxisResultSaveCallback. On recreation, Globals data and the current session
 * and match are restored from SavedState, the same way as in the other settings screens.
 */
package com.zenritix.count9;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.ui.WindowInsetsListener;

import webkit.support.DateAxisResultSaveCallback;

import app.ui.SavedState;
import app.ui.SelectModeClickListener;

public class SelectModeActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    // Dataクラスで必要なデータを持ってもらう
    public SavedState savedData = new SavedState();
    public Globals globals;
    /**
     * Created in onCreate. The Activity Result API requires registration before the activity is
     * started, so startGame can use this launcher only after onCreate.
     */
    public ActivityResultLauncher<Intent> launcher;

    @Override
    public final void finish() {
        super.finish();

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_mode);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        EdgeToEdge.enable(this);
        View rootView = findViewById(R.id.select_mode_main);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new WindowInsetsListener(25));

        globals = (Globals)this.getApplication();

        // Files are loaded before the saved indexes are used, because those indexes point into the
        // reloaded sessions and matches.
        if(savedInstanceState != null){
            int intValue;
            globals.initSounds(); // サウンド処理初期化
            globals.loadSettings(); //設定ファイル読み込み
            globals.loadSessionFile();//セッションファイルを読み込み
            globals.loadMatchFile(); //マッチファイルを読み込み
            globals.applyAnalysisPreset(true);//true なら復元

            // BundleからDataを取り出す
            this.savedData = (SavedState)savedInstanceState.getSerializable("SavedData");
            // Dataから各Activityで保存した変数を読み出す
            intValue = this.savedData.sessionIndex;
            // -1 means no current session was saved. Other values must fit globals.sessions.
            if(intValue != -1)
                globals.currentSession = globals.sessions.get(intValue); // カレントセッションを設定
            intValue = this.savedData.matchIndex;
            if(intValue != -1)
                globals.currentMatch = globals.matches.get(intValue); // カレントマッチを設定
        }
        // Registered on every creation, including recreation, so launches made by startGame always
        // have a live callback.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DateAxisResultSaveCallback(24, this));

        View v = this.findViewById(R.id.btnEasy);
        v.setOnClickListener(new SelectModeClickListener(this, 0));
        v = this.findViewById(R.id.btnPro);
        v.setOnClickListener(new SelectModeClickListener(this, 1));
        v = this.findViewById(R.id.btnClose);
        v.setOnClickListener(new SelectModeClickListener(this, 2));

        CheckBox cbModeSelect = findViewById(R.id.cbModeSelect);
        // The checkbox reflects the last saved choice, and startGame writes it back.
        cbModeSelect.setChecked(globals.proModeSelect);

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Activityから読み出したい変数をDataに格納する
        this.savedData.sessionIndex = globals.indexOfSession();
        this.savedData.matchIndex = globals.indexOfMatch();
        // Dataを保存する
        outState.putSerializable("SavedData", this.savedData);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Launcher results go to the registered callback. This override acts only on request code
        // 1000, replying with strMode "new" and RESULT_OK.
        if (requestCode == 1000) {
            // Intentを生成
            Intent i = new Intent();
            i.putExtra("strMode", "new");
            // 結果を返す
            this.setResult(RESULT_OK, i);
            finish();
        }
    }
    static public void startGame(SelectModeActivity activity, boolean proMode) {
        ListScoreActivity prevActivity = (ListScoreActivity)activity.getParent();

        // A new game is started first, so the getCurrentGame() calls below mark the new game and
        // not the previous one.
        activity.globals.currentSession.startNewGame();

        // 選択画面にモード選択を持たせる
        CheckBox cbMode = activity.findViewById(R.id.cbModeSelect);
        // Both branches leave proModeSelect equal to the checkbox: checked gives true, unchecked
        // gives false.
        if(cbMode.isChecked())
            activity.globals.proModeSelect = true;
        else {
            activity.globals.proModeSelect = cbMode.isChecked();
            activity.globals.proModeSelect = false;
        }
        // モード
        activity.globals.proMode = proMode;
        // Called after proModeSelect and proMode are both set, so the saved settings include this
        // choice.
        activity.globals.saveSettings();

        // The pro flag (proMode) is set on the new game before launch, so the game screen finds
        // the mode already on it.
        if(proMode){
            // pro
            activity.globals.currentSession.getCurrentGame().proMode = true;
            Intent intent = new Intent(activity, GameProActivity.class); //遷移先を指定
            // CLEAR_TOP: if the game screen is already in the task, the activities above it are
            // closed and that instance is reused.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("strMode", "new");
            activity.launcher.launch(intent);

        }else{
            // easy
            activity.globals.currentSession.getCurrentGame().proMode = false;
            // The easy path mirrors the pro path except for the target class and the false flag on
            // the game.
            Intent intent = new Intent(activity, GameActivity.class); //遷移先を指定
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("strMode", "new");
            activity.launcher.launch(intent);
        }
    }
    // full screen mode コントロールGUI復帰時にもfull screen modeを保持
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus) {
            // The flags are set on each focus gain, so full screen comes back after the bars were
            // shown by dialogs or swipes.
            if ( globals.fullScreen ) {
                // full screen mode
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                // In windowed mode, only the sticky flag and a light navigation bar are set.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

}
