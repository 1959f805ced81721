// Stand-in for the ad service's AdError type: no ad network is reached here.
package com.facebook.ads;

public class AdError {
}
