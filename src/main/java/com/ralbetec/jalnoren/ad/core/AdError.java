/*
 * Carries one ad failure through callbacks and logs. The constructors fill the SDK code and
 * description, and optionally the platform's pair. copy lets a kept instance take on a newer
 * failure, and printStackTrace flattens it all into one line. Every field has a setter or is
 * reached through copy, so a holder sharing an instance sees later changes.
 */
package com.ralbetec.jalnoren.ad.core;

import androidx.annotation.Keep;

/**
 * An ad failure: the SDK's own code and description, plus the code and message the ad platform
 * (network) reported, when there is one.
 */
@Keep
public class AdError {
    private String code;
    private String desc;
    private String platformCode;
    private String platformMSG;
    /**
     * Marks a failure that happened while rendering rather than while loading. The constructors
     * leave it false, so only setRenderError or copy sets it.
     */
    private boolean renderError;

    public AdError() {
    }

    public AdError(String code, String desc) {
        // Empty platform strings make printStackTrace leave out the bracketed platform part.
        this(code, desc, "", "");
    }

    public AdError(String code, String desc, String platformCode, String platformMSG) {
        this.code = code;
        this.desc = desc;
        this.platformCode = platformCode;
        this.platformMSG = platformMSG;
    }

    /**
     * Takes over every field of another error, so a kept instance reports the latest failure.
     */
    public void copy(AdError other) {
        // A null source leaves every field as it was.
        if (other == null) {
            return;
        }
        code = other.code;
        desc = other.desc;
        platformCode = other.platformCode;
        platformMSG = other.platformMSG;
        renderError = other.renderError;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getPlatformMSG() {
        return platformMSG;
    }

    public boolean isRenderError() {
        return renderError;
    }

    public void setRenderError(boolean renderError) {
        this.renderError = renderError;
    }

    /**
     * The one-line form used in logs and statistics: the SDK code and description, then the
     * platform's code and message when the platform gave any.
     */
    public String printStackTrace() {
        StringBuilder sb = new StringBuilder();
        sb.append(code).append(':').append(desc);
        // The bracket is added when either platform field is non-empty. For example, code "3",
        // desc "load fail", platformCode "P1" and platformMSG "no fill" give "3:load fail [P1:no
        // fill]". Two empty platform strings give just "3:load fail".
        if ((platformCode != null && !platformCode.isEmpty()) || (platformMSG != null && !platformMSG.isEmpty())) {
            sb.append(" [").append(platformCode).append(':').append(platformMSG).append(']');
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "AdError{code='" + code + "', desc='" + desc + "', platformCode='" + platformCode
                + "', platformMSG='" + platformMSG + "', renderError=" + renderError + '}';
    }
}
