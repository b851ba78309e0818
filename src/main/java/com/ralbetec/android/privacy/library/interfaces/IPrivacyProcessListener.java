/*
 * In the combined dialog, onClickProtocol receives the protocol path right after the page was
 * asked to open, and the dialog stays up.
 */
package com.ralbetec.android.privacy.library.interfaces;

/**
 * The user's choices in the privacy dialog.
 */
public interface IPrivacyProcessListener {
    void onClickOk();

    void onClickCancel();

    void onClickProtocol(String protocolPath);
}
