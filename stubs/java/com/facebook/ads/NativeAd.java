// Stand-in for the Facebook Audience Network native ad: the app only declares a field of this type.
package com.facebook.ads;

public class NativeAd {
}
