/*
 * Stand-in for the Audience Network ad SDK, which no registry here serves: a plain replacement
 * with only the members this app calls. It requests nothing; a load reports a blank ad.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50),
    RECTANGLE_HEIGHT_250(250);

    private final int height;

    AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
