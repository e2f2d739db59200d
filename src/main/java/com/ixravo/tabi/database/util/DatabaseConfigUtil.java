/*
 * Run as a standalone program, it writes OrmLite's table configuration file, ormlite_config.txt.
 */
package com.ixravo.tabi.database.util;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {
  
  public static void main(String[] args) throws Exception {
    writeConfigFile("ormlite_config.txt");
  }
}
