/*
 * Serves the bytes of a local file to the media player through the DataSource sequence of open,
 * repeated read, then close. open opens the URI path read-only with RandomAccessFile, seeks to the
 * requested position and works out how many bytes remain, either the requested length or the rest
 * of the file. read caps each read by that count and reports end of input once it reaches zero.
 * close releases the file and reports the end of the transfer only if open got as far as
 * transferStarted. Failures are wrapped in FileDataSourceException carrying a PlaybackException
 * error code.
 */
package app.media.source;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import android.net.Uri;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileDataSource extends BaseDataSource {

    /**
     * Each constructor passes an error code to the base class; the deprecated ones fix it to the
     * unspecified I/O code.
     */
    public static class FileDataSourceException extends DataSourceException {

        @Deprecated
        public FileDataSourceException(Exception cause) {
            super(cause, PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
        }

        @Deprecated
        public FileDataSourceException(String message, IOException cause) {
            super(message, cause, PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
        }

        public FileDataSourceException(Throwable cause, int errorCode) {
            super(cause, errorCode);
        }

        public FileDataSourceException(@Nullable String message, @Nullable Throwable cause, int errorCode) {
            super(message, cause, errorCode);
        }

    }

    @Nullable
    private RandomAccessFile file;

    @Nullable
    private Uri uri;

    /**
     * Bytes still allowed to be read, counted down by read and checked by open to reject a start
     * past the end of the file.
     */
    private long bytesRemaining;

    /**
     * Set only after transferStarted, so close calls transferEnded once for each open that got
     * that far.
     */
    private boolean opened;

    public FileDataSource() {
        // False marks this source as not network-backed for the base class's transfer listeners.
        super(false);
    }

    private static RandomAccessFile openFile(Uri uri) throws FileDataSourceException {
        try {
            return new RandomAccessFile(Assertions.checkNotNull(uri.getPath()), "r");
        } catch (FileNotFoundException e) {
            // A query or fragment suggests the path was cut off at a '?' or '#' in the file name,
            // so the miss is reported as a runtime-check failure rather than a missing file.
            if (!TextUtils.isEmpty(uri.getQuery()) || !TextUtils.isEmpty(uri.getFragment())) {
                throw new FileDataSourceException(
                        String.format(
                                "uri has query and/or fragment, which are not supported. "
                                        + "Did you call Uri.parse() on a string containing '?' or '#'? "
                                        + "Use Uri.fromFile(new File(path)) to avoid this. path=%s,query=%s,fragment=%s",
                                uri.getPath(), uri.getQuery(), uri.getFragment()),
                        e,
                        PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK);
            }

            // 2006 when the file exists but access is denied (EACCES), else 2005
            int errorCode =
                    (Util.SDK_INT < 21 || !ErrnoHelper.isPermissionDenied(e.getCause()))
                            ? PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND
                            : PlaybackException.ERROR_CODE_IO_NO_PERMISSION;
            throw new FileDataSourceException(e, errorCode);
        } catch (SecurityException e) {
            throw new FileDataSourceException(e, PlaybackException.ERROR_CODE_IO_NO_PERMISSION);
        } catch (RuntimeException e) {
            throw new FileDataSourceException(e, PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
        }
    }

    @Nullable
    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public long open(DataSpec dataSpec) throws FileDataSourceException {
        uri = dataSpec.uri;

        transferInitializing(dataSpec);

        this.file = openFile(uri);

        long bytesRemaining;
        try {
            file.seek(dataSpec.position);
            // With the length unset, a 1000-byte file opened at position 200 leaves 800; at
            // position 1200 it gives -200, which fails the check below.
            bytesRemaining = dataSpec.length == C.LENGTH_UNSET ? file.length() - dataSpec.position : dataSpec.length;
            this.bytesRemaining = bytesRemaining;
        } catch (IOException e) {
            throw new FileDataSourceException(e, PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
        }

        // A negative count means the start lies past the end of the file.
        if (bytesRemaining < 0) {
            throw new FileDataSourceException(
                    /* message= */ null, /* cause= */ null, PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE);
        }

        opened = true;
        transferStarted(dataSpec);

        return this.bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws FileDataSourceException {
        // A zero-length request returns 0 even at the end of input, because it is checked before
        // the remaining count.
        if (readLength == 0) {
            return 0;
        } else if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }

        int bytesRead;
        try {
            // The min never exceeds readLength, an int, so the narrowing loses nothing; with 300
            // bytes left and 1024 requested, at most 300 are read.
            bytesRead = Util.castNonNull(file).read(buffer, offset, (int) Math.min(bytesRemaining, readLength));
        } catch (IOException e) {
            throw new FileDataSourceException(e, PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
        }

        // RandomAccessFile returns -1 at end of file; that is returned as is and the counters stay
        // unchanged.
        if (bytesRead > 0) {
            bytesRemaining -= bytesRead;
            bytesTransferred(bytesRead);
        }

        return bytesRead;
    }

    @Override
    public void close() throws FileDataSourceException {
        // Cleared first so getUri reports null even if closing the file throws.
        uri = null;
        try {
            if (file != null) {
                file.close();
            }
        } catch (IOException e) {
            throw new FileDataSourceException(e, PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
        } finally {
            file = null;
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }

    /**
     * Kept in its own API 21 class because ErrnoException and OsConstants exist only from API 21;
     * openFile calls it only after checking SDK_INT.
     */
    @RequiresApi(21)
    private static final class ErrnoHelper {

        private static boolean isPermissionDenied(@Nullable Throwable e) {
            return e instanceof ErrnoException && ((ErrnoException) e).errno == OsConstants.EACCES;
        }

    }

}
