/*
 * Holds a user's account and membership details as eleven string fields that are set once through
 * the all-arguments constructor and afterwards only read through getters, since the class has no
 * setters. The nested Builder collects the same eleven values through chained calls, and its build
 * call passes them to that constructor in order to create the object. Any value the Builder never
 * receives stays null, and the no-argument constructor leaves every field null.
 * IBrowserRouteInterface.getUserInfoForWeb returns this type.
 */
package com.ralbetec.android.browser.route.routetable.pojo;

import androidx.annotation.Keep;

@Keep
public class RouteResultUserInfoForWebBean {
    /**
     * Flags such as isVip and isCodeCreate and the VIP start, end and expiry times are kept as
     * plain text; nothing in this class checks or converts their format.
     */
    private String accountID;
    private String avatar;
    private String phone;
    private String nickName;
    private String sex;
    private String isVip;
    private String vipType;
    private String vipStartTime;
    private String vipEndTime;
    private String isCodeCreate;
    private String vipExpiry;

    /**
     * 构造器
     */
    public RouteResultUserInfoForWebBean() {
    }

    /**
     * 有参构造器
     */
    public RouteResultUserInfoForWebBean(String accountID, String avatar, String phone, String nickName, String sex, String isVip, String vipType, String vipStartTime, String vipEndTime, String isCodeCreate, String vipExpiry) {
        // Each argument is stored exactly as given, with no null, empty or format check, so a null
        // passed here comes back as null from the matching getter.
        this.accountID = accountID;
        this.avatar = avatar;
        this.phone = phone;
        this.nickName = nickName;
        this.sex = sex;
        this.isVip = isVip;
        this.vipType = vipType;
        this.vipStartTime = vipStartTime;
        this.vipEndTime = vipEndTime;
        this.isCodeCreate = isCodeCreate;
        this.vipExpiry = vipExpiry;
    }

    /**
     * 获取accountID的值
     */
    public String getAccountID() {
        return accountID;
    }

    /**
     * 获取avatar的值
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * 获取isCodeCreate的值
     */
    public String getIsCodeCreate() {
        return isCodeCreate;
    }

    /**
     * 获取isVip的值
     */
    public  String getIsVip() {
        // Returns the stored text unchanged; the class offers no boolean view of the VIP flag, so
        // any comparison of its value is up to the reader.
        return isVip;
    }

    /**
     * 获取nickName的值
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * 获取phone的值
     */
    public String getPhone() {
        return phone;
    }

    /**
     * 获取sex的值
     */
    public String getSex() {
        return sex;
    }

    /**
     * 获取vipEndTime的值
     */
    public String getVipEndTime() {
        return vipEndTime;
    }

    /**
     * 获取vipExpiry的值
     */
    public String getVipExpiry() {
        return vipExpiry;
    }

    /**
     * 获取vipStartTime的值
     */
    public String getVipStartTime() {
        return vipStartTime;
    }

    /**
     * 获取vipType的值
     */
    public String getVipType() {
        return vipType;
    }

    /**
     * 构造器模式Builder
     */
    public static class Builder {
        /**
         * These fields mirror the outer class one to one and start as null. A Builder can be
         * reused: each build call makes a new object from whatever values it holds at that moment,
         * and later changes to the Builder do not reach objects already built.
         */
        private String accountID;
        private String avatar;
        private String phone;
        private String nickName;
        private String sex;
        private String isVip;
        private String vipType;
        private String vipStartTime;
        private String vipEndTime;
        private String isCodeCreate;
        private String vipExpiry;

        /**
         * 创建新的RouteResultUserInfoForWebBean对象
         *
         * @return RouteResultUserInfoForWebBean
         */
        public RouteResultUserInfoForWebBean build() {
            // Argument order must match the constructor's parameter list exactly. All eleven
            // parameters are Strings, so swapping two of them, for example phone and nickName,
            // still compiles but stores each value under the other's getter.
            return new RouteResultUserInfoForWebBean(accountID, avatar, phone, nickName, sex, isVip, vipType, vipStartTime, vipEndTime, isCodeCreate, vipExpiry);
        }

        /**
         * 设置accountID
         *
         * @param accountID
         * @return Builder
         */
        public Builder accountID(String accountID) {
            // Each setter overwrites the previous value and returns this same Builder, so calls
            // can be chained in any order and a later call for the same field wins.
            this.accountID = accountID;
            return this;
        }

        /**
         * 设置avatar
         *
         * @param avatar
         * @return Builder
         */
        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        /**
         * 设置isCodeCreate
         *
         * @param isCodeCreate
         * @return Builder
         */
        public Builder isCodeCreate(String isCodeCreate) {
            this.isCodeCreate = isCodeCreate;
            return this;
        }

        /**
         * 设置isVip
         *
         * @param isVip
         * @return Builder
         */
        public Builder isVip(String isVip) {
            this.isVip = isVip;
            return this;
        }

        /**
         * 设置nickName
         *
         * @param nickName
         * @return Builder
         */
        public Builder nickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        /**
         * 设置phone
         *
         * @param phone
         * @return Builder
         */
        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        /**
         * 设置sex
         *
         * @param sex
         * @return Builder
         */
        public Builder sex(String sex) {
            this.sex = sex;
            return this;
        }

        /**
         * 设置vipEndTime
         *
         * @param vipEndTime
         * @return Builder
         */
        public Builder vipEndTime(String vipEndTime) {
            this.vipEndTime = vipEndTime;
            return this;
        }

        /**
         * 设置vipExpiry
         *
         * @param vipExpiry
         * @return Builder
         */
        public Builder vipExpiry(String vipExpiry) {
            this.vipExpiry = vipExpiry;
            return this;
        }

        /**
         * 设置vipStartTime
         *
         * @param vipStartTime
         * @return Builder
         */
        public Builder vipStartTime(String vipStartTime) {
            this.vipStartTime = vipStartTime;
            return this;
        }

        /**
         * 设置vipType
         *
         * @param vipType
         * @return Builder
         */
        public Builder vipType(String vipType) {
            this.vipType = vipType;
            return this;
        }
    }
}
