package config.callback;

import com.ralbetec.android.config.library.bean.VerData;

/**
 * T is the success payload. VerData arrives through its own method.
 */
public interface ConfigLoadCallback<T> {
    void onSuccess(T data);

    void onError(String custMessage);

    void onVerDataLoaded(VerData verData);
}
