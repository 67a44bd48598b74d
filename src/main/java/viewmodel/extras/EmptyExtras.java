/*
 * Extras subclass with a shared EMPTY instance built with type 1.
 */
package viewmodel.extras;

import base.Extras;

public final class EmptyExtras extends Extras {

    public static final EmptyExtras EMPTY = new EmptyExtras(1);

    public EmptyExtras(int type) {
        super(type);
    }
}
