package unnamed;

/** Sends an update info request on the connected path (unused here). */
public final class UpdateRequestTask implements Runnable {
    public UpdateRequestTask(UpdateServiceClient client, TaskSource source, String packageName, TaskSource result) {
    }

    public UpdateRequestTask(UpdateServiceConnection connection, TaskSource source, TaskSource result, UpdateRequestTask request) {
    }

    @Override
    public void run() {
    }
}
