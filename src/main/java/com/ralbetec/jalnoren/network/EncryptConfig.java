/*
 * Contract for an encryption setup: an EncryptType, the key returned by getXXteaKey, and a
 * rewritten copy of a request, where rewriting may throw IOException.
 */
package com.ralbetec.jalnoren.network;

import java.io.IOException;

import encrypt.EncryptType;
import okhttp3.Request;

public interface EncryptConfig {
    EncryptType getEncryptType();

    String getXXteaKey();

    Request getHeaderStr(Request oldRequst) throws IOException;
}
