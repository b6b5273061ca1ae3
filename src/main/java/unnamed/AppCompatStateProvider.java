package unnamed;

import android.os.Bundle;

/** The "androidx:appcompat" saved state: this activity base has nothing to keep in it. */
public final class AppCompatStateProvider {
    public AppCompatStateProvider(BaseCompatActivity activity) {
    }

    public Bundle saveState() {
        return new Bundle();
    }
}
