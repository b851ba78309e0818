/*
 * One shared instance forwards every channel lookup to PlatformConfig.Projects, adding no caching
 * or state of its own.
 */
package app.platform;

/**
 * Gives the hosted project of a channel, as {@link PlatformConfig.Projects} keeps them.
 */
public class PlatformManager {
    public static final PlatformManager instance = new PlatformManager();

    public PlatformConfig.Project getProject(String channel) {
        return PlatformConfig.Projects.get(channel);
    }
}
