package unnamed;

import java.io.File;

/** A folder of marker files. */
public final class FileStore {
    public final File directory;

    public FileStore(File directory) {
        this.directory = directory;
        directory.mkdirs();
    }
}
