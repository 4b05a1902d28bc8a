// Stand-in for Facebook Audience Network's native ad: only its media cache flag.
package com.facebook.ads;

public class NativeAd {
    public enum MediaCacheFlag { ALL }
}
