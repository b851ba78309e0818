/*
 * Share request holding content text, an int type and a selection flag; setType and setContent
 * return this so calls can chain, while setSelected does not.
 */
package data.model;

public class ShareParams{
    private String content;
    private int type;

    private boolean selected = false;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public ShareParams setType(int type) {
        this.type = type;
        return this;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

    public ShareParams setContent(String content) {
        this.content = content;
        return this;
    }
}
