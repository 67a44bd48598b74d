package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a row's views as public fields. The constructor only passes rootView up and assigns none
 * of them.
 */
public final class PlayerViewHolder3 extends RecyclerView.ViewHolder {
    public View root;
    public LinearLayout layout;
    public TextView textLabel;
    public TextView textValue;
    public TextView textFirst;
    public TextView textSecond;
    public ImageView imageIcon;
    public Button buttonAction;

    public PlayerViewHolder3(View rootView) {
        super(rootView);
    }
}
