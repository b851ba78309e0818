/*
 * Wraps the associated-word list from the server; SearchMainPresenter treats a null or empty list
 * as a failed lookup.
 */
package com.ralbetec.jalnoren.ott.search.associate.bean;

import com.ralbetec.android.mvp.BaseModel;

import java.util.List;

public class SearchAssociatedWordServerBean extends BaseModel {

    private List<SearchAssociatedWordBean> wordList;

    public List<SearchAssociatedWordBean> getWordList() {
        return wordList;
    }

    public void setWordList(List<SearchAssociatedWordBean> wordList) {
        this.wordList = wordList;
    }
}
