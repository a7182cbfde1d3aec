/*
 * Opens or creates the SQLite database imeter at schema version 1. Its single table, also named
 * imeter, holds an integer current_date column and five integer ps_ counter columns.
 */
package com.allelor.isathub.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLClass extends SQLiteOpenHelper {

	private SQLiteDatabase db = null;
	private static int version = 1;

	public SQLClass(Context context) {
		super(context, "imeter", null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table imeter (current_date integer, " +
				"ps_tot integer, " +
				"ps_32 integer, " +
				"ps_64 integer, " +
				"ps_128 integer, " +
				"ps_256 integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it empty, so stored rows are lost on
		// upgrade.
		db.execSQL("drop table if exists imeter");
		onCreate(db);
	}

}
