/*
 * Player settings screen: the cancel, OK and app-settings buttons go to PlayerSettingClickListener
 * with codes 0, 1 and 2. A spinner lists the character names from the lst_chara string array, and
 * it starts on the current session's charaIndex. On recreation, Globals reloads sounds, settings,
 * session and match files, and the current session and match are restored from indexes in
 * SavedState, which onSaveInstanceState writes. Whenever the window regains focus, the system UI
 * flags are reapplied from globals.fullScreen.
 */
package com.zenritix.count9;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.ui.WindowInsetsListener;

import app.ui.PlayerSettingClickListener;
import app.ui.SavedState;

public class PlayerSettingActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    // Dataクラスで必要なデータを持ってもらう
    public SavedState savedData = new SavedState();
    /**
     * Shared application state. It must have a current session before the spinner setup at the end
     * of onCreate reads charaIndex.
     */
    public Globals globals;

    @Override
    public final void finish() {
        super.finish();

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_setting);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        EdgeToEdge.enable(this);
        View rootView = findViewById(R.id.player_setting_main);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new WindowInsetsListener(23));

        globals = (Globals)this.getApplication();

        // Present only on recreation. The data files are read first so the saved indexes below
        // resolve against freshly loaded lists.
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
            // -1 marks a missing current session. Other values index the reloaded globals.sessions
            // and must be in range.
            if(intValue != -1)
                globals.currentSession = globals.sessions.get(intValue); // カレントセッションを設定
            intValue = this.savedData.matchIndex;
            // Same rule for matches: -1 skips the restore.
            if(intValue != -1)
                globals.currentMatch = globals.matches.get(intValue); // カレントマッチを設定
        }

        View v = this.findViewById(R.id.btnCancel);
        v.setOnClickListener(new PlayerSettingClickListener(this, 0));
        v = this.findViewById(R.id.btnOk);
        v.setOnClickListener(new PlayerSettingClickListener(this, 1));
        v = this.findViewById(R.id.btnAppSetting);
        v.setOnClickListener(new PlayerSettingClickListener(this, 2));

        // 選択キャラ一覧セット
        Spinner spChara = findViewById(R.id.spChara);
        // The adapter starts empty and is filled from the string array, so it needs no list of its
        // own.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        adapter.clear(); // 必要なら
        // Names are added in array order, so spinner position n equals index n of lst_chara, the
        // scale charaIndex uses.
        String[] items = this.getResources().getStringArray(R.array.lst_chara);
        for (String item : items) {
                adapter.add(item);
        }
        spChara.setAdapter(adapter);
        // 初期値設定
        int charaIndex = globals.currentSession.charaIndex;
        // Example: with 5 names and a charaIndex of 7, setSelection is skipped, and the spinner
        // stays on its first entry.
        if (charaIndex < spChara.getAdapter().getCount())
            spChara.setSelection(charaIndex);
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

    // full screen mode コントロールGUI復帰時にもfull screen modeを保持
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are set again on every focus gain, not once. Focus returns after dialogs or
        // system panels, and the bar state may have changed in the meantime.
        if(hasFocus) {
            if ( globals.fullScreen ) {
                // full screen mode
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                // Without full screen, the immersive flag is combined with a light navigation bar
                // style.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

}
