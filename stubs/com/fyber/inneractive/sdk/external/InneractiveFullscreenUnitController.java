// Stand-in for the Inneractive ad SDK: shows its spot's ad full screen: impression, the video to its end, dismissed.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class InneractiveFullscreenUnitController extends InneractiveUnitController {

    private final List<InneractiveFullscreenVideoContentController> contentControllers = new ArrayList<>();
    private InneractiveFullscreenAdEventsListener eventsListener;

    public InneractiveFullscreenAdEventsListener getEventsListener() {
        return eventsListener;
    }

    public void setEventsListener(InneractiveFullscreenAdEventsListener eventsListener) {
        this.eventsListener = eventsListener;
    }

    public void addContentController(InneractiveFullscreenVideoContentController controller) {
        contentControllers.add(controller);
    }

    /**
     * Displays nothing: impression, video completion and dismissal fire inside this call, unlike
     * Inneractive, which opens a full-screen ad.
     */
    public void show(Activity activity) {
        if (spot == null || !spot.ready) {
            eventsListener.onAdEnteredErrorState(spot, new AdDisplayError("No ad is ready to show"));
            return;
        }
        spot.ready = false;
        eventsListener.onAdImpression(spot);
        for (InneractiveFullscreenVideoContentController controller : contentControllers) {
            if (controller.getEventsListener() != null) {
                controller.getEventsListener().onCompleted();
            }
        }
        eventsListener.onAdDismissed(spot);
    }
}
