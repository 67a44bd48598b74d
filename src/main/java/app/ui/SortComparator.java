package app.ui;

import java.util.Comparator;

/** List orders picked by kind. */
public final class SortComparator implements Comparator<Object> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            default:
                return 0;
        }
    }
}
