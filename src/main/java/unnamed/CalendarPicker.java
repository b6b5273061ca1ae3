package unnamed;

/** Names the component that reads the calendar styles. */
public class CalendarPicker {
}
