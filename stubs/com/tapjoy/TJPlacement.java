// Stand-in for the Tapjoy ad SDK: content for a non-empty placement name while the service has any, ready after a request while connected, shown once.
package com.tapjoy;

public class TJPlacement {

    public static final int NOT_CONNECTED = 1;
    public static final int NO_CONTENT = 2;

    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean contentAvailable;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void setVideoListener(TJPlacementVideoListener listener) {
        videoListener = listener;
    }

    /**
     * This stub calls back at once on the calling thread and takes whether content exists from
     * Tapjoy.contentAvailable, unlike Tapjoy, which requests over the network and answers later.
     */
    public void requestContent() {
        contentReady = false;
        contentAvailable = false;
        if (!Tapjoy.isConnected()) {
            listener.onRequestFailure(this, new TJError(NOT_CONNECTED, "Tapjoy is not connected"));
        } else if (name == null || name.isEmpty()) {
            listener.onRequestFailure(this, new TJError(NO_CONTENT, "No content for an empty placement"));
        } else {
            contentAvailable = Tapjoy.contentAvailable;
            listener.onRequestSuccess(this);
            if (contentAvailable) {
                contentReady = true;
                listener.onContentReady(this);
            }
        }
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void showContent() {
        if (!contentReady) {
            if (videoListener != null) {
                videoListener.onVideoError(this, "Content is not ready");
            }
            return;
        }
        contentReady = false;
        listener.onContentShow(this);
        if (videoListener != null) {
            videoListener.onVideoStart(this);
            videoListener.onVideoComplete(this);
        }
        listener.onContentDismiss(this);
    }
}
