/*
 * Dispatches a button tap on the backup screen by the action number fixed at construction. Actions
 * 0 and 1 start document-create and document-open picks for plain text through launchers owned by
 * BackupExActivity, and action 2 starts BackupActivity for result 5001. Any other number finishes
 * the activity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.zenritix.count9.BackupActivity;
import com.zenritix.count9.BackupExActivity;
import com.zenritix.count9.R;

import java.util.Date;
import java.util.Locale;

public final class BackupClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 backup, 1 restore, 2 settings, anything else complete.
     */
    public final int action;

    public final BackupExActivity activity;

    public BackupClickListener(BackupExActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // "Backup"ボタン
                String title = activity.getString(R.string.app_name);
                Date date = new Date();
                // Locale.ENGLISH fixes the month to its English short name, so the name is app
                // name, underscore, four-digit year, three-letter month and two-digit day, and
                // ".txt" is added next.
                String fileName = title + String.format(Locale.ENGLISH, "_%1$tY%1$tb%1$td", date);
                fileName = fileName + ".txt";

                //create empty text file action
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TITLE, fileName);

                // The launcher has to be registered by the activity before any click reaches here;
                // the picked document is handled by its callback.
                activity.createDocumentLauncher.launch(intent);

                break;

            case 1:
                // "Restore"ボタン
                // Open text file action
                Intent intent2 = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent2.addCategory(Intent.CATEGORY_OPENABLE);
                intent2.setType("text/plain");

                // Same launcher rule as backup; only text/plain documents are offered.
                activity.openDocumentLauncher.launch(intent2);

                break;

            case 2:
                Intent settingIntent = new Intent(activity.getApplicationContext(), BackupActivity.class);
                // CLEAR_TOP brings back an existing BackupActivity instance instead of stacking a
                // new one; its result arrives with code 5001.
                settingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivityForResult(settingIntent, 5001);

                break;

            default:
                // "Complete"ボタン
                activity.finish();
                break;

        }
    }
}
