/*
 * Holds references to the views of one game row in a RecyclerView: title, name and info texts,
 * left and right containers, icon arrays, layouts and icons. The constructor only hands the row to
 * the base class and assigns no field declared here, so whoever creates the holder must fill them.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class GameViewHolder extends RecyclerView.ViewHolder {

    public View itemView;
    public TextView titleText;
    public TextView nameText;
    public TextView infoText;

    public ConstraintLayout leftContainer;
    public ConstraintLayout rightContainer;
    public ImageView[] leftIcons;
    public ImageView[] rightIcons;

    public RelativeLayout summaryLayout;
    public LinearLayout leftLayout;
    public LinearLayout rightLayout;

    public ImageView leftIcon;
    public ImageView rightIcon;


    public GameViewHolder(View itemView) {
        super(itemView);
    }

}
