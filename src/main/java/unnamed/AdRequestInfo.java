package unnamed;

/** An ad request, as far as pings report it. */
public final class AdRequestInfo {
    public String adUnitId;
    public String requestId;
    public int format;

    /** The format's name, or null for an unknown format. */
    public static String formatName(int format) {
        switch (format) {
            case 0: return "banner";
            case 1: return "interstitial";
            case 2: return "rewarded";
            case 3: return "native";
            default: return null;
        }
    }
}
