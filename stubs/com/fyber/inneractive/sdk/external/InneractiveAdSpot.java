// Stand-in for the Inneractive ad SDK: a spot that serves an ad for a non-empty spot id until it is shown or destroyed.
package com.fyber.inneractive.sdk.external;

import java.util.ArrayList;
import java.util.List;

public class InneractiveAdSpot {

    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }

    private final List<InneractiveUnitController> unitControllers = new ArrayList<>();
    private RequestListener requestListener;
    boolean ready;

    InneractiveAdSpot() {
    }

    public RequestListener getRequestListener() {
        return requestListener;
    }

    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public void addUnitController(InneractiveUnitController controller) {
        controller.spot = this;
        unitControllers.add(controller);
    }

    /**
     * Answers inside this call, unlike Inneractive, which fetches the ad over the network and
     * calls back later.
     */
    public void requestAd(InneractiveAdRequest request) {
        ready = request.spotId != null && !request.spotId.isEmpty();
        if (ready) {
            requestListener.onInneractiveSuccessfulAdRequest(this);
        } else {
            requestListener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return unitControllers.isEmpty() ? null : unitControllers.get(0);
    }

    public void destroy() {
        ready = false;
        requestListener = null;
        unitControllers.clear();
    }
}
