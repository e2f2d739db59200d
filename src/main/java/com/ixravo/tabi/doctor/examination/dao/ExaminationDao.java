/*
 * Declares the examination data-access contract: ORMLite's standard Dao keyed by an Integer id,
 * plus create, update and delete operations that also keep the examination's notification rows in
 * step through a passed-in notification DAO.
 */
package com.ixravo.tabi.doctor.examination.dao;

import com.ixravo.tabi.doctor.examination.model.Examination;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public interface ExaminationDao extends Dao<Examination, Integer> {

	int createWithNotifications(ExaminationNotificationDao notificationDao, Examination examination) throws SQLException;

	int updateWithNotifications(ExaminationNotificationDao notificationDao, Examination data) throws SQLException;

	int deleteWithNotifications(ExaminationNotificationDao notificationDao, Examination data) throws SQLException;

}
