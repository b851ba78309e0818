/*
 * Declares one check of whether the privacy prompt needs to be shown.
 */
package app.config3;

public interface PrivacyGate {
  boolean isNeedShowPrivacy();
}
