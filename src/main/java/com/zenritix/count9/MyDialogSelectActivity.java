/*
 * Shows a pick-one list as a dialog screen. The title and the strings come from the starting
 * Intent extras "strTitle" and "lstStrList". The strings are shown through an ArrayAdapter over
 * the items list. The cancel button goes to ClickAction with code 8, and a tap on a row goes to
 * ItemClickListener with code 2.
 */
package com.zenritix.count9;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.ui.WindowInsetsListener;
import listeners.ItemClickListener;

import app.ui.ClickAction;

import java.util.ArrayList;

public class MyDialogSelectActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    public Globals globals;
    public ArrayList<String> items;
    /**
     * Replaced in onCreate by the "strTitle" extra. That extra is null when the caller did not set
     * it.
     */
    public String title = "title";

    @Override
    public final void finish() {
        super.finish();

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dialog_select);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        EdgeToEdge.enable(this);
        View rootView = findViewById(R.id.my_dialog_select_main);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new WindowInsetsListener(22));

        globals = (Globals)this.getApplication();

        // 親から渡されるデータ取り出し
        Intent intent = getIntent();
        title = intent.getStringExtra("strTitle");
        // The adapter shows this same list, so a row position in the ListView is the index into
        // items.
        items = intent.getStringArrayListExtra("lstStrList");

        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1,
                        items);

        ListView listView = findViewById(R.id.lvList);
        listView.setAdapter(adapter);

        // タイトル
        TextView titleTextView = findViewById(R.id.dialog_title_textview);
        titleTextView.setText(title);
        // キャンセルボタン
        View v = findViewById(R.id.dialog_negative_button);
        // Cancel and row taps are both handled by outside listener classes that receive this
        // activity, so they can reach its public fields.
        v.setOnClickListener(new ClickAction(8,this));

        // リストクリック時の処理
        listView.setOnItemClickListener(new ItemClickListener(2, this));

    }
}
