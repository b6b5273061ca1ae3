package unnamed;

public final class AdServices {
    public static final AdServices INSTANCE = new AdServices();

    public final WorkScheduler scheduler = new WorkScheduler();

    private AdServices() {
    }
}
