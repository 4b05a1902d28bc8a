// Stand-in for Facebook Audience Network's native ad view: only its template heights.
package com.facebook.ads;

public class NativeAdView {
    public enum Type { HEIGHT_100, HEIGHT_120, HEIGHT_300, HEIGHT_400 }
}
