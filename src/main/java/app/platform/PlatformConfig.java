/*
 * Answers channel lookups and sub-product queries with fixed values, keeping no state between
 * calls. Projects.get builds a new non-platform Project whose id is the channel passed in, and
 * every SubProduct call reports the sub-product as off. PlatformManager reaches the projects only
 * through Projects.get.
 */
package app.platform;

/**
 * Projects of other products that a platform build hosts, by channel, and the sub-product this
 * build runs as. This app hosts no other project and runs as no sub-product: every channel is a
 * plain, non-platform project, and the sub-product is off.
 */
public class PlatformConfig {

    /** One hosted project and the ids, keys and device values it sends with its requests. */
    public static class Project {
        private final String projectId;
        private final boolean platformProject;

        /**
         * Package-private, so only classes in app.platform create projects; in this code that is
         * Projects.get alone.
         */
        Project(String projectId, boolean platformProject) {
            this.projectId = projectId;
            this.platformProject = platformProject;
        }

        public boolean isPlatformProject() {
            return platformProject;
        }

        public String getProjectId() {
            return projectId;
        }

        public String getSecretKey() {
            return "";
        }

        public String getXxteaKey() {
            return "";
        }

        public String getChannelCode() {
            return "";
        }

        public String getChannelId() {
            return "";
        }

        public String getDeviceId() {
            return "";
        }

        public String getDeviceName() {
            return "";
        }

        public String getPackageName() {
            return "";
        }
    }

    public static class Projects {
        /** The project of a channel: with no hosted projects, always a plain project. */
        public static Project get(String channel) {
            // A new object on every call, so two lookups of one channel never return the same
            // instance, and a null channel gives a project whose id is null.
            return new Project(channel, false);
        }
    }

    public static class SubProduct {
        public static boolean isEnabled() {
            return false;
        }

        public static String getProductId() {
            return "";
        }

        public static String getVersionId() {
            return "";
        }

        public static String getVersionCode() {
            return "";
        }
    }
}
