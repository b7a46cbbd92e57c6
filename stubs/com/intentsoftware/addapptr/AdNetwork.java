// Stand-in for the AATKit ad SDK: the networks that the app switches on or off.
package com.intentsoftware.addapptr;

public enum AdNetwork {
    EMPTY, FACEBOOK, ADMOB, OGURY, SPOTX, GENERICVAST
}
