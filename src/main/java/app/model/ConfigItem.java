/*
 * Plain mutable holder that pairs a title string with an integer count, read and written through
 * getters and setters without any validation.
 */
package app.model;

/**
 * 配置项
 */
public class ConfigItem {

    private String Title;
    private int Count;



    public int getCount() {
        return Count;
    }

    public String getTitle() {
        return Title;
    }

    public void setCount(int count) {
        this.Count = count;
    }

    public void setTitle(String title) {
        this.Title = title;
    }
}
