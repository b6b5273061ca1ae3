package unnamed;

import com.ralnevex.headphoneleftrighttest.R;

public final class Styleables {
    /** Indices: 2-5 day styles, 7 range fill colour, 8-10 year styles. */
    public static final int[] CALENDAR = R.styleable.CalendarPicker;

    private Styleables() {
    }
}
