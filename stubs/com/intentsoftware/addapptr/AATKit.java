// Stand-in for the AATKit ad SDK: named placements that load for a non-empty name and play through in a resumed activity.
package com.intentsoftware.addapptr;

import android.app.Activity;

import com.intentsoftware.addapptr.ad.VASTAdData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AATKit {

    public interface Delegate {
        void aatkitHaveAd(int placementId);

        void aatkitNoAd(int placementId);

        void aatkitPauseForAd(int placementId);

        void aatkitResumeAfterAd(int placementId);

        void aatkitShowingEmpty(int placementId);

        void aatkitUserEarnedIncentive(int placementId, AATKitReward reward);

        void aatkitObtainedAdRules(boolean fromTheServer);

        void aatkitUnknownBundleId();

        void aatkitHaveVASTAd(int placementId, VASTAdData data);

        void aatkitHaveAdForPlacementWithBannerView(int placementId, BannerPlacementLayout bannerView);
    }

    private static AATKitConfiguration configuration;
    private static final List<String> NAMES = new ArrayList<>();
    private static final Set<Integer> REWARDED = new HashSet<>();
    private static final Set<Integer> LOADED = new HashSet<>();
    private static Activity resumedActivity;

    public static void init(AATKitConfiguration config) {
        configuration = config;
    }

    /**
     * Ignores both arguments; AATKit turns the network on or off.
     */
    public static void setNetworkEnabled(AdNetwork network, boolean enabled) {
    }

    public static int getPlacementIdForName(String name) {
        return NAMES.indexOf(name);
    }

    /**
     * Ignores the size, which in AATKit decides the kind of placement.
     */
    public static int createPlacement(String name, PlacementSize size) {
        int id = getPlacementIdForName(name);
        if (id == -1) {
            NAMES.add(name);
            id = NAMES.size() - 1;
        }
        return id;
    }

    public static int createRewardedVideoPlacement(String name) {
        int id = createPlacement(name, PlacementSize.Fullscreen);
        REWARDED.add(id);
        return id;
    }

    /** Answers the configured delegate at once; false when the id or the SDK setup is missing. */
    public static boolean reloadPlacement(int placementId, boolean forceLoad) {
        if (configuration == null || placementId < 0 || placementId >= NAMES.size()) {
            return false;
        }
        if (NAMES.get(placementId).isEmpty()) {
            LOADED.remove(placementId);
            configuration.getDelegate().aatkitNoAd(placementId);
        } else {
            LOADED.add(placementId);
            configuration.getDelegate().aatkitHaveAd(placementId);
        }
        return true;
    }

    public static boolean hasAdForPlacement(int placementId) {
        return LOADED.contains(placementId);
    }

    /**
     * Shows nothing; pause, any reward and resume fire inside this call, unlike AATKit, which
     * resumes only after the user closes the ad.
     */
    public static boolean showPlacement(int placementId) {
        if (resumedActivity == null || !LOADED.remove(placementId)) {
            return false;
        }
        Delegate delegate = configuration.getDelegate();
        delegate.aatkitPauseForAd(placementId);
        if (REWARDED.contains(placementId)) {
            delegate.aatkitUserEarnedIncentive(placementId, new AATKitReward());
        }
        delegate.aatkitResumeAfterAd(placementId);
        return true;
    }

    public static void onActivityResume(Activity activity) {
        resumedActivity = activity;
    }

    public static void onActivityPause(Activity activity) {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }
}
