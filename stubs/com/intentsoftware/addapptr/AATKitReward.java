// Stand-in for the AATKit ad SDK: the incentive that a rewarded placement reports.
package com.intentsoftware.addapptr;

public class AATKitReward {
}
