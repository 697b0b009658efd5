/*
 * Stand-in for the Audience Network ad SDK, which no registry here serves: a plain replacement
 * with only the members this app calls. It requests nothing; a load reports a blank ad.
 */
package com.facebook.ads;

public class AdSettings {
    /**
     * Records nothing here.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
