// Robolectric 4.18.1's ShadowWallpaperManager names this API 36 type, which android-all 35 lacks;
// without it WallpaperManager can't load under the tests. Nothing uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
