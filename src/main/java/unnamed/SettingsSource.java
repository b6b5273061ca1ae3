package unnamed;

/** The source of a settings text. */
public class SettingsSource {
}
