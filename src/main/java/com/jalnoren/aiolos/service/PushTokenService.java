/*
 * Uploads a push token with its type, and returns the cached token and type.
 */
package com.jalnoren.aiolos.service;

public interface PushTokenService {
    void uploadPushToken(String token, int tokenType);

    String getCachedToken();

    int getCachedTokenType();
}
