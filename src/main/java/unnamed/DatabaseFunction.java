package unnamed;

/** Work run on an open database; db is an SQLiteDatabase. */
public interface DatabaseFunction {
    Object persistPing(Object db);
}
