package com.zenritix.count9;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;

import listeners.WindowInsetsListener;
import listeners.ItemClickListener;

import com.google.android.material.datepicker.j_2;

import f.c_2;
import f.h_2;

import java.util.ArrayList;

import n0.h0_2;

/**
 * List picker that takes its title from "strTitle" and its entries from "lstStrList". A tap on an
 * entry is handled by ItemClickListener with code 2.
 */
public class MyDialogSelectActivity extends h_2 {
    public static final int DEFAULT_VALUE = 0;

    public Globals m_app;
    public ArrayList items;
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
        h0_2.k(rootView, new WindowInsetsListener(22));

        m_app = (Globals)this.getApplication();

        // 親から渡されるデータ取り出し
        Intent intent = getIntent();
        // getStringExtra and getStringArrayListExtra return null when an extra is missing, so
        // callers must pass both.
        title = intent.getStringExtra("strTitle");
        items = intent.getStringArrayListExtra("lstStrList");

        c_2 adapter =
                new c_2(android.R.layout.simple_list_item_1,
                        this,
                        items);

        ListView listView = findViewById(R.id.lvList);
        listView.setAdapter(adapter);

        // タイトル
        TextView titleTextView = (TextView)findViewById(R.id.dialog_title_textview);
        titleTextView.setText(title);
        // キャンセルボタン
        View v = findViewById(R.id.dialog_negative_button);
        v.setOnClickListener(new j_2(8,this));

        // リストクリック時の処理
        listView.setOnItemClickListener(new ItemClickListener(2, this));

    }
}
