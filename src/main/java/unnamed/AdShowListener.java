package unnamed;

import com.ralnevex.headphoneleftrighttest.MyApplication;

/** Kind 7: the listener of MyApplication's interstitial load. */
public final class AdShowListener extends AdCallback {
    public AdShowListener(int kind, MyApplication application) {
        super(kind);
    }
}
