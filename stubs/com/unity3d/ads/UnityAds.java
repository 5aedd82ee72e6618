// Stand-in for Unity Ads, which no registry here serves: once initialised with a game id, every
// placement with an id is ready; a show plays to the end. It answers on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INVALID_ARGUMENT }

    private static IUnityAdsListener listener;
    private static boolean initialized;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        UnityAds.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = !TextUtils.isEmpty(gameId);
            if (!initialized) {
                listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "game id is empty");
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady(String placementId) {
        // Every non-empty placement is ready once initialised; the SDK waits for ad loads.
        return initialized && !TextUtils.isEmpty(placementId);
    }

    public static void show(Activity activity, String placementId) {
        boolean ready = isReady(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ready) {
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                listener.onUnityAdsReady(placementId);
            } else {
                listener.onUnityAdsFinish(placementId, FinishState.ERROR);
            }
        });
    }
}
