/*
 * Declares callbacks for a typed config load: success with data, an error message, and loaded
 * VerData.
 */
package config.callback;

import com.ralbetec.jalnoren.config.server.VerData;

public interface ConfigLoadCallback<T> {
    void onSuccess(T data);

    void onError(String custMessage);

    void onVerDataLoaded(VerData verData);
}
