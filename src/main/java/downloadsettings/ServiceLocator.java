/*
 * Supplies a FileHelper whose renameFile copies the source into the destination behind a 21-byte
 * header (4 marker bytes, 1 length byte, 16 key bytes), XORs every content byte against the key,
 * then deletes the source; isEncrypted checks the marker so that a file is not processed twice.
 */
package downloadsettings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.SecureRandom;

import app.download3.FileHelper;

/**
 * Hands the download module its file helper: the one that turns a finished download into the
 * key-headed form the offline player reads (player.okhttp.LocalFileDataSource): the bytes "ENC1",
 * one byte of key length, the key, then the content XORed with the key, repeating it.
 */
public class ServiceLocator {

    private static final byte[] MAGIC = {'E', 'N', 'C', '1'};
    /**
     * Small enough to fit the single length byte written after the marker.
     */
    private static final int KEY_LENGTH = 16;

    private static final FileHelper FILE_HELPER = new FileHelper() {
        /**
         * No file is forced into the encrypted form: the encrypt flags of VideoDbConfig decide.
         */
        @Override
        public boolean deleteFile(File file) {
            return false;
        }

        /**
         * Moves src into dst, encrypted under a new random key: src is gone once this returns true.
         * A file that already carries the header is left alone and reported as not done.
         */
        @Override
        public boolean renameFile(File src, File dst) {
            if (src == null || dst == null || !src.isFile() || isEncrypted(src)) {
                return false;
            }
            byte[] key = new byte[KEY_LENGTH];
            new SecureRandom().nextBytes(key);
            try (InputStream in = Files.newInputStream(src.toPath());
                 OutputStream out = Files.newOutputStream(dst.toPath())) {
                out.write(MAGIC);
                // write(int) writes only the low eight bits, so this is one byte holding 16.
                out.write(key.length);
                out.write(key);
                byte[] buffer = new byte[8192];
                long position = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    for (int i = 0; i < n; i++) {
                        // position carries the file offset across buffers of whatever size each
                        // read returns, so the key keeps cycling: byte 8195 of the content, the
                        // fourth of the second 8192-byte buffer, uses key[3] because 8195 % 16 =
                        // 3.
                        buffer[i] ^= key[(int) ((position + i) % key.length)];
                    }
                    out.write(buffer, 0, n);
                    position += n;
                }
            } catch (IOException e) {
                // A failed copy removes the partial destination and returns with the source still
                // in place.
                dst.delete();
                return false;
            }
            // The result reports whether the source was deleted, so a false here can follow a
            // fully written destination.
            return src.delete();
        }
    };

    public static FileHelper getFileHelper() {
        return FILE_HELPER;
    }

    private static boolean isEncrypted(File file) {
        byte[] head = new byte[MAGIC.length];
        try (InputStream in = Files.newInputStream(file.toPath())) {
            // A file shorter than the marker, or one that cannot be read, counts as not carrying
            // the header.
            return in.read(head) == MAGIC.length && java.util.Arrays.equals(head, MAGIC);
        } catch (IOException e) {
            return false;
        }
    }
}
