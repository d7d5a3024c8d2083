/*
 * Keeps a local SQLite queue of vendor IDs, each stored with the time it was added, in the table
 * "queue" of the database "rate.db". addToQueue records a vendor, and deleteFromQueue removes
 * every row for that vendor.
 */
package com.dalvavik.sosialbispoint.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHandler extends SQLiteOpenHelper {

    private static final String DB_NAME = "rate.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE_RATE = "queue";


    private static final String COL_VENDOR_ID = "VendorID";
    private static final String COL_TIME = "Time";

    private Context mContext;

    /**
     * The database file and version always come from DB_NAME and DB_VERSION; the name and version
     * parameters are not passed on.
     */
    public DBHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DB_NAME, factory, DB_VERSION);
        mContext = context;
        Log.i("DATABASE", "Database created");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createDatabase(db);
    }

    private void createDatabase(SQLiteDatabase db) {
        // The table has no key, so uniqueness per vendor depends only on addToQueue deleting
        // before inserting.
        String CREATE_ORDER_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_RATE
                + "("
                + COL_VENDOR_ID + " TEXT, "
                + COL_TIME + " INT "
                + ");";

        Log.d("QUERY", CREATE_ORDER_TABLE);
        db.execSQL(CREATE_ORDER_TABLE);

        Log.d("DATABASE", " Rate Table created");
    }

    public void addToQueue(String vendorID){
        SQLiteDatabase db = getWritableDatabase();

        // Deleting first means re-adding a vendor moves it to the current time instead of leaving
        // two rows for it.
        if(isInQueue(vendorID)){
            deleteFromQueue(vendorID);
        }

        // Milliseconds since the epoch, stored in the INT column.
        long time = System.currentTimeMillis();


        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put(COL_VENDOR_ID, vendorID);
        values.put(COL_TIME, time);

        db.insert(TABLE_RATE, null, values);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void deleteFromQueue(String vendorID){
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_RATE, COL_VENDOR_ID + "=?", new String[]{vendorID});
    }

    private boolean isInQueue(String vendorID){
        SQLiteDatabase db = getReadableDatabase();

        String QUERY = "SELECT * FROM " + TABLE_RATE + " WHERE " + COL_VENDOR_ID + "=?";

        Cursor c = db.rawQuery(QUERY, new String[]{String.valueOf(vendorID)});
        c.moveToFirst();

        // The count is read before close, and any matching row makes the vendor count as queued.
        int count = c.getCount();

        c.close();

        if(count >=1)
            return true;
        else return false;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
