/*
 * Declares debug-time settings for three domain groups: config, app and media. Each group has
 * internal-debug, external-debug and release hosts with getters and setters, an int type that
 * selects one of them, a URL getter for the selection and a release method that returns a boolean.
 * It also sets debug, developer, encryption and log-display switches, reads developer values and
 * extra switches by key, and holds a device init string.
 */
package app.config3;

public interface DebugSettings  extends ConfigDomainReleasable{
    void setIsDebug(boolean isDebug);

    void setDeveloper(boolean isDevelop);

    void setCloseXXTEncryptMode(boolean isClose);

    void setBcpAppVersion(String version);

    String getExternalDebugConfigDomain();

    String getInternalDebugConfigDomain();

    String getReleaseConfigDomain();

    void setInternalDebugConfigDomain(String domain);

    void setExternalDebugConfigDomain(String domain);

    void setReleaseConfigDomain(String domain);

    String getExternalDebugAppDomain();

    String getInternalDebugAppDomain();

    String getReleaseAppDomain();

    void setInternalDebugAppDomain(String domain);

    void setExternalDebugAppDomain(String domain);

    void setReleaseAppDomain(String domain);

    String getExternalDebugMediaDomain();

    String getInternalDebugMediaDomain();

    String getReleaseMediaDomain();


    void setInternalDebugMediaDomain(String domain);

    void setExternalDebugMediaDomain(String domain);

    void setReleaseMediaDomain(String domain);

    int getMediaDoMainType();

    void setMediaDomain(int domain);

     int getAppDomainType();

     void setAppDomain(int domain);

    String getMediaDomainUrl();

     int getConfigDomainType();

     void setConfigDomain(int domain);

     String getAppDomainUrl();

    String getConfigDomainUrl();

    boolean releaseAppDomain();

    @Override
    boolean releaseConfigDomain();

    boolean releaseMediaDomain();

    void setDeveloperBean();

    Long getDevelopValue(String key);

    void setShowAdLog(boolean isShow);

    void setShowAppLog(boolean isShow);

    void setShowUmengLog(boolean isShow);

    void setShowDebugAdData(boolean isShow);

    void setShowApiLog(boolean isShow);

    String getDeviceInitInfo();

    void setDeviceInitInfo(String deviceInitInfo);

    public boolean isExtraSwitchOpened(String key);

}
