/*
 * Reads a colour state list from a styled attribute, whether it is given as a resource reference
 * or inline.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

public final class ResourceColors {
    private ResourceColors() {
    }

    /** The colour list at index, null if absent. */
    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
        int id = attributes.getResourceId(index, 0);
        // A referenced resource id is resolved through the context; an inline colour has id 0 and
        // is read from the attributes directly.
        return id != 0 ? context.getColorStateList(id) : attributes.getColorStateList(index);
    }
}
