/*
 * Holds one mutable static int, defaultValue, starting at 1.
 */
package com.misarix.photo.util;

public class Constants {
    public static int defaultValue = 1;
}
