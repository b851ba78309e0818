package web.bridge;

/**
 * The settings side of a web bridge that the browser's panels change on the page.
 */
public interface BaseWebBridge {
    /** Sets the page's text zoom in percent (browser.menu.FontSize values). */
    void setFontSize(int fontSize);
}
