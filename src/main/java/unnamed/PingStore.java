package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Owns the database of offline buffered pings, one store per application. */
public final class PingStore {
    private static PingStore instance;

    public final Context context;
    private final SQLiteOpenHelper helper;

    private PingStore(Context context) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, "offline_buffered_pings.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE offline_buffered_pings (timestamp INTEGER, gws_query_id TEXT, url TEXT, event_state INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The store of the context's application; one helper, so every thread shares its connection. */
    public static synchronized PingStore get(Context context) {
        final Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PingStore(app);
        }
        return instance;
    }

    /** Runs the function on the writable database in a transaction. */
    public Object run(DatabaseFunction function) {
        final SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            final Object result = function.persistPing(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
