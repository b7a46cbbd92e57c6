// Stand-in for the Tapjoy ad SDK: a purchase or reward request that content makes.
package com.tapjoy;

public interface TJActionRequest {
}
