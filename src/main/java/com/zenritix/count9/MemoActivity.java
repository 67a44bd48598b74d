/*
 * Edits the memo of the current session's current game. When the activity is recreated, it reloads
 * sound, settings, session and match data through Globals, then points the current session and
 * match back at the indexes kept in SavedState. onSaveInstanceState stores those indexes again.
 * The three buttons share one MemoClickListener class, told apart by codes 0, 1 and 2. The memo
 * text is read from globals.currentSession at the end of onCreate, so a current session must exist
 * by then.
 */
package com.zenritix.count9;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.ui.WindowInsetsListener;

import app.ui.MemoClickListener;
import app.ui.SavedState;

public class MemoActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    // Dataクラスで必要なデータを持ってもらう
    public SavedState savedData = new SavedState();
    /**
     * The Application object cast to Globals. It holds the session and match lists and the current
     * selections that the other activities read too.
     */
    public Globals globals;

    @Override
    public final void finish() {
        // The fade pair here matches the one set in onCreate, so the screen fades both on opening
        // and on closing.
        super.finish();

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        EdgeToEdge.enable(this);
        View rootView = findViewById(R.id.memo_main);
        // EdgeToEdge lets the layout draw under the system bars, and the listener on memo_main
        // handles the insets so the content stays clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new WindowInsetsListener(20));

        globals = (Globals)this.getApplication();

        // A non-null bundle means the activity is being rebuilt from saved state. The files are
        // loaded before the saved indexes are resolved, because those indexes point into
        // globals.sessions and globals.matches.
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
            // -1 means no session was current when the state was saved. Any other value must fit
            // the reloaded list, or get throws.
            if(intValue != -1)
                globals.currentSession = globals.sessions.get(intValue); // カレントセッションを設定
            intValue = this.savedData.matchIndex;
            // Same rule as for the session: -1 leaves currentMatch as it is, and any other index
            // must exist in globals.matches.
            if(intValue != -1)
                globals.currentMatch = globals.matches.get(intValue); // カレントマッチを設定
        }

        Button button = this.findViewById(R.id.dialog_close_button);
        button.setOnClickListener(new MemoClickListener(this, 0));
        button = this.findViewById(R.id.btnCancel);
        button.setOnClickListener(new MemoClickListener(this, 1));
        button = this.findViewById(R.id.btnOk);
        button.setOnClickListener(new MemoClickListener(this, 2));

        EditText etMemo = findViewById(R.id.etMemo);
        // getCurrentGame() is called on currentSession, so a null session here ends onCreate with
        // an exception.
        etMemo.setText(globals.currentSession.getCurrentGame().memo);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Activityから読み出したい変数をDataに格納する
        this.savedData.sessionIndex = globals.indexOfSession();
        // Only positions are saved, not the objects. The SavedState goes into the Bundle under
        // "SavedData", the same key onCreate reads back.
        this.savedData.matchIndex = globals.indexOfMatch();
        // Dataを保存する
        outState.putSerializable("SavedData", this.savedData);
    }


}
