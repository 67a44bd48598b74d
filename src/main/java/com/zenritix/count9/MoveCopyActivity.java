/*
 * Lets the user pick a target session for the current game and choose between move and copy. The
 * spinner lists every session name in globals.sessions order and starts on the current session,
 * whose position is kept in selectedPlayerIndex. updateMoveOption compares the spinner position
 * with that stored index: on the same session it hides the move option and checks the second radio
 * button; otherwise it shows the move option again. Cancel and OK go to MoveCopyClickListener with
 * codes 0 and 1, and spinner changes go to SpinnerSelectionListener.
 */
package com.zenritix.count9;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.ui.WindowInsetsListener;

import app.ui.MoveCopyClickListener;
import app.ui.PlayerStats;
import app.ui.SpinnerSelectionListener;

import java.util.ArrayList;
import java.util.List;

public class MoveCopyActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    public Globals globals;

    /**
     * Position of globals.currentSession in globals.sessions. It stays 0 when the current session
     * is not found in the list, and updateMoveOption uses it as the reference.
     */
    public int selectedPlayerIndex = 0;

    @Override
    public final void finish() {
        super.finish();

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_copy);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        EdgeToEdge.enable(this);
        View rootView = findViewById(R.id.move_copy_main);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new WindowInsetsListener(21));

        globals = (Globals)this.getApplication();

        Spinner spPlayer = findViewById(R.id.spPlayer);
        // セッション一覧
        int sessionCount = globals.sessions.size();
        List<String> names = new ArrayList<String>();
        for(int i = 0; i < sessionCount; i++) {
            PlayerStats session = globals.sessions.get(i);
            // Compared by reference with ==, so only the very object held as currentSession
            // matches, not an equal copy.
            if(session == globals.currentSession)
                selectedPlayerIndex = i;
            // names runs parallel to globals.sessions, so spinner position i stands for
            // sessions.get(i).
            names.add(globals.sessions.get(i).name);
        }
        // Adapter を生成する
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_item, names);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // Adapter を設定する
        spPlayer.setAdapter(adapter);
        // 範囲内なら選択位置を設定
        // Keeps setSelection within the adapter. With an empty session list the count is 0 and
        // nothing is selected.
        if(selectedPlayerIndex < spPlayer.getAdapter().getCount())
            spPlayer.setSelection(selectedPlayerIndex);

        View v = this.findViewById(R.id.btnCancel);
        v.setOnClickListener(new MoveCopyClickListener(this, 0));
        v = this.findViewById(R.id.btnOk);
        v.setOnClickListener(new MoveCopyClickListener(this, 1));

        spPlayer.setOnItemSelectedListener(new SpinnerSelectionListener(3, this));

        // The first radio child is the default choice. updateMoveOption may switch it to the
        // second child right after.
        RadioGroup rgMoveCopy = findViewById(R.id.rgMoveCopy);
        ( (RadioButton)rgMoveCopy.getChildAt(0) ).setChecked(true);

        // Called once here so the first screen already shows the right options. With the spinner
        // on the current session, move starts hidden.
        updateMoveOption();
    }

    // 同じプレイヤーならcopyのみ
    public final void updateMoveOption() {
        // Example: the current session is at position 2. With the spinner on 2, rbMove is hidden
        // and child 1 is checked. With the spinner moved to 0, rbMove shows again, but the checked
        // button is left as it was. With an empty list, the position is invalid (-1), which is
        // never equal to selectedPlayerIndex.
        Spinner spPlayer = findViewById(R.id.spPlayer);

        if(spPlayer.getSelectedItemPosition() == selectedPlayerIndex) {
            View v = this.findViewById(R.id.rbMove);
            v.setVisibility(View.GONE);
            RadioGroup rgMoveCopy = findViewById(R.id.rgMoveCopy);
            ( (RadioButton)rgMoveCopy.getChildAt(1) ).setChecked(true);
        } else {
            View v = this.findViewById(R.id.rbMove);
            v.setVisibility(View.VISIBLE);
        }
    }

}
