/*
 * Static wrappers that obtain and release the shared DatabaseHelper through OrmLite's
 * reference-counted OpenHelperManager. Each getHelper call should be paired with one releaseHelper
 * call; releaseHelper does not use its context argument.
 */
package com.ixravo.tabi.database.util;

import android.content.Context;

import com.ixravo.tabi.database.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

public class DatabaseHelperUtil {

  public static void releaseHelper(Context context) {
    OpenHelperManager.releaseHelper();
  }

  public static DatabaseHelper getHelper(Context context) {
    return OpenHelperManager.getHelper(context, DatabaseHelper.class);
  }

}
