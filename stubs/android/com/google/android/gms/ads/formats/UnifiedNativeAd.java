/* Stand-in for the AdMob native ad type; the app only names it. */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
