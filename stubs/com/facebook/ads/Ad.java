// Stand-in for the Audience Network ad SDK: what every ad answers about itself.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    boolean isAdInvalidated();
}
