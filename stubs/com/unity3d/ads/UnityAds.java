// Stand-in for the Unity Ads SDK: one listener given at initialize; a non-empty placement loads and a loaded one plays to completion.
package com.unity3d.ads;

import android.app.Activity;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT
    }

    public enum PlacementState {
        READY, NOT_AVAILABLE, NO_FILL
    }

    private static String gameId;
    private static IUnityAdsExtendedListener listener;
    private static final Set<String> READY = new HashSet<>();

    public static void initialize(Activity activity, String id, IUnityAdsExtendedListener unityAdsListener) {
        listener = unityAdsListener;
        if (id != null && !id.isEmpty()) {
            gameId = id;
        } else {
            listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "");
        }
    }

    /**
     * Once initialized, this stub marks any non-empty placement ready at once, with no ad fetched,
     * unlike Unity Ads, which loads from its servers and may report no fill.
     */
    public static void load(String placementId) {
        if (listener == null) {
            return;
        }
        if (gameId == null) {
            listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, placementId);
        } else if (placementId == null || placementId.isEmpty()) {
            listener.onUnityAdsPlacementStateChanged(placementId, PlacementState.NOT_AVAILABLE, PlacementState.NO_FILL);
            listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, placementId);
        } else if (READY.add(placementId)) {
            listener.onUnityAdsPlacementStateChanged(placementId, PlacementState.NOT_AVAILABLE, PlacementState.READY);
            listener.onUnityAdsReady(placementId);
        } else {
            listener.onUnityAdsReady(placementId);
        }
    }

    public static boolean isReady(String placementId) {
        return READY.contains(placementId);
    }

    /**
     * This stub finishes COMPLETED at once and never SKIPPED, unlike Unity Ads, which reports how
     * the viewer left the ad.
     */
    public static void show(Activity activity, String placementId) {
        if (listener == null) {
            return;
        }
        if (!READY.remove(placementId)) {
            listener.onUnityAdsFinish(placementId, FinishState.ERROR);
            return;
        }
        listener.onUnityAdsPlacementStateChanged(placementId, PlacementState.READY, PlacementState.NOT_AVAILABLE);
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
