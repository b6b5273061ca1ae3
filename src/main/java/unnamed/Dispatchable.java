/*
 * Something that accepts a touch event passed on to it.
 */
package unnamed;

import android.view.MotionEvent;

public interface Dispatchable {
    void dispatchTouch(MotionEvent motionEvent);
}
