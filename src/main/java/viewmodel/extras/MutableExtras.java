/*
 * Extras that starts as a copy of another Extras' map entries, and falls back to the shared EMPTY
 * instance when none is given.
 */
package viewmodel.extras;

import base.Extras;

import java.util.LinkedHashMap;

/**
 * Default mutable implementation of {@link Extras}.
 */
public final class MutableExtras extends Extras {

    public MutableExtras() {
        this(EmptyExtras.EMPTY);
    }

    public MutableExtras(Extras initialExtras) {
        super(1);
        ((LinkedHashMap) map).putAll((LinkedHashMap) initialExtras.map);
    }

}
