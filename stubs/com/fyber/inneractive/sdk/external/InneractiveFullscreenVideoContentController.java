// Stand-in for the Inneractive ad SDK: the video part of a full-screen ad.
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenVideoContentController {

    private VideoContentListener eventsListener;

    public VideoContentListener getEventsListener() {
        return eventsListener;
    }

    public void setEventsListener(VideoContentListener eventsListener) {
        this.eventsListener = eventsListener;
    }

    public void setOverlayOutside(boolean overlayOutside) {
    }
}
