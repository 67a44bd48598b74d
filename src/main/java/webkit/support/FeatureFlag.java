package webkit.support;

import android.os.Build;

import java.util.HashSet;

/** Represents a feature whose availability can be checked. */
public abstract class FeatureFlag implements Feature {

    /**
     * Every constructed flag is added here and never removed.
     */
    public static final HashSet REGISTRY = new HashSet<>();

    public final String flagKey;
    public final String featureName;

    public FeatureFlag(String featureName, String flagKey) {
        this.featureName = featureName;
        this.flagKey = flagKey;
        REGISTRY.add(this);
    }

    // A ":dev" variant of the key only counts on eng and userdebug builds
    public boolean isEnabled() {
        // A supported plain key always enables the flag. On other build types, such as user
        // builds, the ":dev" key is ignored.
        if (!BoundaryFeatures.supported.contains(flagKey) && ((!"eng".equals(Build.TYPE) && !"userdebug".equals(Build.TYPE)) || !BoundaryFeatures.supported.contains(flagKey.concat(":dev")))) {
            return false;
        }
        return true;
    }

    public abstract boolean isAvailable();
}
