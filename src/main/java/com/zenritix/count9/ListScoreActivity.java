/*
 * Shows the games of globals.currentSession together with a header of player name, colour, skill
 * class, average score and game counts. The user can sort, drag-reorder, open a game to add or
 * edit it, move or copy it, and delete it after a confirmation dialog. onCreate needs a non-null
 * currentSession, restoring it from saved indices after recreation. Six result launchers route
 * returning screens to ListScoreResultCallback or ListScoreEditCallback with different integer
 * arguments. sortGames, the adapter and the delete path all work in place on the same
 * currentSession.games list, then refresh the adapter. updateStats recomputes the header whenever
 * games change.
 */
package com.zenritix.count9;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.WindowInsetsListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.util.ViewUtils;

import com.google.android.gms.ads.AdRequest;

import app.ui.SpinnerSelectionListener;
import app.ui.ListScoreResultCallback;
import app.ui.ListScoreEditCallback;
import app.ui.FabScrollListener;
import app.ui.ListScoreClickListener;
import app.ui.ScoreAdapter;
import app.ui.SavedState;
import app.ui.PlayerResources;
import app.ui.DragReorderCallback;
import app.ui.DialogResultListener;
import app.ui.ConfirmDialog;
import app.ui.SortComparator;

import java.util.ArrayList;
import java.util.Collections;

//スコア一覧画面
public class ListScoreActivity extends AppCompatActivity
        implements DialogResultListener {

    public static final int DEFAULT_INDEX = 0;
    public Globals globals;
    public RecyclerView recyclerView;
    public ScoreAdapter scoreAdapter;
    public final ArrayList menuItems = new ArrayList();
    /**
     * This value is saved and restored across recreation, along with the session and match
     * indices. sortGames acts only on the values 0 to 3.
     */
    public int sortIndex = 0;

    public SavedState savedState = new SavedState();
    public ActivityResultLauncher newLauncher;
    public ActivityResultLauncher playerSettingLauncher;
    public ActivityResultLauncher editLauncher;
    public ActivityResultLauncher menuLauncher;
    public ActivityResultLauncher moveLauncher;
    public ActivityResultLauncher nameLauncher;


    @Override
    public void finish() {
        super.finish();
        //exitアニメーション
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_score);

        //Enterアニメーション
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        //Edge to edge を有効にする
        EdgeToEdge.enable(this);

        //Edge to edge
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.layMain), new WindowInsetsListener(15));

        //グローバル変数のインスタンス
        globals = (Globals) getApplication();

        // A non-null bundle means recreation. Data is reloaded before the saved indices are used,
        // because they are positions in the reloaded sessions and matches lists. -1 means none was
        // selected.
        if (savedInstanceState != null) {

            //状態復元時の処理
            globals.initSounds();
            globals.loadSettings();
            globals.loadSessionFile();
            globals.loadMatchFile();
            globals.applyAnalysisPreset(true);

            savedState = (SavedState) savedInstanceState.getSerializable("SavedData");
            int sessionIndex = savedState.sessionIndex;
            if (sessionIndex != -1) {
                globals.currentSession = globals.sessions.get(sessionIndex);
            }
            int matchIndex = savedState.matchIndex;
            if (matchIndex != -1) {
                globals.currentMatch = globals.matches.get(matchIndex);
            }
            sortIndex = savedState.sortIndex;
        }

        // When Globals reports nothingToSave, the add button is disabled, so no new game can be
        // started from this screen.
        if (globals.nothingToSave) {
            findViewById(R.id.fabAdd).setEnabled(false);  //追加ボタンを無効化
        }

        //ActivityResultを設定するメソッド
        editLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ListScoreEditCallback(this, 2)); // スコアリング画面から復帰後に結果を受け取る
        nameLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ListScoreResultCallback(this, 3));
        newLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ListScoreResultCallback(this, 0)); // スコアリング画面から復帰後に結果を受け取る
        playerSettingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ListScoreEditCallback(this, 0));
        moveLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ListScoreResultCallback(this, 1)); // MoveCopyActivityから復帰後に結果を受け取る
        menuLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ListScoreEditCallback(this, 1));

        //RecyclerViewの準備
        recyclerView = findViewById(R.id.rvMain);

        //区切り線を準備
        DividerItemDecoration dividerBorder = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = getDrawable(R.drawable.divider);
        // getDrawable can return null. Throwing here stops onCreate with a clear message, rather
        // than handing null to the divider.
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        dividerBorder.setDrawable(drawable);

        //区切り線の設置
        recyclerView.addItemDecoration(dividerBorder);

        //FABボタン
        FloatingActionButton fab = findViewById(R.id.fabAdd);
        //スクロール時隠す
        recyclerView.addOnScrollListener(new FabScrollListener(fab, 0));

        //RecyclerViewのレイアウトマネージャの準備
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        //Adapterの準備
        scoreAdapter = new ScoreAdapter(globals.currentSession.games, this, this);

        //ドラッグの準備
        DragReorderCallback callback =
                new DragReorderCallback(scoreAdapter, 2);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        // Content changes are declared not to change the RecyclerView's own size, so the list need
        // not re-measure itself for every item change.
        recyclerView.setHasFixedSize(true);
        //LayoutManagerのセット
        recyclerView.setLayoutManager(layoutManager);
        //Adapterのセット
        recyclerView.setAdapter(scoreAdapter);

        //完了ボタン
        findViewById(R.id.btnClose).setOnClickListener(new ListScoreClickListener(this,0));
        //編集ボタン
        findViewById(R.id.btnEdit).setOnClickListener(new ListScoreClickListener(this,1));
        //追加ボタン
        findViewById(R.id.fabAdd).setOnClickListener(new ListScoreClickListener(this,2));
        //設定ボタン
        findViewById(R.id.btnSetting).setOnClickListener(new ListScoreClickListener(this,3));

        //選手情報スキルをタップ
        findViewById(R.id.tvSkill).setOnClickListener(new ListScoreClickListener(this,4));

        //ソート処理
        Spinner spnSort = findViewById(R.id.spnSort);
        String[] sortNames = getResources().getStringArray(R.array.lst_sort);
        // The spinner entries are copied one by one from the lst_sort array, so their order
        // follows that resource.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        for (String str : sortNames) adapter.add(str);
        spnSort.setAdapter(adapter);
        spnSort.setOnItemSelectedListener(new SpinnerSelectionListener(2, this));

        // Needs currentSession, and its colorIndex must be a valid index into the PlayerResources
        // arrays.
        showPlayer();

        //広告を表示
        if (globals.initialized) {
            AdRequest adRequest = Globals.createAdRequest();
            globals.showBannerAd(getString(R.string.ADMOB_BANER_ID), adRequest, findViewById(R.id.layAd), 0);
        }

    }

    @Override
    public void onResume() {
        // The progress bar is hidden on every resume, including each return from a screen started
        // through a launcher.
        super.onResume();

        //ProgressBar
        findViewById(R.id.pbFab).setVisibility(View.GONE);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

        //ユーザーが終了操作をした場合、画面の向きが変わった場合
        super.onSaveInstanceState(outState);

        //データをシリアライズして保存
        savedState.sessionIndex = globals.indexOfSession();
        savedState.matchIndex = globals.indexOfMatch();
        // Unlike the player list, this screen also keeps the sort choice across recreation.
        savedState.sortIndex = sortIndex;
        outState.putSerializable("SavedData", savedState);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {

            //フルスクリーンの場合
            if (globals.fullScreen) {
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

    //ソート種別に応じてゲームを並べ替え
    public static void sortGames(ListScoreActivity activity, int sortType) {
        // Each sort type maps to a comparator type: 0 to 4, 1 to 3, 2 to 6 and 3 to 5. For
        // example, sortType 2 sorts with SortComparator(6). Other values sort nothing but still
        // refresh the list.
        switch (sortType) {
            case 0:
                Collections.sort(activity.globals.currentSession.games, new SortComparator(4));
                break;
            case 1:
                Collections.sort(activity.globals.currentSession.games, new SortComparator(3));
                break;
            case 2:
                Collections.sort(activity.globals.currentSession.games, new SortComparator(6));
                break;
            case 3:
                Collections.sort(activity.globals.currentSession.games, new SortComparator(5));
                break;
        }
        // The sort works in place on the list the adapter holds, so a full data-set change
        // notification redraws every row in the new order.
        activity.scoreAdapter.notifyDataSetChanged();
    }

    // ゲーム画面を開く
    public void startGame(String mode) {

        // Only "edit" and "new" launch anything. Any other mode string does nothing.
        if (mode.equals("edit")) {

            // Editing follows the proMode flag stored on the game itself, so a game reopens in the
            // same kind of game screen. New games follow the global proMode setting instead.
            if (globals.currentSession.getCurrentGame().proMode) {
                Intent intent = new Intent(ListScoreActivity.this, GameProActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("strMode", "edit");
                // Edit results go to ListScoreEditCallback with 2, while new-game results go
                // through newLauncher to ListScoreResultCallback with 0.
                editLauncher.launch(intent);

            } else {
                Intent intent = new Intent(ListScoreActivity.this, GameActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("strMode", "edit");
                editLauncher.launch(intent);
            }

        } else if (mode.equals("new")) {

            if (globals.proMode) {
                Intent intent = new Intent(ListScoreActivity.this, GameProActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("strMode", "new");
                newLauncher.launch(intent);

            } else {
                Intent intent = new Intent(ListScoreActivity.this, GameActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("strMode", "new");
                newLauncher.launch(intent);
            }
        }
    }

    @Override
    public void onDialogResult(int requestCode, int status) {

        Log.d("mydialog", "onDialogEvent");

        // 3001 is the game menu: 0 edits, 1 asks for deletion and 2 opens MoveCopyActivity. 3002
        // is the confirmation built in confirmDelete.
        switch (requestCode) {

            case 3001:
                //選択された項目の確認

                if (status == 0) { // 変更

                    Log.d("mydialog", "Dialog_select_0");
                    startGame("edit");

                } else if (status == 1) { // 削除

                    Log.d("mydialog", "Dialog_select_1");
                    confirmDelete();

                } else if (status == 2) { // 移動・コピー

                    Log.d("mydialog", "Dialog_select_0");
                    Intent intent = new Intent(this, MoveCopyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    moveLauncher.launch(intent);
                }

                break;

            case 3002:

                if (status == 2) {

                    Log.d("mydialog", "Dialog_yes_no_yes");

                    //選択されているゲームを削除
                    globals.currentSession.games.remove(globals.currentSession.getCurrentGame());

                    //画面を更新
                    globals.runTask(new ListScoreResultCallback(this, 2));
                    updateStats();                         //スタッツの更新
                    scoreAdapter.notifyDataSetChanged();

                } else if (status == 3) {
                    Log.d("mydialog", "Dialog_yes_no_no");
                }

                break;
        }
    }

    /**
     * The dialog's answer returns to onDialogResult with requestCode 3002. The title is the
     * label of the game about to be deleted.
     */
    public void confirmDelete() {

        // The game's formatted date is used as the dialog title, so the user sees which game is
        // being deleted.
        String title = globals.currentSession.getCurrentGame().formatDate();
        String msg = getString(R.string.msg_delete);
        ConfirmDialog dialog = ConfirmDialog.newInstance(0, true);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setPositiveText(getString(R.string.yes));
        dialog.setNegativeText(getString(R.string.no));

        dialog.requestCode = 3002;
        dialog.listener = this;
        dialog.show(getSupportFragmentManager());

    }

    //スコア一覧画面上部の表示を更新
    public void showPlayer() {
        //選手名の表示
        ((TextView) findViewById(R.id.tvName)).setText(globals.currentSession.name);
        //選手カラーの背景
        findViewById(R.id.layPlayer).setBackgroundResource(PlayerResources.titleIcons[globals.currentSession.colorIndex]);
        //fabの背景色変更
        FloatingActionButton fab = findViewById(R.id.fabAdd);
        // colorIndex indexes both titleIcons and playerColors, so it must be in range for both arrays.
        fab.setBackgroundTintList(ColorStateList.valueOf(getColor(PlayerResources.playerColors[globals.currentSession.colorIndex])));

        // The stats are refreshed last, so the header shows figures for the session that was just
        // displayed.
        updateStats();                           //スタッツの更新
    }

    //スタッツ(スキル)表示を更新
    public void updateStats() {

        //スキル平均を取得
        float average;
        TextView tvSkill  = findViewById(R.id.tvSkill);
        // With no finished games there is no average to rate, so the skill badge is hidden but
        // keeps its layout space.
        if (globals.currentSession.countFinishedGames() <= 0) {   //非表示
            tvSkill.setVisibility(View.INVISIBLE);
        } else {
            average = (float) globals.currentSession.getAverageTotalScore();
            tvSkill.setVisibility(View.VISIBLE);
            // The average is truncated to an int before rating, so 7.9 is rated as 7. The
            // resulting level indexes both lst_class and the switch below.
            int level = Globals.rateLevel((int) average);
            String[] classNames = globals.getResources().getStringArray(R.array.lst_class);
            tvSkill.setText(classNames[level]);
            switch (level) {
                case 0:
                    ViewUtils.setFrame(tvSkill, R.drawable.waku_rank_4, this, R.color.class_0);
                    break;
                // Eleven levels map onto five frames and colours: 0, 1 to 3, 4 to 6, 7 to 9, and
                // 10. A level outside 0 to 10 sets the text but keeps whatever frame the view had.
                case 1, 2, 3:
                    ViewUtils.setFrame(tvSkill, R.drawable.waku_rank_3, this, R.color.class_c);
                    break;
                case 4, 5, 6:
                    ViewUtils.setFrame(tvSkill, R.drawable.waku_rank_2, this, R.color.class_b);
                    break;
                case 7, 8, 9:
                    ViewUtils.setFrame(tvSkill, R.drawable.waku_rank_1, this, R.color.class_a);
                    break;
                case 10:
                    ViewUtils.setFrame(tvSkill, R.drawable.waku_rank_0, this, R.color.class_p);
                    break;
            }
        }

        //アベレージの表示
        average = (float) globals.currentSession.getAverageTotalScore();

        if (globals.currentSession.countFinishedGames() > 0) {
            // The average is shown with formatFloat and 2 as its first argument. Sessions without
            // finished games show "--".
            String strAverage = globals.formatFloat(2, average);
            ((TextView) findViewById(R.id.tvAve)).setText(strAverage);
        } else {
            ((TextView) findViewById(R.id.tvAve)).setText("--");
        }

        //ゲーム数の表示
        String strGameCount = Integer.toString(globals.currentSession.countFinishedGames())
                + " / "
                + Integer.toString(globals.currentSession.games.size());
        ((TextView) findViewById(R.id.tvCount)).setText(strGameCount);
    }

}
