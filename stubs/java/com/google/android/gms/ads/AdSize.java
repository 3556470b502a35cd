// Stand-in for Google Play services' ads, which no registry serves here: a banner size.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
