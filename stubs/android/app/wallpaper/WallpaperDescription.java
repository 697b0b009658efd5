/*
 * Stand-in for android.app.wallpaper.WallpaperDescription, a class of a later Android SDK than
 * the one Robolectric runs here: its WallpaperManager shadow names it, so WallpaperManager works
 * only when the class exists. It has no members.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
