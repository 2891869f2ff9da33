/*
 * Application class that adds nothing of its own; all its behaviour comes from ApplicationBase.
 */
package veltarix;

import vn.com.app.ApplicationBase;

public class WallpaperApplication extends ApplicationBase {
}
