/*
 * Holds the OkHttp call factory, user agent, transfer listener and optional cache control. Each
 * createDataSourceInternal call builds a new OkHttpDataSource from them plus the base factory's
 * default request properties. The sources share the call factory and listener, but each keeps its
 * own request properties.
 */
package player.okhttp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import okhttp3.CacheControl;
import okhttp3.Call;

/** A factory that produces {@link OkHttpDataSource} instances. */
public final class OkHttpDataSourceFactory extends HttpDataSource.BaseFactory{

  @NonNull
  private final Call.Factory callFactory;
  @Nullable
  private final String userAgent;
  @Nullable
  private final TransferListener transferListener;
  @Nullable private final CacheControl cacheControl;
  /**
   * Passes a null cache control, so the sources built here send no Cache-Control setting.
   */
  public OkHttpDataSourceFactory(@NonNull Call.Factory callFactory, @Nullable String userAgent, @Nullable TransferListener transferListener) {
    this(callFactory, userAgent, transferListener,null);
  }
  public OkHttpDataSourceFactory(@NonNull Call.Factory callFactory, @Nullable String userAgent, @Nullable TransferListener transferListener, @Nullable CacheControl cacheControl) {
    // The call factory is not checked here; a null one fails in OkHttpDataSource's constructor
    // when a source is created.
    this.callFactory = callFactory;
    this.userAgent = userAgent;
    this.transferListener = transferListener;
    this.cacheControl = cacheControl;
  }
  @Override
  protected OkHttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
    return new OkHttpDataSource(
            callFactory, userAgent, transferListener, cacheControl, defaultRequestProperties);
  }
}
