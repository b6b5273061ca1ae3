package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Stand-in for the ad network's ping client: sends a ping as an HTTP GET; never throws. */
public final class PingSender {
    /** SUCCESS on a 2xx answer; FAILURE on any other answer or an IOException. */
    public RequestStatus send(String url, Object extra) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                int code = connection.getResponseCode();
                return code >= 200 && code < 300 ? RequestStatus.SUCCESS : RequestStatus.FAILURE;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            AdLog.warn("Ping failed: " + url, e);
            return RequestStatus.FAILURE;
        }
    }
}
