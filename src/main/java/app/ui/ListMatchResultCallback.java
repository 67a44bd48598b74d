package app.ui;

import com.zenritix.count9.ListMatchActivity;

public final class ListMatchResultCallback implements androidx.activity.result.c_2 {
    public final ListMatchActivity activity;

    public ListMatchResultCallback(ListMatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void f(Object result) {
        // リスト更新（フィルタ再設定、スピナー更新）
        activity.filterMatches();
        activity.populatePlayerSpinners();

        // ▼▼▼ リスト・カウンターを更新 ▼▼▼
        activity.adapter.d();
        activity.updateCounters();
    }
}
