package app.shell;

/**
 * Marker type of the shell templates; it declares no members.
 */
public interface ShellTemplate {
}
