package unnamed;

import android.os.Build;

public final class Utils {
    public static final String DEVICE = Build.DEVICE;

    private Utils() {
    }
}
