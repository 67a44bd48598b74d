/*
 * Shows one cushion system, selected by the arguments param0 (index), param1 (name) and param2
 * (image resource), which are read in onCreate. onViewCreated sets the name and picture, builds a
 * row of coloured labels for the system's formula, picks a hitting-point image, and gives the
 * search button a ClickAction with code 10 and this fragment. The formula and the image are both
 * chosen by the same index; values outside 0..6 leave the row empty and the image as the layout
 * defines it.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenritix.count9.CushionSystemsActivity;
import com.zenritix.count9.R;

//クッションシステム計算のためのフラグメントクラス

public class CushionSystemFragment extends Fragment {
    /**
     * Chooses both the formula row and the hitting-point image in onViewCreated; only 0..6 produce
     * content.
     */
    public int systemIndex;
    public String systemName;
    /**
     * Drawable resource id that is shown in ivSystem.
     */
    public int imageRes;
    public CushionSystemsActivity activity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, systemIndex, systemName and imageRes keep 0, null and 0. Index 0 then
        // builds the first formula, and the name and image get those defaults.
        if (getArguments() != null) {
            systemIndex = getArguments().getInt("param0");
            systemName = getArguments().getString("param1");
            imageRes = getArguments().getInt("param2");
        }
        // Throws ClassCastException if the host is not a CushionSystemsActivity.
        activity = (CushionSystemsActivity) getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager inserts the view.
        return inflater.inflate(R.layout.fragment_system, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        //sytemNameを表示
        TextView tvName = view.findViewById(R.id.tvName);
        tvName.setText(systemName);
        ImageView iv = view.findViewById(R.id.ivSystem);
        iv.setImageResource(imageRes);

        // A local copy, so both switches below work from one value.
        int systemIndex = this.systemIndex;
        // 式の表示
        LinearLayout layFormura = view.findViewById(R.id.layFormura);
        // Clearing the row before adding labels keeps a recreated view from holding a formula
        // twice.
        layFormura.removeAllViews();

        // LinearLayout.LayoutParamsのインスタンス
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;

        layFormura.removeAllViews();

        // Each case adds terms left to right: cue-ball terms green, operators black, object-ball
        // or constant terms blue, and the aim result red. Cases 0 and 1 give cue, equal, aim;
        // cases 2 and 5 give cue, cs_kakeru, object, equal, aim; case 3 gives cue minus object;
        // case 4 gives cue minus cs_30. In case 6 the object-ball term comes first and is green
        // like the cue-ball term.
        switch (systemIndex) {
            case 0: {

                layFormura.addView(createLabel(R.string.cs_cue_ball, Color.parseColor("#008000")), params);
                layFormura.addView(createLabel(R.string.cs_equal, Color.BLACK), params);
                layFormura.addView(createLabel(R.string.cs_aim, Color.RED), params);
            }
            break;
            case 1: {
                layFormura.addView(createLabel(R.string.cs_cue_ball, Color.parseColor("#008000")), params);
                layFormura.addView(createLabel(R.string.cs_equal, Color.BLACK), params);
                layFormura.addView(createLabel(R.string.cs_aim, Color.RED), params);
            }
            break;
            case 2: {
                layFormura.addView(createLabel(R.string.cs_cue_ball, Color.parseColor("#008000")), params);
                layFormura.addView(createLabel(R.string.cs_kakeru, Color.BLACK), params);
                layFormura.addView(createLabel(R.string.cs_object_ball, Color.BLUE), params);
                layFormura.addView(createLabel(R.string.cs_equal, Color.BLACK), params);
                layFormura.addView(createLabel(R.string.cs_aim, Color.RED), params);
            }
            break;
            case 3: {
                layFormura.addView(createLabel(R.string.cs_cue_ball, Color.parseColor("#008000")), params);
                layFormura.addView(createLabel(R.string.cs_minus, Color.BLACK), params);
                layFormura.addView(createLabel(R.string.cs_object_ball, Color.BLUE), params);
                layFormura.addView(createLabel(R.string.cs_equal, Color.BLACK), params);
                layFormura.addView(createLabel(R.string.cs_aim, Color.RED), params);
            }
            break;
            case 4: {
                layFormura.addView(createLabel(R.string.cs_cue_ball, Color.parseColor("#008000")), params);
                layFormura.addView(createLabel(R.string.cs_minus, Color.BLACK), params);
                layFormura.addView(createLabel(R.string.cs_30, Color.BLUE), params);
                layFormura.addView(createLabel(R.string.cs_equal, Color.BLACK), params);
                layFormura.addView(createLabel(R.string.cs_aim, Color.RED), params);
            }
            break;
            case 5: {
                layFormura.addView(createLabel(R.string.cs_cue_ball, Color.parseColor("#008000")), params);
                layFormura.addView(createLabel(R.string.cs_kakeru, Color.BLACK), params);
                layFormura.addView(createLabel(R.string.cs_object_ball, Color.BLUE), params);
                layFormura.addView(createLabel(R.string.cs_equal, Color.BLACK), params);
                layFormura.addView(createLabel(R.string.cs_aim, Color.RED), params);
            }
            break;
            case 6: {
                layFormura.addView(createLabel(R.string.cs_object_ball, Color.parseColor("#008000")), params);
                layFormura.addView(createLabel(R.string.cs_minus, Color.BLACK), params);
                layFormura.addView(createLabel(R.string.cs_cue_ball, Color.parseColor("#008000")), params);
                layFormura.addView(createLabel(R.string.cs_equal, Color.BLACK), params);
                layFormura.addView(createLabel(R.string.cs_aim, Color.RED), params);
            }
            break;

            // Unknown indices add nothing, so the formula row stays empty.
            default: {
            }
            break;
        }

        //撞点画像の切り替え
        ImageView ivDouten=view.findViewById(R.id.ivDouten);
        // Hitting-point image by index: center for 0 and 1, cs_douten_tl for 2 to 4, top for 5 and
        // tr for 6; other indices keep whatever image the layout sets.
        switch (systemIndex) {
            case 0: {
                ivDouten.setImageResource(R.drawable.cs_douten_center);
            }
            break;
            case 1: {
                ivDouten.setImageResource(R.drawable.cs_douten_center);
            }
            break;
            case 2: {
                ivDouten.setImageResource(R.drawable.cs_douten_tl);
            }
            break;
            case 3: {
                ivDouten.setImageResource(R.drawable.cs_douten_tl);
            }
            break;
            case 4: {
                ivDouten.setImageResource(R.drawable.cs_douten_tl);
            }
            break;
            case 5: {
                ivDouten.setImageResource(R.drawable.cs_douten_top);
            }
            break;
            case 6: {
                ivDouten.setImageResource(R.drawable.cs_douten_tr);
            }
            break;
            default: {
            }
            break;
        }
        // 検索ボタンが押されたときの処理
        Button btnSearch = view.findViewById(R.id.btnSearch);
        // The click handler is created with code 10 and a reference to this fragment.
        btnSearch.setOnClickListener(new ClickAction(10, this));

    }

    /**
     * Builds one bold, centred formula term at 18 dip from a string resource and a colour; it uses
     * getActivity() as its context, so the fragment must be attached when it runs.
     */
    public final TextView createLabel(int textResId, int color) {
        TextView textView = new TextView(getActivity());
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        textView.setText(getString(textResId));
        textView.setTextColor(color);
        return textView;
    }

}
