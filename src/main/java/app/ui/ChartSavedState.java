package app.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class ChartSavedState extends View.BaseSavedState {
    public float offsetX;
    public float offsetY;
    public int index;
    public int mode;
    public float scale;

    public static final Parcelable.Creator<ChartSavedState> CREATOR
            = new androidx.activity.result.a_2(28);

    /**
     * Fields are written after the superclass state in this order. Any reader must use the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeFloat(this.offsetX);
        out.writeFloat(this.offsetY);
        out.writeInt(this.index);
        out.writeInt(this.mode);
        out.writeFloat(this.scale);
    }

    public ChartSavedState(Parcelable super_state) {
        super(super_state);
    }

    public ChartSavedState(Parcel in) {
        super(in);
    }
}
