/*
 * Registers a provider under an ARouter path that builds the parent-check dialog from LoadOptions
 * and returns it as the ParentCheckDialog2 type the interface requires.
 */
package com.ralbetec.jalnoren.base.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.jalnoren.base.parentcheck.ParentCheckDialog;
import com.ralbetec.jalnoren.core.service.parentchek.interfaces.ParentCheckDialogProvider;

import app.load.LoadOptions;
import app.parentcheck.ParentCheckDialog2;

@Route(path = "/base/provider/parentdialog")
public class ParentCheckDialogServiceImpl implements ParentCheckDialogProvider {
    /**
     * Only the most recently created dialog is kept, because each createDialog call replaces it.
     */
    private ParentCheckDialog dialog;
    @Override
    public void init(Context context) {
    }

    @Override
    public ParentCheckDialog2 createDialog(LoadOptions options) {
        dialog = ParentCheckDialog.create(options);
        return dialog;
    }
}
