// Stand-in for the AATKit ad SDK: the data of a VAST ad.
package com.intentsoftware.addapptr.ad;

public class VASTAdData {
}
