/*
 * Shows the player sessions held in the shared Globals application object as a drag-reorderable
 * list, and turns each player-menu choice into the score screen, the rename screen or a delete
 * confirmation. Dialogs report back through onDialogResult with a request code and a status.
 * Screen results come back to callback objects registered in onCreate. When the activity is
 * recreated, onCreate first reloads settings, session and match data into Globals. It then points
 * currentSession and currentMatch at the positions that onSaveInstanceState stored, so the two
 * methods must agree on the "SavedData" key and on -1 meaning no selection.
 */
package com.zenritix.count9;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.WindowInsetsListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.google.android.gms.ads.AdRequest;

import app.ui.PlayerListAdapter;
import app.ui.SavedState;
import app.ui.ListScrollListener;
import app.ui.DragReorderCallback;
import app.ui.ListPlayerClickListener;
import app.ui.ListPlayerResultCallback;
import app.ui.ListPlayerRefreshCallback;
import app.ui.DialogResultListener;
import app.ui.ConfirmDialog;

/**
 * Player list screen. It shows globals.sessions and is the listener for its own dialogs, which
 * answer through onDialogResult.
 */
public class ListPlayerActivity extends AppCompatActivity
        implements DialogResultListener {

    /**
     * Application-wide state obtained by casting getApplication(). This screen reads sessions and
     * fullScreen from it, and both reads and replaces currentSession and currentMatch.
     */
    public Globals globals;
    public RecyclerView recyclerView;
    public PlayerListAdapter adapter;
    public ItemTouchHelper touchHelper;
    /**
     * Created up front so that onSaveInstanceState always has an object to fill. On recreation
     * onCreate replaces it with the deserialized copy.
     */
    public SavedState savedState = new SavedState();
    public FloatingActionButton fabAdd;

    public static final int DEFAULT_INDEX = 0;
    /**
     * All three launchers are assigned in onCreate, because registerForActivityResult has to be
     * called before the activity is started.
     */
    public ActivityResultLauncher scoreLauncher;
    public ActivityResultLauncher nameLauncher;
    public ActivityResultLauncher menuLauncher;


    @Override
    public void finish() {
        // The transition is overridden right after super.finish() so that the exit uses a fade
        // instead of the default animation.
        super.finish();
        //Exitアニメーション
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_player);

        //Enterアニメーション
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        // Edge to edge を有効にする
        EdgeToEdge.enable(this);

        //Edge to edge
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.list_player_main), new WindowInsetsListener(14));

        globals = (Globals) getApplication();

        // A non-null bundle means the activity is being recreated and Globals may hold no data.
        // The files are loaded before the saved indices are used, because the indices refer to
        // positions in the reloaded sessions and matches lists.
        if (savedInstanceState != null) {
            //状態復元時の処理
            globals.initSounds();
            globals.loadSettings();
            globals.loadSessionFile();
            globals.loadMatchFile();
            globals.applyAnalysisPreset(true);

            // The key must match the one written in onSaveInstanceState.
            savedState = (SavedState) savedInstanceState.getSerializable("SavedData");

            int sessionIndex = savedState.sessionIndex;
            // -1 means nothing was selected, so the current session is left as it is. Any other
            // value must still be a valid position in the reloaded list, or get() throws.
            if (sessionIndex != -1) {
                globals.currentSession = globals.sessions.get(sessionIndex);
            }
            int matchIndex = savedState.matchIndex;
            if (matchIndex != -1) {
                globals.currentMatch = globals.matches.get(matchIndex);
            }
        }

        //ActivityResultを設定するメソッド
        scoreLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ListPlayerResultCallback(this, 0));
        // scoreLauncher and menuLauncher share ListPlayerResultCallback with the arguments 0 and
        // 1, while rename results go to ListPlayerRefreshCallback.
        nameLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ListPlayerRefreshCallback(this));
        menuLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ListPlayerResultCallback(this, 1));

        findViewById(R.id.btnBack).setOnClickListener(new ListPlayerClickListener(this,0));
        findViewById(R.id.btnHelp).setOnClickListener(new ListPlayerClickListener(this,1));

        //RecyclerViewの準備
        recyclerView = findViewById(R.id.rvFolder);

        //Adapterの準備
        adapter = new PlayerListAdapter(globals.sessions, this, this);

        //ドラッグの準備
        DragReorderCallback callback =
                new DragReorderCallback(adapter, 1);
        // The helper is attached with its own callback, which wraps the adapter with mode 1, so
        // long-press dragging reorders rows.
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        //RecyclerViewにアダプタをセット
        recyclerView.setAdapter(adapter);

        //選手登録ボタン
        fabAdd = findViewById(R.id.fabAdd);
        fabAdd.setOnClickListener(new ListPlayerClickListener(this,2));

        //スクロール処理
        recyclerView.addOnScrollListener(new ListScrollListener(1, this));

        //広告を表示
        if (globals.initialized) {
            // The banner is requested only once Globals reports initialized. Otherwise the layAd
            // area is left without an ad.
            AdRequest adRequest = Globals.createAdRequest();
            globals.showBannerAd(getString(R.string.ADMOB_BANER_ID), adRequest, findViewById(R.id.layAd), 0);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        //ユーザーが終了操作をした場合、画面の向きが変わった場合
        super.onSaveInstanceState(outState);

        //データをシリアライズして保存
        savedState.sessionIndex = globals.indexOfSession();
        // The indices are taken at save time, so a session chosen or deleted while this screen is
        // open is reflected. onCreate reads -1 as no selection.
        savedState.matchIndex = globals.indexOfMatch();
        outState.putSerializable("SavedData", savedState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        // The flags are reapplied on every focus gain, so returning from a dialog or another
        // screen restores the chosen bar mode.
        if (hasFocus) {

            //フルスクリーンの場合
            if (globals.fullScreen) {
                // The status and navigation bars are hidden and the layout extends under them.
                // With sticky immersive mode, a swipe shows the bars only briefly.
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION );
            } else {
                //フルスクリーンでない場合
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

    @Override
    public void onDialogResult(int requestCode, int status) {

        //Dialogから戻ってきた場合
        Log.d("dlg_", "onDialogEvent " + Integer.toString(requestCode));

        // 2001 is the player menu dialog and 2002 is the delete confirmation built below. The
        // meaning of status depends on the code, and unknown codes are ignored.
        switch (requestCode) {

            //選手メニュー
            case 2001:
                if (status == 0) { // スコアボタンが押された場合

                    Log.d("mydialog", "Dialog_select_0");
                    Intent intent = new Intent(ListPlayerActivity.this, ListScoreActivity.class);
                    // CLEAR_TOP removes any activities above an existing ListScoreActivity
                    // instance in the task before it is brought forward.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    scoreLauncher.launch(intent);

                } else if (status == 1) { // Editボタンが押された場合

                    Log.d("mydialog", "Dialog_select_1");
                    //リネーム画面に移行
                    Intent intent = new Intent(getApplicationContext(), ChangeNameActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The current name is passed as "strName" for the rename screen. Its result
                    // returns through nameLauncher to ListPlayerRefreshCallback.
                    intent.putExtra("strName", globals.currentSession.name);
                    nameLauncher.launch(intent);

                } else if (status == 2) { // Deleteボタンが押された場合

                    Log.d("mydialog", "Dialog_select_2");
                    // The request code 2002 and this listener make the confirmation's answer
                    // re-enter this method under case 2002.
                    ConfirmDialog dialog = ConfirmDialog.newInstance(0, true);
                    dialog.setTitle(globals.currentSession.name);
                    dialog.setMessage(getString(R.string.msg_delete));
                    dialog.setPositiveText(getString(R.string.yes));
                    dialog.setNegativeText(getString(R.string.no));
                    dialog.requestCode = 2002;
                    dialog.listener = this;
                    dialog.show(getSupportFragmentManager());  //ここで表示!
                }

                break;

            //選手削除の確認
            case 2002:
                Log.d("dlg_", "onDialogEvent DLG_DELETE");
                // Only status 2 deletes. Any other answer leaves the list and currentSession
                // unchanged.
                if (status == 2) {

                    //選手の削除
                    globals.sessions.remove(globals.currentSession);
                    globals.currentSession = null;

                    //見た目を更新
                    globals.runTask(new ListPlayerRefreshCallback(this));
                }
                break;
        }
    }

}
