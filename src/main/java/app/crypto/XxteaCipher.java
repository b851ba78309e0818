/*
 * Packs bytes into little-endian 32-bit words, runs the XXTEA rounds over them and unpacks the
 * result. Encryption appends the plain length as an extra word, and decryption checks that word
 * before trimming the padding.
 */
package app.crypto;

/**
 * XXTEA (corrected block TEA) over byte arrays, the cipher of the API's XXTEA bodies. The plain
 * length is kept in the last word of the block, the key is cut or zero-padded to 16 bytes, and
 * data whose stored length does not fit gives null on decryption.
 */
public final class XxteaCipher {
    /**
     * Added to sum in each encryption round. Decryption starts at q * DELTA, which wraps in int
     * arithmetic, and subtracts it until sum is back to 0 after exactly q rounds.
     */
    private static final int DELTA = 0x9E3779B9;

    private XxteaCipher() {
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data == null || data.length == 0) {
            return data;
        }
        return toBytes(encrypt(toInts(data, true), toInts(fixKey(key), false)), false);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        if (data == null || data.length == 0) {
            return data;
        }
        return toBytes(decrypt(toInts(data, false), toInts(fixKey(key), false)), true);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        // A one-word block is returned unencrypted. With the length word appended, non-empty input
        // always has at least two words.
        if (n < 1) {
            return v;
        }
        int z = v[n], y, sum = 0, e, p;
        // The round count falls as the block grows: 3 words (n = 2) give 6 + 52 / 3 = 23 rounds,
        // and 2 words give 6 + 26 = 32.
        int q = 6 + 52 / (n + 1);
        while (q-- > 0) {
            sum += DELTA;
            e = (sum >>> 2) & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static int[] decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int z, y = v[0], e, p;
        int q = 6 + 52 / (n + 1);
        int sum = q * DELTA;
        while (sum != 0) {
            e = (sum >>> 2) & 3;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum -= DELTA;
        }
        return v;
    }

    private static byte[] fixKey(byte[] key) {
        byte[] fixed = new byte[16];
        System.arraycopy(key, 0, fixed, 0, Math.min(key.length, 16));
        return fixed;
    }

    private static int[] toInts(byte[] data, boolean withLength) {
        // Rounds the word count up: 5 bytes give 2 words, and 3 with the length word, which hold
        // bytes 0-3, byte 4 and the value 5.
        int n = (data.length & 3) == 0 ? (data.length >>> 2) : ((data.length >>> 2) + 1);
        int[] result = new int[withLength ? n + 1 : n];
        if (withLength) {
            result[n] = data.length;
        }
        for (int i = 0; i < data.length; i++) {
            result[i >>> 2] |= (0xff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toBytes(int[] data, boolean withLength) {
        int n = data.length << 2;
        if (withLength) {
            int m = data[data.length - 1];
            n -= 4;
            // The stored length must fall inside the last data word. For 3 words n becomes 8, so
            // only 5 to 8 is accepted, and any other value gives null.
            if (m < n - 3 || m > n) {
                return null;
            }
            n = m;
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
