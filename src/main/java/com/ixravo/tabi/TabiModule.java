/*
 * Guice module that picks the BackupWriter implementation at injection time: BackupWriterInternal
 * when Utils.isAboveGingerBread() is true, otherwise BackupWriterExternal.
 */
package com.ixravo.tabi;

import com.ixravo.tabi.backup.BackupWriter;
import com.ixravo.tabi.backup.BackupWriterExternal;
import com.ixravo.tabi.backup.BackupWriterInternal;
import com.ixravo.tabi.util.Utils;
import com.google.inject.AbstractModule;

public class TabiModule extends AbstractModule {

  @Override
  protected void configure() {
	if (Utils.isAboveGingerBread())
	  bind(BackupWriter.class).to(BackupWriterInternal.class);
	else
	  bind(BackupWriter.class).to(BackupWriterExternal.class);
  }
}
