// Stand-in for the AATKit ad SDK: the size of a placement.
package com.intentsoftware.addapptr;

public enum PlacementSize {
    Fullscreen
}
