// Stand-in for the Inneractive ad SDK: the video's callbacks.
package com.fyber.inneractive.sdk.external;

public interface VideoContentListener {
    void onProgress(int totalSeconds, int position);

    void onCompleted();

    void onPlayerError();
}
