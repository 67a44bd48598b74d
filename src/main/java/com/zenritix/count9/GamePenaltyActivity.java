/*
 * Edits two point values, penalty and illegal, received as the intent extras intMB and intIB.
 * Eight buttons each get a GamePenaltyClickListener built with this activity and its own index
 * from 0 to 7. showPenaltyPoint and showIllegalPoint render the two values. The window flags
 * follow the global fullScreen setting each time focus returns.
 */
package com.zenritix.count9;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.ui.GamePenaltyClickListener;

public class GamePenaltyActivity extends AppCompatActivity {

    public static final int defaultValue = RESULT_CANCELED;
    public int penaltyPoint;
    public int illegalPoint;

    public Globals globals;

    /**
     * Adds a fade to every close, matching the fade applied on entry.
     */
    @Override
    public final void finish() {
        super.finish();
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_penalty);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.game_penalty_main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        globals = (Globals) getApplication();

        Intent intent = getIntent();
        // Missing extras default to 0, which is displayed as "0".
        penaltyPoint = intent.getIntExtra("intMB",0);
        illegalPoint = intent.getIntExtra("intIB",0);

        // The index is the only argument that differs between these listeners, so it alone tells
        // the buttons apart.
        this.findViewById(R.id.btnPenaltyUp).setOnClickListener(new GamePenaltyClickListener(this, 0));
        this.findViewById(R.id.btnPenaltyDown).setOnClickListener(new GamePenaltyClickListener(this, 1));
        this.findViewById(R.id.btnIllegalUp).setOnClickListener(new GamePenaltyClickListener(this, 2));
        this.findViewById(R.id.btnIllegalDown).setOnClickListener(new GamePenaltyClickListener(this, 3));
        this.findViewById(R.id.btnPenaltyHelp).setOnClickListener(new GamePenaltyClickListener(this, 4));
        this.findViewById(R.id.btnIllegalHelp).setOnClickListener(new GamePenaltyClickListener(this, 5));
        this.findViewById(R.id.btnCancel).setOnClickListener(new GamePenaltyClickListener(this, 6));
        this.findViewById(R.id.btnOk).setOnClickListener(new GamePenaltyClickListener(this, 7));

        showPenaltyPoint(penaltyPoint);
        showIllegalPoint(illegalPoint);

    }

    /**
     * Clamps zero and negatives to 0 and writes that back to penaltyPoint; any other value is
     * shown with a leading minus and is not stored, so callers keep penaltyPoint in step
     * themselves. Example: 3 shows "-3", while -2 shows "0" and sets penaltyPoint to 0.
     */
    public final void showPenaltyPoint(int value) {
        if (value<=0) {
            value = 0;
            penaltyPoint = value;
        }
        String s = Integer.toString(value);
        if (value!=0) {
            s = "-"+s;
        }
        TextView tv = this.findViewById(R.id.tvPenaltyPoint);
        tv.setText(s);
    }

    /**
     * Same rules as showPenaltyPoint, applied to illegalPoint and tvIllegalPoint: 5 shows "-5",
     * and 0 shows "0".
     */
    public final void showIllegalPoint(int value) {
        if (value<=0) {
            value = 0;
            illegalPoint = value;
        }
        String s = Integer.toString(value);
        if (value!=0) {
            s = "-"+s;
        }
        TextView tv = this.findViewById(R.id.tvIllegalPoint);
        tv.setText(s);
    }

    /**
     * Reapplied whenever focus returns: fullScreen hides both bars in sticky immersive mode,
     * otherwise immersive-sticky with a light navigation bar is requested.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (globals.fullScreen) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

}
