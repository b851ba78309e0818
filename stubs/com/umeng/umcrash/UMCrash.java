// Stand-in for the Umeng crash SDK (com.umeng.umcrash), which no registry serves: a plain stand-in for an
// outside crash-report service. Custom logs are handed to no server.
package com.umeng.umcrash;

public class UMCrash {
    public static void generateCustomLog(Throwable throwable, String type) {
    }
}
