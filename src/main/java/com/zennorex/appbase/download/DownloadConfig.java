/*
 * Builds the app's download folder path under the external storage root.
 */
package com.zennorex.appbase.download;

import android.os.Environment;

public class DownloadConfig {
  public static String getPath() {
    return Environment.getExternalStorageDirectory().getAbsolutePath() + "/SeniorOnline";
  }
}
