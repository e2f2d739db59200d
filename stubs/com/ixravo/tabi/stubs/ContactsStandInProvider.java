/*
 * Keeps inserted rows in memory per URI path and answers a query by matching one column's value
 * against the first selection argument.
 */
package com.ixravo.tabi.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Android's contacts provider (authority ContactsContract.AUTHORITY), which belongs
 * to the device and is missing under Robolectric. It keeps the rows inserted under each URI path
 * (data/phones, data/emails, data/postals) and answers queries whose selection is "column=?",
 * as ContactToDoctorDetailsLoader asks them. Register it from a test with
 * Robolectric.setupContentProvider(ContactsStandInProvider.class, ContactsContract.AUTHORITY).
 */
public class ContactsStandInProvider extends ContentProvider {

	private final Map<String, List<ContentValues>> rowsByPath = new HashMap<String, List<ContentValues>>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		List<ContentValues> rows = rowsByPath.get(uri.getPath());
		if (rows == null) {
			rows = new ArrayList<ContentValues>();
			rowsByPath.put(uri.getPath(), rows);
		}
		rows.add(new ContentValues(values));
		return ContentUris.withAppendedId(uri, rows.size());
	}

	/**
	 * Unlike the Android contacts provider, this stub ignores projection and sortOrder and returns
	 * the union of the matching rows' columns, with rows in insertion order.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String column = selection.substring(0, selection.indexOf('=')).trim();
		List<ContentValues> matches = new ArrayList<ContentValues>();
		Set<String> columns = new LinkedHashSet<String>();
		List<ContentValues> rows = rowsByPath.get(uri.getPath());
		if (rows != null) {
			for (ContentValues row : rows) {
				if (selectionArgs[0].equals(row.getAsString(column))) {
					matches.add(row);
					columns.addAll(row.keySet());
				}
			}
		}
		MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[columns.size()]));
		for (ContentValues row : matches) {
			List<Object> values = new ArrayList<Object>();
			for (String name : columns) {
				values.add(row.get(name));
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the stand-in only inserts and queries");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the stand-in only inserts and queries");
	}
}
