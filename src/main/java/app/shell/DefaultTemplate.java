package app.shell;

/**
 * Declares no members and only supplies the ShellTemplate type.
 */
public class DefaultTemplate implements ShellTemplate {
}
