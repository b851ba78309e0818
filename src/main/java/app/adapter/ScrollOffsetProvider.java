/*
 * Supplies the current horizontal scroll distance to code that needs an offset.
 */
package app.adapter;

public interface ScrollOffsetProvider {

  /**
   * 获取水平滚动的距离
   */
  int getCurrentScrollX();

}
