/*
 * On the background executor, reads every buffered ping URL from the offline_buffered_pings table,
 * sends each as a GET, and deletes a row only after its ping reports SUCCESS. Failed pings stay
 * buffered for a later call.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

// Stand-in for the ad network's offline-ping worker: sends the buffered pings and deletes the sent rows.
final class OfflinePingWorker implements OfflinePingSender {
    @Override
    public void scheduleSend(WrappedContext wrapped) {
        final PingStore store = PingStore.get(wrapped.context);
        AdExecutors.BACKGROUND.execute(() -> {
            // All rows are read in one transaction, which ends before any ping is sent; each
            // delete then runs in its own transaction.
            final ArrayList<String[]> rows = new ArrayList<>();
            store.run(db -> {
                try (Cursor c = ((SQLiteDatabase) db).rawQuery("SELECT rowid, url FROM offline_buffered_pings", null)) {
                    while (c.moveToNext()) {
                        rows.add(new String[] {c.getString(0), c.getString(1)});
                    }
                }
                return null;
            });
            final PingSender sender = new PingSender();
            for (String[] row : rows) {
                if (sender.send(row[1], null) == RequestStatus.SUCCESS) {
                    // Deletes by rowid, so another row with the same URL is kept.
                    store.run(db -> ((SQLiteDatabase) db).delete("offline_buffered_pings", "rowid = ?", new String[] {row[0]}));
                }
            }
        });
    }
}
