/*
 * Stores save games in a single SQLite table. Each row holds a description, a timestamp, a PNG
 * screenshot and the serialized VM state. The helper opens a writable database as soon as it is
 * constructed, so the table is created on first use before any call. insertSave returns the new
 * row id. listSaves returns those ids paired with metadata, newest first, and querySave takes one
 * of those ids back to get the state.
 */
package hu.norraria.bosszu

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import org.jetbrains.anko.info
import java.io.ByteArrayOutputStream
import org.jetbrains.anko.AnkoLogger

class DBOpenHelper(context: Context) : SQLiteOpenHelper(context, "saves.s3db", null, 1),
    AnkoLogger {
    /**
     * Opened once in the constructor, which does disk I/O and runs onCreate when the file is new.
     * Every method shares this handle.
     */
    val theDB: SQLiteDatabase = this.writableDatabase

    override fun onCreate(db: SQLiteDatabase) {
        // No explicit key column is declared, so rows are addressed through SQLite's implicit oid
        // rowid alias.
        db.execSQL("CREATE TABLE saves (desc TEXT, timestamp DATETIME, screenshot BLOB, vm_state BLOB)")

    }

    override fun onUpgrade(db: SQLiteDatabase, from: Int, to: Int) {
        // Only schema version 1 exists, and any version change throws.
        throw RuntimeException("Unimplemented: DBOpenHelper.onUpgrade")
    }

    /**
     * Returns SQLiteDatabase.insert's result, which is the rowid or -1 on failure. State values
     * are truncated to bytes by serializeState.
     */
    fun insertSave(metadata: SaveMetadata, state: IntArray): Long {
        val bytesState = serializeState(state)
        val shotStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        metadata.screenshot.compress(Bitmap.CompressFormat.PNG, 100, shotStream)
        info("shotStream.size = %d".format(shotStream.toByteArray().size))

        val vals = ContentValues()
        vals.put("desc", metadata.desc)
        vals.put("timestamp", metadata.timestamp)
        vals.put("screenshot", shotStream.toByteArray())
        vals.put("vm_state", bytesState)
        return theDB.insert("saves", null, vals)
    }

    fun querySave(oid: Long): IntArray {
        val findBlob = theDB.query("saves",
            arrayOf("vm_state"),
            "oid = ?",
            arrayOf(oid.toString()),
            null, null, null, null)
        // The query matches at most one row, because oid is unique. Only column 0, vm_state, is
        // read.
        findBlob.moveToFirst()
        val blob = findBlob.getBlob(0)
        findBlob.close()
        info("querySave: blob.size = %d".format(blob.size))
        return unserializeState(blob)
    }

    /**
     * Screenshots are decoded here for every row, so the cost grows with the number of saves.
     */
    fun listSaves(): List<Pair<Long, SaveMetadata>> {
        val cur = theDB.query(
            "saves",
            arrayOf("oid", "desc", "timestamp", "screenshot"),
            null, null, null, null,
            "timestamp desc", null)

        // The loop runs until the cursor passes the last row. An empty table puts the cursor after
        // the last row at once, which yields an empty list.
        cur.moveToFirst()
        val ret = mutableListOf<Pair<Long, SaveMetadata>>()
        while (!cur.isAfterLast) {
            val id = cur.getLong(0)
            val desc = cur.getString(1)
            val timestamp = cur.getLong(2)
            val shotStream = cur.getBlob(3)
            info("shotStream.size = %d".format(shotStream.size))
            val screenshot = BitmapFactory.decodeByteArray(shotStream, 0, shotStream.size)
            val metadata = SaveMetadata(desc, timestamp, screenshot)
            ret.add(Pair(id, metadata))
            cur.moveToNext()
        }
        cur.close()
        return ret
    }
}
