package app.shell;

/**
 * Declares no members and only supplies the Marker3 type.
 */
public class DefaultTemplate implements Marker3 {
}
