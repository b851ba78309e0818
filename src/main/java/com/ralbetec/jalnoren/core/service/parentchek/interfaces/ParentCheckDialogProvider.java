/*
 * Router provider contract that builds a ParentCheckDialog2 from the given LoadOptions.
 */
package com.ralbetec.jalnoren.core.service.parentchek.interfaces;

import com.alibaba.android.arouter.facade.template.IProvider;

import app.load.LoadOptions;
import app.parentcheck.ParentCheckDialog2;

public interface ParentCheckDialogProvider extends IProvider {
    ParentCheckDialog2 createDialog(LoadOptions builder);
}
