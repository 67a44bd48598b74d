/*
 * Keeps a chart view's pan offsets, selected index, mode and zoom scale across view state saving.
 * writeToParcel and the Parcel constructor must keep the same field order, and CREATOR rebuilds
 * instances from a parcel.
 */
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

    /**
     * CREATOR is the static field Android looks up to rebuild this type from a parcel.
     */
    public static final Parcelable.Creator<ChartSavedState> CREATOR
            = new Parcelable.Creator<ChartSavedState>() {
        @Override
        public ChartSavedState createFromParcel(Parcel in) {
            return new ChartSavedState(in);
        }

        @Override
        public ChartSavedState[] newArray(int size) {
            return new ChartSavedState[size];
        }
    };

    /**
     * Fields are written after the superclass state in this order; the Parcel constructor reads
     * them in the same order.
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

    /**
     * Used when saving. Every field stays at its default of 0 until the caller assigns it.
     */
    public ChartSavedState(Parcelable superState) {
        super(superState);
    }

    public ChartSavedState(Parcel in) {
        super(in);
        this.offsetX = in.readFloat();
        this.offsetY = in.readFloat();
        this.index = in.readInt();
        this.mode = in.readInt();
        this.scale = in.readFloat();
    }
}
