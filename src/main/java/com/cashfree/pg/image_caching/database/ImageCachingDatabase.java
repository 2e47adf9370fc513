package com.cashfree.pg.image_caching.database;

import android.database.sqlite.SQLiteDatabase;

/** Downloaded images by URL, with the time they were stored; entries older than the time to live go. */
public class ImageCachingDatabase {
    public final SQLiteDatabase db;
    private final long timeToLiveMillis;

    public ImageCachingDatabase(SQLiteDatabase db, long timeToLiveMillis) {
        this.db = db;
        this.timeToLiveMillis = timeToLiveMillis;
        db.execSQL("CREATE TABLE IF NOT EXISTS images (url TEXT PRIMARY KEY, data BLOB, stored_at INTEGER)");
    }

    /** Drops the expired images. */
    public static void d(ImageCachingDatabase cache) {
        cache.db.delete("images", "stored_at < ?", new String[] {String.valueOf(System.currentTimeMillis() - cache.timeToLiveMillis)});
    }
}
