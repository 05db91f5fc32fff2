/*
 * Stand-in for the GDT ad SDK's native ad (com.qq.e.ads, not served by any registry): only the
 * type, which the app's ad code passes around in its caches; no GDT ad is loaded in this build.
 */
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
}
