/*
 * Supplies a fresh ViewItem for every page view, so no holder is shared between pages.
 */
package pager;

/**
 * Makes a new page holder for a pager adapter each time a page view is built.
 */
public interface ItemFactory {
    ViewItem create();
}
