/*
 * Guava ByteSource over a FileBackedOutputStream. openStream returns the InputStream that
 * FileBackedOutputStream.a gives for the wrapped stream, whatever kind is. Kind only matters at
 * finalization, where kind 0 resets the wrapped stream.
 */
package app.io;

import com.google.common.io.ByteSource;
import com.google.common.io.FileBackedOutputStream;

import java.io.FileNotFoundException;
import java.io.InputStream;

public final class FileBackedByteSource extends ByteSource {
    public final int kind;
    public final FileBackedOutputStream stream;

    public FileBackedByteSource(FileBackedOutputStream fileBackedOutputStream, int i) {
        this.kind = i;
        this.stream = fileBackedOutputStream;
    }

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        switch (this.kind) {
            case 0:
                try {
                    // With kind 0, garbage collection of this source resets the shared stream. Its
                    // data therefore has to be read before the source becomes unreachable. A
                    // failure is printed to stderr instead of escaping the finalizer.
                    this.stream.reset();
                    return;
                } catch (Throwable th) {
                    th.printStackTrace(System.err);
                    return;
                }
            default:
                super.finalize();
                return;
        }
    }

    @Override // com.google.common.io.ByteSource
    public final InputStream openStream() throws FileNotFoundException {
        switch (this.kind) {
            case 0:
                return FileBackedOutputStream.a(this.stream);
            default:
                return FileBackedOutputStream.a(this.stream);
        }
    }
}
