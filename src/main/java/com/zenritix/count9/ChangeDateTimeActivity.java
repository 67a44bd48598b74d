/*
 * Lets the user change the date and time of the current game. When the activity is recreated,
 * onCreate first rebuilds Globals from the settings, session and match files. It then restores the
 * current session and match by the positions that onSaveInstanceState stored in a SavedState.
 * After that it clones the game's calendar, wires the five buttons and shows the clone on the date
 * and time buttons. onSaveInstanceState keeps only those two positions, not any game data.
 */
package com.zenritix.count9;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.ui.WindowInsetsListener;

import app.ui.ChangeDateTimeClickListener;
import app.ui.SavedState;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Changes the date and time of the current game. The pickers work on a copy of the game's
 * calendar; only OK (ChangeDateTimeClickListener 4) stores it in the game. The codes 0 to 4 given
 * to ChangeDateTimeClickListener tell it which button was pressed.
 */
public class ChangeDateTimeActivity extends AppCompatActivity {

    // Dataクラスで必要なデータを持ってもらう
    public SavedState savedData = new SavedState();
    /**
     * Set in onCreate from getApplication() before the restore path uses it to reload the files.
     */
    public Globals globals;
    // 編集中の日時
    public Calendar calendar;

    @Override
    public final void finish() {
        super.finish();

        // The fade is set after super.finish so that it replaces the default close animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_date_time);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        EdgeToEdge.enable(this);
        View rootView = findViewById(R.id.change_date_time_main);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new WindowInsetsListener(0));

        globals = (Globals)this.getApplication();

        // The lists are reloaded before the saved indexes are applied, because the indexes point
        // into those lists.
        if(savedInstanceState != null){
            int intValue;
            globals.initSounds(); // サウンド処理初期化
            globals.loadSettings(); //設定ファイル読み込み
            globals.loadSessionFile();//セッションファイルを読み込み
            globals.loadMatchFile(); //マッチファイルを読み込み
            globals.applyAnalysisPreset(true);//true なら復元

            // BundleからDataを取り出す
            this.savedData = (SavedState)savedInstanceState.getSerializable("SavedData");
            intValue = this.savedData.sessionIndex;
            // -1 means no current session existed at save time, so currentSession is left as it
            // is.
            if(intValue != -1)
                globals.currentSession = globals.sessions.get(intValue); // カレントセッションを設定
            intValue = this.savedData.matchIndex;
            // The same rule applies to the match: -1 leaves currentMatch untouched.
            if(intValue != -1)
                globals.currentMatch = globals.matches.get(intValue); // カレントマッチを設定
        }

        // A copy, so that closing without OK leaves the game's date as it was.
        calendar = (Calendar) globals.currentSession.getCurrentGame().calendar.clone();

        findViewById(R.id.dialog_close_button).setOnClickListener(new ChangeDateTimeClickListener(this, 0));
        findViewById(R.id.btnDate).setOnClickListener(new ChangeDateTimeClickListener(this, 1));
        findViewById(R.id.btnTime).setOnClickListener(new ChangeDateTimeClickListener(this, 2));
        findViewById(R.id.btnCancel).setOnClickListener(new ChangeDateTimeClickListener(this, 3));
        findViewById(R.id.btnOk).setOnClickListener(new ChangeDateTimeClickListener(this, 4));

        // 日付と時刻の表示 (picker listeners use the same formats)
        Button btnDate = findViewById(R.id.btnDate);
        // Both formats use the default locale. The date reads year, month and day; the time uses a
        // 24-hour clock.
        btnDate.setText(new SimpleDateFormat("yyyy MM/dd").format(calendar.getTime()));
        Button btnTime = findViewById(R.id.btnTime);
        btnTime.setText(new SimpleDateFormat("HH:mm").format(calendar.getTime()));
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
        // The flags are reapplied only when focus returns. Only the full-screen branch hides the
        // status and navigation bars.
        if(hasFocus) {
            if ( globals.fullScreen ) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }
}
