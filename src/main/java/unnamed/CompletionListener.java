package unnamed;

/** Kind 8: the update info task's success listener, handing the info to UpdateHandler. */
public final class CompletionListener {
    public final int kind;
    public final UpdateHandler handler;

    public CompletionListener(int kind, UpdateHandler handler) {
        this.kind = kind;
        this.handler = handler;
    }

    public void onSuccess(Object info) {
        handler.onUpdateInfo(info);
    }
}
