/*
 * Keeps saved readings in a single SQLite table. onCreate builds the table from the column lists,
 * onOpen refuses a table the records check rejects, insert writes one RecordItem as a row, and
 * list reads every row back ordered by time. Both insert and item depend on COLUMNS without its
 * first two entries lining up, in order, with numbers and with the RecordItem constructor's
 * numeric parameters.
 */
package com.garsato.geomag

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The saved readings: the `records` table, keyed by model, time and position. */
class RecordsDatabase(context: Context) : SQLiteOpenHelper(context, "records.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        // Each of the fourteen field names becomes a column such as `x` REAL NOT NULL, and the
        // columns are joined with commas.
        val values = VALUES.joinToString { "`$it` REAL NOT NULL" }
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `records` (`model` TEXT NOT NULL, `time` TEXT NOT NULL, " +
                "`altitude` REAL NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, $values, " +
                "PRIMARY KEY(`model`, `time`, `altitude`, `latitude`, `longitude`))"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /** The table must be the one the records' schema check expects. */
    override fun onOpen(db: SQLiteDatabase) {
        val result = DelegateHolder.validateRecordsTable(SqlDatabase(db))
        // check throws IllegalStateException, so opening the database fails instead of working
        // with a mismatched table.
        check(result.isValid) { "Migration didn't properly handle: ${result.message}" }
    }

    fun insert(item: RecordItem) {
        val row = ContentValues()
        row.put("model", item.model)
        row.put("time", item.time.toString())
        for ((column, value) in COLUMNS.drop(2).zip(numbers(item))) row.put(column, value)
        // Saving the same model, time and position again overwrites the older row instead of
        // failing on the primary key.
        writableDatabase.insertWithOnConflict("records", null, row, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun list(): List<RecordItem> = readableDatabase.query("records", null, null, null, null, null, "time").use { cursor ->
        generateSequence { if (cursor.moveToNext()) item(cursor) else null }.toList()
    }

    private fun numbers(item: RecordItem) = with(item) {
        listOf(altitude, latitude, longitude, x, xDot, y, yDot, z, zDot, h, hDot, f, fDot, d, dDot, i, iDot)
    }

    private fun item(cursor: Cursor): RecordItem {
        // Columns are found by name, so their order in the table does not matter; a missing column
        // throws.
        val n = COLUMNS.drop(2).map { cursor.getDouble(cursor.getColumnIndexOrThrow(it)) }
        return RecordItem(
            cursor.getString(cursor.getColumnIndexOrThrow("model")),
            DateTimeInstant.parse(cursor.getString(cursor.getColumnIndexOrThrow("time"))),
            n[0], n[1], n[2], n[3], n[4], n[5], n[6], n[7], n[8], n[9], n[10], n[11], n[12], n[13], n[14], n[15], n[16],
        )
    }

    private companion object {
        val VALUES = listOf("x", "xDot", "y", "yDot", "z", "zDot", "h", "hDot", "f", "fDot", "d", "dDot", "i", "iDot")
        val COLUMNS = listOf("model", "time", "altitude", "latitude", "longitude") + VALUES
    }
}
