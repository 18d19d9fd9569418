// Stand-in for the Google Mobile Ads SDK (not served here): nothing is fetched or shown.
package com.google.android.gms.ads.initialization;

/**
 * This is an empty class here; in the SDK it is an interface.
 */
public class InitializationStatus {
}
