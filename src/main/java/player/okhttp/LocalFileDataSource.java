/*
 * ExoPlayer source for an encrypted local download. open resolves the file from the URI, reads the
 * key, seeks past the header plus the requested position and limits how much may be read. read
 * decrypts each chunk in place and picks the key byte by content offset, so reads that start
 * mid-file stay aligned. close drops the file and the key.
 */
package player.okhttp;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLDecoder;

/**
 * Plays a finished download while offline. The last segment of the play URL decodes to
 * "file://path"; that file starts with a header (MAGIC, a key length byte, the key) and its
 * content after the header is XORed with the key, byte by byte, repeating the key.
 */
public class LocalFileDataSource extends BaseDataSource {
    static final byte[] MAGIC = {'E', 'N', 'C', '1'};

    @Nullable private RandomAccessFile file;
    @Nullable private Uri uri;
    @Nullable private byte[] key;
    /**
     * MAGIC length plus one length byte plus the key: for example 4 + 1 + 16 = 21 for a 16-byte
     * key.
     */
    private int headerLength;
    private long position;
    private long bytesRemaining;

    public LocalFileDataSource() {
        super(false);
    }

    /**
     * Returns the key stored in the file's header, or null when the file is missing or carries no
     * header of this format.
     */
    @Nullable
    public static byte[] readKey(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            byte[] magic = new byte[MAGIC.length];
            if (raf.read(magic) != MAGIC.length || !java.util.Arrays.equals(magic, MAGIC)) {
                return null;
            }
            // read() returns 0..255, or -1 at end of file, so a key is at most 255 bytes, and both
            // 0 and -1 give null.
            int length = raf.read();
            if (length <= 0) {
                return null;
            }
            byte[] key = new byte[length];
            raf.readFully(key);
            return key;
        } catch (IOException e) {
            return null;
        }
    }

    static File toFile(Uri uri) throws IOException {
        String segment = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : uri.toString();
        String path = URLDecoder.decode(segment, "utf-8");
        if (!path.startsWith("file://")) {
            String[] parts = uri.toString().split("/");
            path = URLDecoder.decode(parts[parts.length - 1], "utf-8");
        }
        return new File(path.replaceFirst("file://", ""));
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        transferInitializing(dataSpec);
        File target = toFile(dataSpec.uri);
        key = readKey(target);
        if (key == null) {
            throw new IOException("Not an encrypted download: " + target);
        }
        uri = dataSpec.uri;
        headerLength = MAGIC.length + 1 + key.length;
        file = new RandomAccessFile(target, "r");
        position = dataSpec.position;
        file.seek(headerLength + position);
        long available = file.length() - headerLength - position;
        // Example: a 1021-byte file with a 21-byte header, position 0 and an unset length gives
        // 1000; a set length is capped at what is left.
        bytesRemaining = dataSpec.length == C.LENGTH_UNSET ? available : Math.min(dataSpec.length, available);
        // A position beyond the content makes the remaining count negative.
        if (bytesRemaining < 0) {
            throw new IOException("Position out of range: " + position);
        }
        transferStarted(dataSpec);
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        }
        if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        int read = file.read(buffer, offset, (int) Math.min(bytesRemaining, readLength));
        if (read == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        for (int i = 0; i < read; i++) {
            // Example: with a 3-byte key and position 5, the first byte read uses key[2].
            buffer[offset + i] ^= key[(int) ((position + i) % key.length)];
        }
        position += read;
        bytesRemaining -= read;
        bytesTransferred(read);
        return read;
    }

    @Nullable
    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        uri = null;
        try {
            if (file != null) {
                file.close();
            }
        } finally {
            // Done in finally, so a failed close still drops the file and the key and ends the
            // transfer.
            file = null;
            key = null;
            transferEnded();
        }
    }
}
