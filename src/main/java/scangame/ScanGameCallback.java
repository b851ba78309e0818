package scangame;

/**
 * Handed to the scan-game provider with a scan; its results come back through the developer
 * screen's onActivityResult, so the callers declare no callback of their own.
 */
public interface ScanGameCallback {
}
