package unnamed;

/** A view holder's animation infos; flag bits 1, 4 PRE and 8 POST. */
public final class HolderRecord {
    public static final Pool<HolderRecord> POOL = new Pool<>(20);

    public int flags;
    public HolderInfo preInfo;
    public HolderInfo postInfo;

    /** A record from the pool, or a new one. */
    public static HolderRecord obtain() {
        HolderRecord record = POOL.acquire();
        return record != null ? record : new HolderRecord();
    }
}
