/*
 * Sends an account's user tags, given both as one string and as a map.
 */
package com.jalnoren.aiolos.service;

import java.util.Map;

public interface UserTagService {
    void updateUserTag(long accountId, String userTagStr, Map<String, String> mapTag);
}
