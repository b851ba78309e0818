package mvp.helper;

import com.ralbetec.android.mvp.ifs.IBaseView;

import api.ApiError;

public final class ViewBinder {

    public static void bind(IBaseView iView, ApiError apiError){}

}
