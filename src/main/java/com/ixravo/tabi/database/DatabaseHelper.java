/*
 * Opens the app's SQLite database through OrmLite and owns its schema of four entity tables. On
 * first open it creates all four; on any version change it drops and recreates them, so upgrades
 * discard every stored row. Each DAO getter fetches its DAO once and caches it until close()
 * clears the caches, after which the next call fetches again. The static dropTables and
 * createTables hold the table lists shared by upgrade and resetDatabase, so an entity added to one
 * list belongs in the other too.
 */
package com.ixravo.tabi.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixravo.tabi.doctor.examination.dao.ExaminationDao;
import com.ixravo.tabi.doctor.examination.dao.ExaminationNotificationDao;
import com.ixravo.tabi.doctor.examination.model.Examination;
import com.ixravo.tabi.doctor.examination.model.ExaminationNotification;
import com.ixravo.tabi.event.log.dao.EventLogDao;
import com.ixravo.tabi.event.log.model.EventLog;
import com.ixravo.tabi.event.log.model.EventLogBackup;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.renvavel.mipi.R;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

  public static final String DATABASE_NAME = "tabi.db";
  /**
   * Raising this number makes OrmLite call onUpgrade, which wipes and rebuilds all four tables.
   */
  private static final int DATABASE_VERSION = 1;

  private EventLogDao eventLogDao = null;
  private Dao<EventLogBackup, Integer> eventLogBackupDao = null;
  private ExaminationDao examinationDao = null;
  private ExaminationNotificationDao examinationNotificationDao = null;

  public DatabaseHelper(Context context) {
    // Passes the raw ormlite_config resource as OrmLite's table configuration file.
    super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
  }

  @Override
  public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
    try {
      createTables(connectionSource);
    } catch (SQLException e) {
      // onCreate cannot declare SQLException, so a failed table creation is rethrown unchecked and
      // the database open fails.
      throw new RuntimeException(e);
    }
  }

  public EventLogDao getEventLogDao() throws SQLException {
    if (eventLogDao == null) {
      // The cast holds only if EventLog is configured with EventLogDao as its DAO class; otherwise
      // it throws ClassCastException. The same applies to the other two casting getters.
      eventLogDao = (EventLogDao) getDao(EventLog.class);
    }
    return eventLogDao;
  }

  /**
   * EventLogBackup has no custom DAO class, so this uses OrmLite's generic Dao keyed by an Integer
   * id.
   */
  public Dao<EventLogBackup, Integer> getEventLogBackupDao() throws SQLException {
    if (eventLogBackupDao == null) {
      eventLogBackupDao = getDao(EventLogBackup.class);
    }
    return eventLogBackupDao;
  }

  public ExaminationDao getExaminationDao() throws SQLException {
    if (examinationDao == null) {
      examinationDao = (ExaminationDao) getDao(Examination.class);
    }
    return examinationDao;
  }

  public ExaminationNotificationDao getExaminationNotificationDao() throws SQLException {
    if (examinationNotificationDao == null) {
      examinationNotificationDao = (ExaminationNotificationDao) getDao(ExaminationNotification.class);
    }
    return examinationNotificationDao;
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    try {
      // oldVersion and newVersion are ignored, so every upgrade is a full drop and recreate with
      // no data carried over.
      dropTables(connectionSource);
      onCreate(db, connectionSource);
    } catch (SQLException e) {
      throw new RuntimeException(e);
    }
  }

  public void resetDatabase() throws SQLException {
    // Empties all four tables on the open connection by rebuilding them, the same sequence
    // onUpgrade uses.
    dropTables(getConnectionSource());
    createTables(getConnectionSource());
  }

  public static void dropTables(ConnectionSource connectionSource) throws SQLException {
    // The true flag makes OrmLite ignore drop errors, so a table that does not exist does not stop
    // the rest from being dropped.
    TableUtils.dropTable(connectionSource, EventLog.class, true);
    TableUtils.dropTable(connectionSource, EventLogBackup.class, true);
    TableUtils.dropTable(connectionSource, Examination.class, true);
    TableUtils.dropTable(connectionSource, ExaminationNotification.class, true);
  }

  public static void createTables(ConnectionSource connectionSource) throws SQLException {
    // createTable, unlike createTableIfNotExists, fails on an existing table, so callers drop
    // first as resetDatabase and onUpgrade do.
    TableUtils.createTable(connectionSource, EventLog.class);
    TableUtils.createTable(connectionSource, EventLogBackup.class);
    TableUtils.createTable(connectionSource, Examination.class);
    TableUtils.createTable(connectionSource, ExaminationNotification.class);
  }

  @Override
  public void close() {
    super.close();
    // Clearing the cached DAOs makes each getter fetch a fresh DAO after the helper is closed.
    eventLogDao = null;
    eventLogBackupDao = null;
    examinationDao = null;
    examinationNotificationDao = null;
  }
}
