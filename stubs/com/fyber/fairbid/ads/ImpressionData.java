// Stand-in for the FairBid ad SDK: the data of one impression.
package com.fyber.fairbid.ads;

public class ImpressionData {
}
