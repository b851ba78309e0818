package com.ralbetec.android.engine.bean;

import java.io.Serializable;

/**
 * Page data that belongs to the user rather than to the page.
 */
public class PageData implements Serializable {

    /** The user's course progress that a page item shows. */
    public static class UserCourseInfo implements Serializable {
    }
}
