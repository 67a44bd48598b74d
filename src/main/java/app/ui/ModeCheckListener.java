/*
 * Takes a radio selection, finds the position of the checked button in an ID array held by the
 * host activity, and writes that position into settings or screen state. The int mode decides both
 * the host type and what is written. Mode 0 casts the host to SettingActivity and sets
 * globals.proMode, and mode 1 does the same cast and sets globals.anaBreak; both then persist
 * through globals.saveSettings. Any other mode casts the host to BreakActivity, sets its mode
 * field and calls updateStats.
 */
package app.ui;

import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.zenritix.count9.BreakActivity;
import com.zenritix.count9.R;
import com.zenritix.count9.SettingActivity;

/**
 * RadioGroup の選択変更を受け取り、対応するアクション（メソッド呼び出し）を実行するリスナークラス。
 * 複数のUI要素およびアクティビティに対応し、条件分岐ロジックを単一化しています。
 */
public final class ModeCheckListener implements RadioGroup.OnCheckedChangeListener {

    /**
     * Fixed at construction and must match the host's class, since each branch casts the host
     * without a check and a mismatch fails at that cast.
     */
    public final int mode;
    public final AppCompatActivity host;

    public ModeCheckListener(AppCompatActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    // 選択が検知された際に呼ばれるメソッド。Viewの検査やデータクラスの書き換えなどに利用する。
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checkedId argument is not used; each branch reads the checked ID again from a fixed
        // RadioGroup looked up on the host.
        switch (mode) {
            // 既定モードの設定
            case 0:
                SettingActivity activity = (SettingActivity) host;
                int resourceId = ((RadioGroup) activity.findViewById(R.id.rgDefMode)).getCheckedRadioButtonId();

                int index = 0;
                for (; index < activity.defModeIds.length; ++index) {
                    if (resourceId == activity.defModeIds[index]) {
                        break;
                    }
                }

                // A search with no match ends with index equal to defModeIds.length, which, like
                // every nonzero position, turns pro mode on; only the first button turns it off.
                if (index == 0) {
                    activity.globals.proMode = false;
                } else {
                    activity.globals.proMode = true;
                }
                activity.globals.saveSettings();

                break;

            // 分析ブレイクの設定
            case 1:
                activity = (SettingActivity) host;
                resourceId = ((RadioGroup) activity.findViewById(R.id.rgAnaBreak)).getCheckedRadioButtonId();

                index = 0;
                for (; index < activity.anaBreakIds.length; ++index) {
                    if (resourceId == activity.anaBreakIds[index]) {
                        break;
                    }
                }

                // The position is stored as is, so an unmatched ID stores anaBreakIds.length, for
                // example 3 for a three-entry array.
                activity.globals.anaBreak = index;
                activity.globals.saveSettings();

                break;

            // ブレイク画面のモード切替
            default:
                BreakActivity breakActivity = (BreakActivity) host;
                int modeButtonId = ((RadioGroup) breakActivity.findViewById(R.id.rgMode)).getCheckedRadioButtonId();

                int modeIndex = 0;
                for (; modeIndex < breakActivity.modeRadioIds.length; ++modeIndex) {
                    if (modeButtonId == breakActivity.modeRadioIds[modeIndex]) {
                        break;
                    }
                }

                // An unmatched ID leaves modeIndex equal to modeRadioIds.length. Unlike the two
                // settings branches, this branch saves nothing and only sets the field and calls
                // updateStats.
                breakActivity.mode = modeIndex;
                breakActivity.updateStats();
        }
    }
}
