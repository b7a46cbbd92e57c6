// Stand-in for the Inneractive ad SDK: what every unit controller of a spot shares.
package com.fyber.inneractive.sdk.external;

public abstract class InneractiveUnitController {

    public static class AdDisplayError extends Exception {
        AdDisplayError(String message) {
            super(message);
        }
    }

    InneractiveAdSpot spot;
}
