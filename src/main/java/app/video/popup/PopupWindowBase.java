package app.video.popup;

import com.ralbetec.jalnoren.android.videoplay.interfaces.IPopupWindow;

/**
 * 弹窗基础类
 */

public abstract class PopupWindowBase implements IPopupWindow.PopupCallback {
}
