package login;

/**
 * Posted on the event bus when the user's login state changes.
 */
public class LoginEvent {
}
