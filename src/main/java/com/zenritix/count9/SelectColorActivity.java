/*
 * Color picker screen with nine buttons. Button n gets PlayerResources.itemIcons[n] as its
 * background. Each onBtnNN handler returns its own index under the "SelectColor" extra with
 * RESULT_OK and finishes, and onCancel returns RESULT_CANCELED. The returned number is an index
 * into itemIcons, not a color value, so the caller reads it against the same array. The screen
 * fades on opening and on closing.
 */
package com.zenritix.count9;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.ui.WindowInsetsListener;

import app.ui.PlayerResources;

public class SelectColorActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void finish() {
        // Closing through any handler passes through here, so the fade applies to a pick and to
        // cancel alike.
        super.finish();

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_color);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        EdgeToEdge.enable(this);
        View rootView = findViewById(R.id.select_color_main);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new WindowInsetsListener(24));

        Globals globals = (Globals)this.getApplication();

        final Intent intent = getIntent();

        // 親から渡されるデータ取り出し
        String strID = intent.getStringExtra("strID");

        // Nine buttons read itemIcons[0] to itemIcons[8], so the array must hold at least nine
        // entries, or this throws.
        Button btn00 = this.findViewById(R.id.btn00);
        btn00.setBackgroundResource(PlayerResources.itemIcons[0]);
        Button btn01 = this.findViewById(R.id.btn01);
        btn01.setBackgroundResource(PlayerResources.itemIcons[1]);
        Button btn02 = this.findViewById(R.id.btn02);
        btn02.setBackgroundResource(PlayerResources.itemIcons[2]);
        Button btn03 = this.findViewById(R.id.btn03);
        btn03.setBackgroundResource(PlayerResources.itemIcons[3]);
        Button btn04 = this.findViewById(R.id.btn04);
        btn04.setBackgroundResource(PlayerResources.itemIcons[4]);
        Button btn05 = this.findViewById(R.id.btn05);
        btn05.setBackgroundResource(PlayerResources.itemIcons[5]);
        Button btn06 = this.findViewById(R.id.btn06);
        btn06.setBackgroundResource(PlayerResources.itemIcons[6]);
        Button btn07 = this.findViewById(R.id.btn07);
        btn07.setBackgroundResource(PlayerResources.itemIcons[7]);
        Button btn08 = this.findViewById(R.id.btn08);
        btn08.setBackgroundResource(PlayerResources.itemIcons[8]);

    }

    // 色選択
    public void onBtn00(View v) {

        // 呼び出し元に結果を返す
        Intent intent = new Intent();
        // The value sent back is the button's index. Example: onBtn03 returns 3, which maps back
        // to itemIcons[3].
        intent.putExtra("SelectColor",0);
        // The result is set before finish() so the caller receives it.
        setResult(RESULT_OK, intent);
        finish();
    }
    public void onBtn01(View v) {

        // 呼び出し元に結果を返す
        Intent intent = new Intent();
        // Each handler differs only in the index it returns, which must stay equal to the icon
        // index set in onCreate.
        intent.putExtra("SelectColor",1);
        setResult(RESULT_OK, intent);
        finish();
    }
    public void onBtn02(View v) {

        // 呼び出し元に結果を返す
        Intent intent = new Intent();
        intent.putExtra("SelectColor",2);
        setResult(RESULT_OK, intent);
        finish();
    }
    public void onBtn03(View v) {

        // 呼び出し元に結果を返す
        Intent intent = new Intent();
        intent.putExtra("SelectColor",3);
        setResult(RESULT_OK, intent);
        finish();
    }
    public void onBtn04(View v) {

        // 呼び出し元に結果を返す
        Intent intent = new Intent();
        // Index 4 matches btn04, whose background is itemIcons[4].
        intent.putExtra("SelectColor",4);
        setResult(RESULT_OK, intent);
        finish();
    }
    public void onBtn05(View v) {

        // 呼び出し元に結果を返す
        Intent intent = new Intent();
        intent.putExtra("SelectColor",5);
        setResult(RESULT_OK, intent);
        finish();
    }
    public void onBtn06(View v) {

        // 呼び出し元に結果を返す
        Intent intent = new Intent();
        intent.putExtra("SelectColor",6);
        setResult(RESULT_OK, intent);
        finish();
    }
    public void onBtn07(View v) {

        // 呼び出し元に結果を返す
        Intent intent = new Intent();
        intent.putExtra("SelectColor",7);
        setResult(RESULT_OK, intent);
        finish();
    }
    public void onBtn08(View v) {

        // 呼び出し元に結果を返す
        Intent intent = new Intent();
        // 8 is the highest index returned, matching the ninth icon.
        intent.putExtra("SelectColor",8);
        setResult(RESULT_OK, intent);
        finish();
    }
    /**
     * Cancel returns an Intent with no "SelectColor" extra. A caller must check for RESULT_OK
     * before reading the index.
     */
    public void onCancel(View v) {
        // 呼び出し元に結果を返す
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

}
