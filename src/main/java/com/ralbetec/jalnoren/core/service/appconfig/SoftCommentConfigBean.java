/*
 * Serializable holder for a comment title and content, a CommentTimes count, an IndexList string
 * and two lists: SceneList of integers and ButtonList of ButtonBean.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import java.io.Serializable;
import java.util.List;

public class SoftCommentConfigBean implements Serializable {
    /**
     * IndexList is a single String, not a List, and it is not parsed here.
     */
    private String IndexList;
    private String CommentTitle;
    private int CommentTimes;
    private String CommentContent;
    /**
     * Both lists are stored and returned by reference. Serialization works only if each list, and
     * every ButtonBean inside it, is serializable at run time.
     */
    private List<Integer> SceneList;
    private List<ButtonBean> ButtonList;

    public String getIndexList() {
        return IndexList;
    }

    public void setIndexList(String IndexList) {
        this.IndexList = IndexList;
    }

    public String getCommentTitle() {
        return CommentTitle;
    }

    public void setCommentTitle(String CommentTitle) {
        this.CommentTitle = CommentTitle;
    }

    public int getCommentTimes() {
        return CommentTimes;
    }

    public void setCommentTimes(int CommentTimes) {
        this.CommentTimes = CommentTimes;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String CommentContent) {
        this.CommentContent = CommentContent;
    }

    public List<Integer> getSceneList() {
        return SceneList;
    }

    public void setSceneList(List<Integer> SceneList) {
        this.SceneList = SceneList;
    }

    public List<ButtonBean> getButtonList() {
        return ButtonList;
    }

    public void setButtonList(List<ButtonBean> ButtonList) {
        this.ButtonList = ButtonList;
    }
}
