/*
 * Keeps the player list in one SQLite table, squadra in squadre.db, behind the four
 * ContentProvider calls; the URI passed in never picks the table or the rows, only selection and
 * its arguments do. Every write calls notifyChange on the caller's URI, and query registers its
 * cursor on that same URI, so a loader holding a query cursor reloads after any insert, update or
 * delete made through the resolver. The helper is created in onCreate, so nothing may use it
 * before the provider exists.
 */
package com.daldavo.probabiliformazioniserieafree;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

//Content provider della lista dei giocatori, tabella squadra
public class SquadreContentProvider extends ContentProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://com.daldavo.probabiliformazioniserieafree.squadreprovider/squadra");
	private static final String TABELLA = "squadra";
	// InserisciGiocatori also reads and counts the rows with raw SQL through this helper.
	static MySQLiteOpenHelper myOpenHelper;

	@Override
	public boolean onCreate() {
		myOpenHelper = new MySQLiteOpenHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Reads also go through getWritableDatabase; groupBy and having are null, so only
		// selection, its arguments and sortOrder shape the result.
		Cursor c = myOpenHelper.getWritableDatabase().query(TABELLA, projection, selection, selectionArgs, null, null, sortOrder);
		//il loader ricarica la lista ad ogni modifica
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = myOpenHelper.getWritableDatabase().insert(TABELLA, null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		// The result is CONTENT_URI plus the new row id, e.g. .../squadra/5; SQLiteDatabase.insert
		// gives -1 when no row is written, and notifyChange runs in both cases.
		return Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int n = myOpenHelper.getWritableDatabase().update(TABELLA, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int n = myOpenHelper.getWritableDatabase().delete(TABELLA, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	static class MySQLiteOpenHelper extends SQLiteOpenHelper {

		MySQLiteOpenHelper(Context context) {
			super(context, "squadre.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// _id is the column cursor adapters use as row id; ruoloInt holds the role as a
			// number, 0 to 3 for POR, DIF, CEN, ATT in the tests.
			db.execSQL("create table " + TABELLA + " (_id integer primary key autoincrement, cognome text, squadra text, "
					+ "ruolo text, ruoloInt integer, partita text, data text, stato integer, balotaggio integer)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
