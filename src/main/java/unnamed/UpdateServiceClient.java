package unnamed;

/** Stands in for the store's app update service: there is no store, so no connection. */
public final class UpdateServiceClient {
    public static final PurchasesQueryParams logger = new PurchasesQueryParams("AppUpdateService");
    public UpdateServiceConnection connection;
}
