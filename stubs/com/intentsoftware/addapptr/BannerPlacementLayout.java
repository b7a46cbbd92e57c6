// Stand-in for the AATKit ad SDK: the view a banner placement hands over.
package com.intentsoftware.addapptr;

public class BannerPlacementLayout {
}
