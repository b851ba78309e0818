/*
 * Declares one method that releases the config domain and returns a boolean.
 */
package app.config3;

public interface ConfigDomainReleasable {
    boolean releaseConfigDomain();
}
