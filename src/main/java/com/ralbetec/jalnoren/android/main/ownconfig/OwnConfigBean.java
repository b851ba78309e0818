/*
 * Holds three integer configuration flags, each reached only through its own getter and setter,
 * with the field names kept in their capitalized form.
 */
package com.ralbetec.jalnoren.android.main.ownconfig;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class OwnConfigBean extends BaseBean {

    private int IsShowNew4BabyStudy;
    private int IsShowBabyStudy;

    // 是否播放器检测HTTPS证书真伪
    private int IsPlayerCheckHttpsCertificate;

    public int getIsShowNew4BabyStudy() {
        return IsShowNew4BabyStudy;
    }

    public void setIsShowNew4BabyStudy(int IsShowNew4BabyStudy) {
        this.IsShowNew4BabyStudy = IsShowNew4BabyStudy;
    }

    public int getIsShowBabyStudy() {
        return IsShowBabyStudy;
    }

    public void setIsShowBabyStudy(int IsShowBabyStudy) {
        this.IsShowBabyStudy = IsShowBabyStudy;
    }

    public int getIsPlayerCheckHttpsCertificate() {
        return IsPlayerCheckHttpsCertificate;
    }

    /**
     * The parameter name differs from the field only in case, so the assignment targets the field
     * without needing this.
     */
    public void setIsPlayerCheckHttpsCertificate(int isPlayerCheckHttpsCertificate) {
        IsPlayerCheckHttpsCertificate = isPlayerCheckHttpsCertificate;
    }
}
