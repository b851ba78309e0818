/*
 * Holds a user tag update as an account id, a tag string and a tag map. It is fixed at
 * construction and has no getters, so its values are read only through reflection such as Gson.
 * The map is kept by reference.
 */
package com.jalnoren.aiolos.pojo;

import java.util.Map;

/**
 * The user tag update sent to the server.
 */
public class UserTagEntry {
    private long accountId;
    private String userTag;
    private Map<String, String> tagMap;

    public UserTagEntry(long accountId, String userTag, Map<String, String> tagMap) {
        this.accountId = accountId;
        this.userTag = userTag;
        this.tagMap = tagMap;
    }
}
