/*
 * Implements ProfileStore by forwarding each call to a ProfileStoreBoundaryInterface. Every method
 * first checks FeatureChecks.PROFILE and throws the exception from FeatureChecks.unsupported()
 * when it is disabled, so the boundary is not touched. Profile handles come back as
 * InvocationHandler objects. They are cast to ProfileBoundaryInterface through ProxyCasts and
 * wrapped in AxisValueFormatter.
 */
package webkit.support;

import androidx.webkit.ProfileStore;

import boundary.ProxyCasts;

import common.AxisValueFormatter;

import java.lang.reflect.InvocationHandler;
import java.util.List;

import org.chromium.support_lib_boundary.ProfileBoundaryInterface;
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;

import profiles.WebProfile;

public final class ProfileStoreImpl implements ProfileStore {

    public final ProfileStoreBoundaryInterface boundary;
    public static ProfileStoreImpl cachedInstance;

    /**
     * Keeps the boundary that every call forwards to.
     */
    public ProfileStoreImpl(final ProfileStoreBoundaryInterface boundaryInterface) {
        this.boundary = boundaryInterface;
    }

    @Override
    public boolean deleteProfile(final String profileName) {
        if (!FeatureChecks.PROFILE.isEnabled()) {
            throw FeatureChecks.unsupported();
        }
        return this.boundary.deleteProfile(profileName);
    }

    @Override
    public WebProfile getOrCreateProfile(final String profileName) {
        if (!FeatureChecks.PROFILE.isEnabled()) {
            throw FeatureChecks.unsupported();
        }
        return new AxisValueFormatter(9, (ProfileBoundaryInterface) ProxyCasts.castTo(ProfileBoundaryInterface.class, this.boundary.getOrCreateProfile(profileName)));
    }

    @Override
    public WebProfile getProfile(final String profileName) {
        if (!FeatureChecks.PROFILE.isEnabled()) {
            throw FeatureChecks.unsupported();
        }
        final InvocationHandler getProfile = this.boundary.getProfile(profileName);
        // A null handle is passed through as null rather than wrapped.
        if (getProfile != null) {
            return new AxisValueFormatter(9, (ProfileBoundaryInterface) ProxyCasts.castTo(ProfileBoundaryInterface.class, getProfile));
        }
        return null;
    }

    @Override
    public List getAllProfileNames() {
        if (!FeatureChecks.PROFILE.isEnabled()) {
            throw FeatureChecks.unsupported();
        }
        // Returns the list the boundary gives for the profile names.
        return this.boundary.getAllProfileNames();
    }

}
