/*
 * Static bind hook for a view and API error, with empty body.
 */
package mvp.helper;

import com.ralbetec.android.mvp.ifs.IBaseView;

import error.ApiError;

public final class ViewBinder {

    public static void bind(IBaseView iView, ApiError apiError){}

}
