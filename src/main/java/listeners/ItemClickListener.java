/*
 * Handles taps on list rows for two screens, chosen by kind. target is cast to that screen's
 * activity class on each tap, so a target of the wrong type for its kind throws ClassCastException
 * on the first tap.
 */
package listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zenritix.count9.BackupActivity;
import com.zenritix.count9.R;

/** List item taps picked by kind on target: 1 backup file list, 2 select dialog. */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object target;

    public ItemClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 1: {
                // バックアップ一覧: タップしたファイル名を入力欄へ（復元・上書きの対象）
                BackupActivity activity = (BackupActivity) target;
                ((EditText) activity.findViewById(R.id.etFname)).setText((String) parent.getItemAtPosition(position));
                break;
            }
            case 2: {
                // 選択ダイアログ: タップした行の位置を "position" で呼び出し元に返す
                com.zenritix.count9.MyDialogSelectActivity activity = (com.zenritix.count9.MyDialogSelectActivity) target;
                android.content.Intent intent = new android.content.Intent();
                // position is the row's index in the adapter, starting at 0. The dialog closes
                // right after the first tap.
                intent.putExtra("position", position);
                activity.setResult(android.app.Activity.RESULT_OK, intent);
                activity.finish();
                break;
            }
            default:
                // Kinds other than 1 and 2 ignore the tap.
                break;
        }
    }
}
