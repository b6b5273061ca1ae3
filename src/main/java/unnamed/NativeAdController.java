package unnamed;

import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

import org.json.JSONObject;

/** The native ad engine behind an ad view. */
public interface NativeAdController {
    /** Asset name to view; may be null. */
    Map getAssetViews();

    void onClick(View view);

    void onTouch(View view, MotionEvent event);

    JSONObject describeAssets();

    JSONObject describeState();
}
