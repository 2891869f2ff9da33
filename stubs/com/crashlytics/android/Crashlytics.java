// Stand-in for the crash-reporting kit (not rebuilt): a plain marker handed to
// io.fabric.sdk.android.Fabric.
package com.crashlytics.android;

public class Crashlytics {
}
