/*
 * Lets the user save the app's session and match data to a named text file, pick a backup to
 * restore, and see which backups exist. onCreate puts a fresh BackupStorage into the shared
 * Globals object and decides globals.storageEnabled, either at once or through a permission
 * request whose callback closes the screen. onBackup writes at once when the target file is new
 * and otherwise opens an overwrite dialog. onRestore only checks that the file exists before
 * opening its dialog. backedUp is set by both paths and read by handleAdReturn, which decides
 * whether the interstitial ad is shown on the way out.
 */
package com.zenritix.count9;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import listeners.ItemClickListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ui.BackupButtonClickListener;
import app.ui.BackupDialogListener;
import app.ui.BackupItemLongClickListener;
import app.ui.InterstitialLoadCallback;
import app.ui.BackupStorage;
import app.ui.DialogDismissListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Screen that writes and reads backup text files in the directory of globals.backupStorage. The list
 * shows existing backups, newest first. Both buttons only act once globals.storageEnabled is true.
 */
public class BackupActivity extends AppCompatActivity {
    /**
     * The Application object cast to Globals in onCreate, and the shared state every method here
     * reads; it is null until onCreate has run.
     */
    public Globals globals;
    /**
     * Set by onBackup and onRestore once they pass their checks, and read only by handleAdReturn
     * to decide whether an interstitial may be shown.
     */
    public boolean backedUp = false;
    /**
     * Base value for the mode codes given to the listeners: +0 is used for backup and +1 for
     * restore, and the dialogs' cancel listeners get +1 or +2.
     */
    public static final int DEFAULT_VALUE = 0;
    public String selectedPath;


    /**
     * Backing list of fileAdapter, so it is final and changed only in place; reloadBackupFiles
     * clears and refills it and then notifies the adapter.
     */
    public final ArrayList<String> fileNames = new ArrayList<>();
    public ListView fileListView;
    public ArrayAdapter<String> fileAdapter;
    public final Intent resultIntent = new Intent();
    /**
     * Read only in handleAdReturn; while it is null, the ad is skipped and the screen still
     * closes.
     */
    public InterstitialAd interstitialAd;


    //---------------------------------------------------------------------
    // アクティビティの終了
    //---------------------------------------------------------------------
    @Override
    public void finish(){
        // The transition is set after super.finish so the fade replaces the default close
        // animation on every exit path here, including both outcomes of the permission callback.
        super.finish();
        //アニメーション付与
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before any findViewById below, and globals must be assigned
        // before the BackupStorage and permission steps, which write into it.
        super.onCreate(savedInstanceState);
        //レイアウト
        setContentView(R.layout.activity_backup);
        //アニメーション付与
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        //エッジトゥーエッジ

        EdgeToEdge.enable(this);

        // With edge-to-edge on, the layout would draw under the status and navigation bars, so the
        // root view is padded by the system-bar insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.backup_main), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                // The insets are returned unconsumed, so child views still receive them.
                return insets;
            }
        });

        //アプリ共通設定のロード（必ず最初に）
        globals = (Globals) this.getApplication();

        //ツールバー設定
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        // After setSupportActionBar the action bar exists, so the getSupportActionBar calls below
        // do not return null; the up arrow enabled here leads to onSupportNavigateUp.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false); //デフォルトのテキストを非表示
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//忘れがちなので、注意

        //各種画面部品
        fileListView = findViewById(R.id.lvFileList);
        // The adapter wraps fileNames itself rather than a copy, so edits to that list show up
        // after notifyDataSetChanged.
        fileAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, fileNames);
        fileListView.setAdapter(fileAdapter);
        //クリックリスナー
        fileListView.setOnItemClickListener(new ItemClickListener(DEFAULT_VALUE + 1, this));
        //ロングクリックリスナー
        fileListView.setOnItemLongClickListener(new BackupItemLongClickListener(this));



        //初期ファイルネームの設定===============================================================
        //１イニシャルのバックアップファイル名を設定
        // SimpleDateFormatを使用して、日付を文字列に変換
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MMdd_HHmm");
        // 現在の日付を取得
        Date currentDate = new Date();
        // 指定されたフォーマットに基づいて日付を文字列に変換
        String formattedDate = formatter.format(currentDate);
        // backupStorage is rebuilt on every onCreate, seeded with the current time at minute
        // precision. Two backups made in the same minute therefore get the same default name, and
        // the second one goes through the overwrite dialog.
        globals.backupStorage = new BackupStorage(globals,
                getResources().getString(R.string.app_name),
                getApplicationContext(), formattedDate, "backup", true);

        // From API 33 the storage permission is not requested and storageEnabled is set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            globals.storageEnabled = true;
            Log.d("backup", "onReady");

        } else {

            // 外部ストレージにデータを保存する権限を持っているか調べる
            if (ContextCompat.checkSelfPermission(BackupActivity.this, (WRITE_EXTERNAL_STORAGE)) == PERMISSION_GRANTED) {
                // 持っている場合
                globals.storageEnabled = true;
                Log.d("backup", "onReady");

            } else {
                // 持っていない場合
                // 権限の許可を得ているか確認する
                if (ActivityCompat.shouldShowRequestPermissionRationale(BackupActivity.this, WRITE_EXTERNAL_STORAGE)) {
                    // Both branches request the permission with code 1000, the same value
                    // onRequestPermissionsResult checks; the answer arrives there, not here.
                    ActivityCompat.requestPermissions(BackupActivity.this, new String[]{WRITE_EXTERNAL_STORAGE}, 1000);
                } else {
                    // This branch runs when the system reports that no rationale is needed, for
                    // example on the first request, so the explanation toast is shown before the
                    // system prompt.
                    Toast.makeText(BackupActivity.this, getResources().getString(R.string.please_get_permission_for_storage2), Toast.LENGTH_SHORT).show();
                    // 権限を許可する場合は、requestPermissionsを呼び出して権限を許可するかどうかの選択肢を表示する
                    ActivityCompat.requestPermissions(BackupActivity.this, new String[]{WRITE_EXTERNAL_STORAGE}, 1000);
                }
            }

        }
        //
        //=====================================================================================
        //ボタンクリックリスナー設定
        findViewById(R.id.onBackup).setOnClickListener(new BackupButtonClickListener(this, DEFAULT_VALUE + 0));
        // Both buttons use the same listener class and differ only by the code: 0 for the
        // R.id.onBackup view and 1 for R.id.onRestore.
        findViewById(R.id.onRestore).setOnClickListener(new BackupButtonClickListener(this, DEFAULT_VALUE + 1));

        // Stores the bare date string as the file name without the suffix, unlike onBackup, which
        // appends Sufix_txt before calling setFileName.
        globals.backupStorage.setFileName(formattedDate);
        TextView tvPath = findViewById(R.id.tvPath);
        tvPath.setText(globals.backupStorage.getDirectory());

        EditText etFname = findViewById(R.id.etFname);
        // getName drops any directory part of what getFileName returns, and replace removes every
        // occurrence of Sufix_txt, not only a trailing one, so the field shows just the editable
        // base name.
        etFname.setText(new File(globals.backupStorage.getFileName()).getName().replace(globals.Sufix_txt, ""));

        //バックアップファイルの一覧を表示
        reloadBackupFiles();
        //「バナー」広告を取得
        if(globals.initialized == true) {
            // One request object is used for both the banner and the interstitial load, and
            // nothing here loads ads unless globals.initialized is true.
            AdRequest request = Globals.createAdRequest();
            globals.showBannerAd(getString(R.string.ADMOB_BANER_ID), request, (ViewGroup) findViewById(R.id.layAd), 0);
            //「インタースティシャル」広告のロード
            InterstitialAd.load(
                    this,
                    getString(R.string.ADMOB_INTER_MOVIE_ID),
                    request,
                    new InterstitialLoadCallback(this, DEFAULT_VALUE + 1));
        }
    }

    //ツールバーの戻るボタン
    @Override
    public boolean onSupportNavigateUp(){
        // handleAdReturn finishes the activity on every path, so the screen is already closing
        // when the default up navigation runs.
        handleAdReturn();
        return super.onSupportNavigateUp();
    }

    //パミッションコールバック===========================================================================================
    // ユーザーが許可を選択した場合に呼び出されるメソッド
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        if (requestCode == 1000) {
            // An empty grantResults array, as when the request is interrupted, is handled the same
            // way as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 許可された場合の処理
                globals.storageEnabled = true;
                Log.d("backup", "onReady");
                // On a grant, the screen returns RESULT_OK with a ReStart extra set to true and
                // closes instead of continuing; the caller receives that flag.
                Intent resultReStart = new Intent();
                resultReStart.putExtra("ReStart", true);
                setResult(RESULT_OK, resultReStart);
                //終了
                finish();

            } else {
                // On a denial, no result is set, so the caller gets the default RESULT_CANCELED
                // after the toast.
                globals.showCenterToast(getResources().getString(R.string.strage_not_available), Toast.LENGTH_LONG);
                // 許可されなかった場合の処理
                finish();

            }
        }



    }
    //パミッションコールバックここまで==========================================================================================



















    //Rstoreボタンクリックコールバック　上書きモード OKNO
    public void onRestore(View v) {
        // Without storage access, only a toast is shown and the screen stays open; onBackup
        // instead closes the screen in the same situation.
        if(globals.storageEnabled==false){
            globals.showToast(getResources().getString(R.string.please_get_permission_for_storage));
            return;
        }
        EditText etFname = findViewById(R.id.etFname);
        String typedName = etFname.getText().toString();
        // Built by hand from the directory, fileKugiri, the typed name and the suffix, not through
        // backupStorage. Typing abc gives directory + fileKugiri + abc + Sufix_txt, and an empty
        // field gives a name made of the suffix alone.
        String restorePath= globals.backupStorage.getDirectory() + globals.fileKugiri + typedName + globals.Sufix_txt;//ディレクトリ＋ファイル名＋拡張子
        File file = new File(restorePath);
        if (file.exists()){//ファイル存在チェック
            //「YES」か「NO」かチェック
            backedUp=true;//ロード済みセット
            // Converts dp to pixels for the title padding; at a density of 2.0, 24dp becomes 48px
            // and 16dp becomes 32px, and the int cast truncates any fraction.
            int dp24 = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24,
                    getResources().getDisplayMetrics()
            );
            int dp16 = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16,
                    getResources().getDisplayMetrics()
            );
            // Builderクラスを利用してアラートダイアログを表示する
            AlertDialog.Builder dialog
                    = new AlertDialog.Builder(
                    BackupActivity.this, R.style.Theme_AppCompat_Light_Dialog);


            // A TextView built in code serves as the dialog title so it can have its own
            // background, padding and text size.
            TextView alertdialogTitle = new TextView(BackupActivity.this);

            alertdialogTitle.setBackgroundColor(getColor(android.R.color.holo_blue_dark));
            alertdialogTitle.setTextColor(Color.WHITE);
            alertdialogTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            alertdialogTitle.setPadding(dp24, dp16, dp24, dp16);
            alertdialogTitle.setText(getResources().getText(R.string.tytle_restore));
            alertdialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            dialog.setCustomTitle(alertdialogTitle);
            dialog.setTitle(getResources().getText(R.string.tytle_restore));




            // アラートダイアログのメッセージを設定します
            dialog.setMessage(getResources().getText(R.string.msg_restore));

            //positiveListner,negativeListner有効化

            // アラートダイアログの肯定ボタンがクリックされた時に呼び出されるリスナーを登録します
            dialog.setPositiveButton(getResources().getText(R.string.yes), new BackupDialogListener(this, DEFAULT_VALUE + 1));

            // アラートダイアログの否定ボタンがクリックされた時に呼び出されるリスナーを登録します
            dialog.setNegativeButton(getResources().getString(R.string.no), new DialogDismissListener(DEFAULT_VALUE + 2));

            // アラートダイアログを表示します
            dialog.create().show();
        }
        else{
            //「メッセージOK」表示
            globals.showCenterToast(getResources().getString(R.string.msg_no_file), Toast.LENGTH_SHORT);
        }
    }
    //Backupボタンクリックコールバック
    public void onBackup(View v) {
        ArrayList<String> sessionInfo = new ArrayList();
        ArrayList<String> matchData = new ArrayList();
        if(globals.storageEnabled==false){
            globals.showToast(getResources().getString(R.string.please_get_permission_for_storage));
            // Unlike onRestore, a backup attempt without storage access closes the screen after
            // the toast.
            finish();
            return;
        }
        EditText etFname = findViewById(R.id.etFname);
        String typedName = etFname.getText().toString();    //バックアップファイル名文字列に相当

        // Only a truly empty name is rejected; a name made only of spaces passes and becomes part
        // of the file path.
        if (typedName.isEmpty()) {
            globals.showCenterToast(getResources().getString(R.string.enter_file_name), Toast.LENGTH_SHORT);
            return;
        }
        //バックアップ実行
        backedUp=true;//ロード済みセット
        // The name is stored before the existence check, so backupStorage keeps it even when the
        // overwrite is cancelled.
        globals.backupStorage.setFileName(typedName+globals.Sufix_txt);
        // The target path comes from backupStorage after setFileName, so it uses the typed name
        // plus the suffix inside the storage directory.
        String fileName = globals.backupStorage.getFilePath();

        File file = new File(fileName);
        // When the file already exists, nothing is written in this method; the write decision
        // moves to the dialog's yes button, which gets BackupDialogListener with code 0.
        if (file.exists()){//ファイルの存在チェック
            int dp24 = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24,
                    getResources().getDisplayMetrics()
            );
            int dp16 = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16,
                    getResources().getDisplayMetrics()
            );
            // Builderクラスを利用してアラートダイアログを表示する
            AlertDialog.Builder dialog
                    = new AlertDialog.Builder(
                    BackupActivity.this, R.style.Theme_AppCompat_Light_Dialog);


            TextView alertdialogTitle = new TextView(BackupActivity.this);

            alertdialogTitle.setBackgroundColor(getColor(android.R.color.holo_blue_dark));
            alertdialogTitle.setTextColor(Color.WHITE);
            alertdialogTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            alertdialogTitle.setPadding(dp24, dp16, dp24, dp16);
            alertdialogTitle.setText(getResources().getText(R.string.tytle_overwrite));
            alertdialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            dialog.setCustomTitle(alertdialogTitle);
            dialog.setTitle(getResources().getText(R.string.tytle_overwrite));



            // アラートダイアログのメッセージを設定します
            dialog.setMessage(getResources().getText(R.string.msg_overwrite));

            //positiveListner,negativeListner有効化

            // アラートダイアログの肯定ボタンがクリックされた時に呼び出されるリスナーを登録します
            dialog.setPositiveButton(getResources().getText(R.string.yes), new BackupDialogListener(this, DEFAULT_VALUE + 0));


            // アラートダイアログの否定ボタンがクリックされた時に呼び出されるリスナーを登録します
            dialog.setNegativeButton(getResources().getString(R.string.no), new DialogDismissListener(DEFAULT_VALUE + 1));

            // アラートダイアログを表示します
            dialog.create().show();
        }
        else{
            //ファイルが存在しないので直ちに書き込む
            //データ収集
            sessionInfo=globals.buildSessionExport();
            // File layout is the session lines, one Marker_DataMatch line, then the match lines.
            // For example, 3 session lines and 2 match lines produce 6 lines, with the marker at
            // index 3.
            matchData =globals.buildMatchExport();
            //最終データを作成
            sessionInfo.add (globals.Marker_DataMatch);
            //マッチ情報をセッション情報に追加
            for (int i =0; i < matchData.size(); i++) {
                // Match lines are appended in their own order after the marker, so the list
                // returned by buildSessionExport grows in place.
                sessionInfo.add(matchData.get(i));//マッチを追加
            }
            //ファイルに書き込む
            boolean written = globals.backupStorage.writeLines(sessionInfo);
            //バックアップファイル情報をアップデートし直す
            reloadBackupFiles();
            //正常に終了のメッセージ出力
            globals.showCenterToast(getResources().getString(written ? R.string.backup_completed : R.string.backup_failed), Toast.LENGTH_SHORT);
        }

    }

    //バックアップファイルのロード
    public void reloadBackupFiles(){
        //１Directoryに存在するファイルを列挙しソートしあたらしい順のリストを取得
        ArrayList<String> files = globals.backupStorage.getSortFileList();
        //新しいファイルから順に lvFileListview に登録する
        fileNames.clear(); // 配列を空にする
        // The order from getSortFileList is kept, so the list view shows files in that order.
        for (int i =0; i < files.size(); i++) {
            //ファイル名のみ抽出して surfixを取り除き一覧に表示する
            String fullPath = files.get(i);
            // Only the file name without the suffix is listed, which matches what the user types
            // into etFname for a backup or restore.
            String baseName = new File(fullPath).getName().replace(globals.Sufix_txt, "");
            fileNames.add(baseName);//リストに登録
        }
        // The adapter is notified once after the whole refill, not per item.
        fileAdapter.notifyDataSetChanged();

    }
    //アプリ終了＝＝＝＝＝＝＞バックアップ
    public void handleAdReturn() {
        Log.d("hay_ad", "onReturn");
        // When ads were never initialised, the screen closes at once and no interstitial is
        // considered.
        if(globals.initialized == false){
            finish();
            return;
        }
        Log.d("hay_ad", "onReturn_dspAd");
        //インタースティシャルのロードおわり
        Log.d("hay_ad", "onReturn_loaded");
        //バックアップ済み以外は表示しない
        if (backedUp==true){
            // The ad is shown only if one is loaded and a backup or restore was started during
            // this visit.
            if (interstitialAd != null) {
                interstitialAd.show(this);
            }
        }
        else {
            Log.d("hay_ad", "onReturn_not_backuped");
        }
        // finish runs right after show, so the ad appears as the screen closes, and this happens
        // on every path that reaches this line.
        finish();
    }

    //ウィンドウタイトルもフルスクリーンにする
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are applied again each time the window regains focus, for example after a
        // dialog or the permission prompt closes, because the system can reset them while the
        // window is unfocused.
        if (hasFocus) {
            // フルスクリーンに設定するフラグ
            View decorView = getWindow().getDecorView();
            if(globals.fullScreen == true){
                // Hides the status and navigation bars and lays the content out behind them; with
                // the sticky flag, bars revealed by a swipe hide again on their own.
                int flags =
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // ナビゲーションバーを半透明表示（スライド後）
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                ;
                decorView.setSystemUiVisibility(flags);
            }
            else
            {
                // In windowed mode, only the immersive and light-navigation-bar flags are set,
                // which also clears the hiding flags left from fullscreen mode.
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                );
            }
        }
    }

}
