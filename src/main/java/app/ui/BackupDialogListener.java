package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zenritix.count9.BackupActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.R;
import tasks.DataFileSaver;
import webkit.support.DateAxisResultSaveCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * One listener class serves several dialogs, and the mode passed in picks what a click does: 0
 * writes a backup, 1 restores from one, 2 asks to confirm a delete, and any other value deletes
 * the selected file.
 */
public final class BackupDialogListener implements DialogInterface.OnClickListener {
    /**
     * Fixed at construction, so a new listener is built whenever a different action is needed, as
     * the confirmation dialog does with mode 3.
     */
    public final int mode;
    /**
     * Supplies the globals, the selected path, the name field and the result intent that every
     * branch uses.
     */
    public final BackupActivity activity;

    public BackupDialogListener(BackupActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The default branch is written first but is still tried last; Java matches cases 0, 1 and
        // 2 whatever their order, so only other modes, such as the 3 from the delete confirmation,
        // reach it.
        switch (mode) {
            default: {
                // 同名ファイルを削除
                activity.globals.backupStorage.setFileName(activity.selectedPath + Globals.Sufix_txt);
                // filePath is read only after setFileName has been given selectedPath plus the
                // suffix, so this order must stay.
                String filePath = activity.globals.backupStorage.filePath;

                try {
                    File file = new File(filePath);
                    // A missing file is skipped and delete's result is ignored, so the list is
                    // reloaded even if nothing was removed.
                    if (file.exists())
                        file.delete();
                } catch (Exception e) {
                    // Any exception from the check or the delete is shown as its text, and the
                    // reload below still runs.
                    Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
                }

                // リスト再表示
                activity.reloadBackupFiles();
                break;
            }

            case 2:
                // Only which value 0 opens the confirmation; any other value just writes a debug
                // log line.
                if (which == 0) {
                    // 同名ファイルを削除するメッセージ
                    // Converts dp to pixels for this screen, e.g. 24dp at density 2.0 gives 48px;
                    // the cast drops any fraction.
                    final int paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, activity.getResources().getDisplayMetrics());
                    // Same conversion for the top and bottom padding, for example 16dp at density
                    // 3.0 gives 48px.
                    final int paddingTopAndBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());

                    TextView fileNameTextView = new TextView(activity);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog);
                    // p and builder are the same object, so every setter called through p
                    // configures the dialog that builder.create() shows.
                    AlertDialog.Builder p = builder;
                    fileNameTextView.setBackgroundColor(activity.getColor(android.R.color.holo_blue_dark));
                    fileNameTextView.setTextColor(Color.WHITE);
                    fileNameTextView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    fileNameTextView.setPadding(paddingLeft, paddingTopAndBottom, paddingLeft, paddingTopAndBottom);
                    fileNameTextView.setText(activity.selectedPath);
                    fileNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                    p.setCustomTitle(fileNameTextView);
                    p.setTitle(activity.getResources().getText(R.string.tytle_delete));
                    p.setMessage(activity.getResources().getText(R.string.msg_delete));
                    // Yes builds a second listener with mode 3, which falls to the default branch
                    // and deletes the file named by selectedPath.
                    p.setPositiveButton(activity.getResources().getText(R.string.yes), new BackupDialogListener(activity, 3));
                    p.setNegativeButton(activity.getResources().getString(R.string.no), new DialogDismissListener(0));
                    builder.create().show();
                } else
                    Log.d("debug", "cancel");
                break;

            case 1: {
                // バックアップファイルを読み出す
                activity.globals.backupStorage.setFileName(((EditText) activity.findViewById(R.id.etFname)).getText().toString() + Globals.Sufix_txt);

                ArrayList<String> lines = new ArrayList<>();
                String storageState = Environment.getExternalStorageState();
                // If storage is neither mounted nor read-only, lines stays empty and the code
                // below still runs: parseSessionData gets an empty list and the success steps
                // follow.
                if (Environment.MEDIA_MOUNTED.equals(storageState) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState)) {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(activity.globals.backupStorage.filePath), "UTF8"))) {
                        String line;
                        while ((line = reader.readLine()) != null)
                            lines.add(line);
                    } catch (Exception e) {
                        // A read error drops any lines already read and restores nothing; the
                        // screen stays open with the failure message.
                        lines.clear();
                        e.printStackTrace();
                        activity.globals.showCenterToast(activity.getString(R.string.msg_restore3), Toast.LENGTH_SHORT);
                        // This break leaves the whole switch, so parsing, saving, setResult and
                        // finish are all skipped after a read error.
                        break;
                    }
                }

                // "@DataMatch@" の行でデータを区切り、最後の区切り以降は別に読み込む
                ArrayList<String> block = new ArrayList<>();
                // Without a marker line the whole file is treated as one data block and
                // parseMatchData is not called.
                if (!lines.contains("@DataMatch@")) {
                    activity.globals.parseSessionData(lines);
                } else {
                    // Example: A, @DataMatch@, B, @DataMatch@, C calls parseSessionData with [A],
                    // then [B], then parseMatchData with [C].
                    for (String line : lines) {
                        if (line.equals("@DataMatch@")) {
                            activity.globals.parseSessionData(block);
                            block.clear();
                        } else
                            block.add(line);
                    }
                    // block now holds only the lines after the last marker; a file ending with the
                    // marker passes an empty list here.
                    activity.globals.parseMatchData(block);
                }

                // The success message is chosen without checking anything the parse calls report.
                activity.globals.showCenterToast(activity.getResources().getString(R.string.msg_restore2), Toast.LENGTH_SHORT);

                // データを保存する
                activity.globals.showSaveMessage(activity.findViewById(android.R.id.content));

                // データを保存
                activity.globals.runTask(new DateAxisResultSaveCallback(22, activity.globals));

                // ロードされたデータを有効にする
                activity.globals.busy = true;
                // busy is set to true just before this saver starts, and the activity then closes
                // without waiting for it.
                new DataFileSaver(12).start(activity.globals);

                // アクティビティを終了させる
                activity.setResult(Activity.RESULT_OK, activity.resultIntent);

                activity.handleAdReturn();

                // finish comes after setResult so the caller receives RESULT_OK together with
                // resultIntent.
                activity.finish();
                break;
            }

            case 0:
                // バックアップファイルを書き出す
                activity.globals.backupStorage.setFileName(((EditText) activity.findViewById(R.id.etFname)).getText().toString() + Globals.Sufix_txt);
                // Same content as a new backup (BackupActivity.onBackup): players, the marker line,
                // then the matches.
                ArrayList<String> lines = activity.globals.buildSessionExport();
                lines.add(Globals.Marker_DataMatch);
                lines.addAll(activity.globals.buildMatchExport());
                // The write result only selects the message; the file list is reloaded whether or
                // not the write succeeded.
                boolean written = activity.globals.backupStorage.writeLines(lines);
                activity.reloadBackupFiles();
                // バックアップ完了メッセージを表示する
                activity.globals.showCenterToast(activity.getResources().getString(written ? R.string.backup_completed : R.string.backup_failed), Toast.LENGTH_SHORT);

                break;
        }
    }
}
