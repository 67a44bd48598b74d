/*
 * Handles the taps on the name-editing screen, with the action code passed at construction picking
 * what a tap does. Every branch first drops the tap when Globals.isRecentClick(700) reports a
 * recent click. Code 0 checks that the name is not empty, returns it with activity.colorIndex as
 * the RESULT_OK data and finishes. Codes 1 and 2 call activity.onCancel. Any other code opens
 * SelectColorActivity for a result.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenritix.count9.ChangeNameActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.R;
import com.zenritix.count9.SelectColorActivity;

// アクション部分クリックリスナー
public final class ActionClickListener implements View.OnClickListener {
	public final ChangeNameActivity activity;
	public final int action;

	/**
	 * kind selects the branch: 0 confirms, 1 and 2 cancel, and any other value opens the color
	 * picker.
	 */
	public ActionClickListener(ChangeNameActivity activity, int kind) {
		action = kind;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (action) {
			case 0 : // 確定
				// 重複クリック
				activity.globals.getClass();
				if(Globals.isRecentClick(700)){
					return;
				}

				EditText etName = (EditText) activity.findViewById(R.id.etName);
				// 空の名前は返さない (名前リスト画面と同じく入力を促す)
				if (etName.getText().toString().length() <= 0) {
					activity.globals.showCenterToast("名前を入力してくださいね。", 0);
					return;
				}
				Intent intent = new Intent();

				// 返値用に名前を設定・色決まったら変える
				intent.putExtra("strName", etName.getText().toString());
				// The result extras use the keys strName and intColor.
				intent.putExtra("intColor", activity.colorIndex);
				activity.setResult(Activity.RESULT_OK, intent);
				// 閉じる
				activity.finish();
				break;
			case 1 : // キャンセル
				// 重複クリック
				activity.globals.getClass();
				if(Globals.isRecentClick(700)){
					return;
				}
				activity.onCancel(view);
				break;
			case 2 : // 画面全体
				// 重複クリック
				activity.globals.getClass();
				if(Globals.isRecentClick(700)){
					return;
				}
				activity.onCancel(view);
				break;
			default:
				// 重複クリック
				activity.globals.getClass();
				if(Globals.isRecentClick(700)){
					return;
				}
				Intent intent2 = new Intent(activity, SelectColorActivity.class);
				intent2.putExtra("strID", "Group");
				intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 既にあるActivityのインスタンスまで戻る
				// The chosen color comes back to the activity's onActivityResult with request code
				// 1001.
				activity.startActivityForResult(intent2, 1001);
				break;
		}
	}
}
