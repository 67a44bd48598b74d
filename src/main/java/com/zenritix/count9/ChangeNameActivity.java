/*
 * Lets the user edit a player's name and pick a colour. The name arrives in the "strName" extra
 * and fills etName. colorIndex starts from the current session's colorIndex, or 0 when there is no
 * session, and is replaced by the "SelectColor" extra that comes back under request code 1001.
 * showColor draws colorIndex from PlayerResources.itemIcons, so colorIndex must stay a valid index
 * into that table. The OK and cancel buttons, the icon and the root view all pass their taps to
 * ActionClickListener.
 */
package com.zenritix.count9;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.ui.ActionClickListener;
import app.ui.PlayerResources;
import app.ui.WindowInsetsListener;

/**
 * Edits the current player's name and colour. The name comes in as "strName"; OK returns
 * "strName" and "intColor" (an index into the PlayerResources tables) with RESULT_OK, cancel
 * returns RESULT_CANCELED. ActionClickListener kinds: 0 OK, 1 cancel, 2 whole screen (cancel),
 * 3 colour (SelectColorActivity, request code 1001).
 */
public class ChangeNameActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    public Globals globals;
    // 選択中の色 (PlayerStats.colorIndex)
    public int colorIndex = 0;

    @Override
    public final void finish() {
        super.finish();

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        EdgeToEdge.enable(this);
        View rootView = findViewById(R.id.change_name_main);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new WindowInsetsListener(25));

        globals = (Globals) this.getApplication();

        // 親から渡されるデータ取り出し
        String strName = getIntent().getStringExtra("strName");
        EditText etName = findViewById(R.id.etName);
        etName.setText(strName);

        // 現在の色から始める
        if (globals.currentSession != null) {
            // Without a current session, the colour stays at 0.
            colorIndex = globals.currentSession.colorIndex;
        }
        showColor();

        findViewById(R.id.btnOk).setOnClickListener(new ActionClickListener(this, 0));
        findViewById(R.id.btnCancel).setOnClickListener(new ActionClickListener(this, 1));
        rootView.setOnClickListener(new ActionClickListener(this, 2));
        findViewById(R.id.ivIcon).setOnClickListener(new ActionClickListener(this, 3));
    }

    // 色選択画面から戻った
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancel, or missing data leaves the colour unchanged. The
        // default passed to getIntExtra also keeps the current colour when the extra is absent.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            colorIndex = data.getIntExtra("SelectColor", colorIndex);
            showColor();
        }
    }

    // 選択中の色を表示
    public final void showColor() {
        ((ImageView) findViewById(R.id.ivIcon)).setImageResource(PlayerResources.itemIcons[colorIndex]);
    }

    /**
     * The View parameter gives this the signature used for layout onClick handlers. It returns an
     * empty Intent so that the caller gets a non-null result.
     */
    public void onCancel(View v) {
        // 呼び出し元に結果を返す
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
