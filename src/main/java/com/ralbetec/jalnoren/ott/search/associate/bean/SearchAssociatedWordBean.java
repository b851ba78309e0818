/*
 * Holds one associated-word suggestion as Gson deserializes it, with each field bound to the JSON
 * key named in its SerializedName annotation, while the accessors only read and write fields.
 */
package com.ralbetec.jalnoren.ott.search.associate.bean;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.android.mvp.BaseModel;

/**
 * Because the class has no explicit constructor, numeric fields stay zero when their keys are
 * absent from the JSON.
 */
public class SearchAssociatedWordBean extends BaseModel {

    @SerializedName("wordID")
    private int wordID;
    /**
     * The plain text that SearchAssociateAdapter shows when the item is focused or is the grid's
     * selected row.
     */
    @SerializedName("word")
    private String word;
    /**
     * The adapter passes this text through HighlightUtils.highlightKeyword and then renders it
     * with Html.fromHtml for items that are neither focused nor selected.
     */
    @SerializedName("wordLabel")
    private String wordLabel;
    @SerializedName("wordPy")
    private String wordPy;
    @SerializedName("searchCount")
    private int searchCount;
    @SerializedName("vouchValue")
    private int vouchValue;
    @SerializedName("wordType")
    private int wordType;
    @SerializedName("productID")
    private int productID;
    @SerializedName("iconUrl")
    private String iconUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public int getProductID() {
        return productID;
    }

    public int getSearchCount() {
        return searchCount;
    }

    public int getVouchValue() {
        return vouchValue;
    }

    public String getWord() {
        return word;
    }

    public int getWordID() {
        return wordID;
    }

    public String getWordLabel() {
        return wordLabel;
    }

    public String getWordPy() {
        return wordPy;
    }

    public int getWordType() {
        return wordType;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public void setSearchCount(int searchCount) {
        this.searchCount = searchCount;
    }

    public void setVouchValue(int vouchValue) {
        this.vouchValue = vouchValue;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setWordID(int wordID) {
        this.wordID = wordID;
    }

    public void setWordLabel(String wordLabel) {
        this.wordLabel = wordLabel;
    }

    public void setWordPy(String wordPy) {
        this.wordPy = wordPy;
    }

    public void setWordType(int wordType) {
        this.wordType = wordType;
    }
}
