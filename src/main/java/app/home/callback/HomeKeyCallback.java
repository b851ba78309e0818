/*
 * Callback interface receiving a home-key flag and a click action string.
 */
package app.home.callback;

public interface HomeKeyCallback {
     void clickHomeKeyCallBack(boolean isHome, String clickAction);
}
