package player.okhttp;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.Assertions;

import android.annotation.SuppressLint;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log2.Logger;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import app.media.source.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.NetworkUtils;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * An {@link HttpDataSource} that uses {@code OkHttp} to make HTTP requests.
 */
public class OkHttpDataSource implements HttpDataSource {

  static {
    // Registers this module name with ExoPlayerLibraryInfo once, when the class loads.
    ExoPlayerLibraryInfo.registerModule("goog.exo.okhttp");
  }

  /**
   * One 4096-byte skip buffer shared by all instances. getAndSet(null) gives it to one caller at a
   * time; a concurrent skip allocates its own.
   */
  private static final AtomicReference<byte[]> recycledBuffer = new AtomicReference<>();

  @NonNull
  private final Call.Factory callFactory;
  @Nullable
  private final String userAgent;
  @Nullable
  private final TransferListener transferListener;
  @Nullable private final CacheControl cacheControl;
  @Nullable private final RequestProperties defaultRequestProperties;
  /**
   * Per-instance headers; they are applied after defaultRequestProperties, so header() lets them
   * replace same-named defaults.
   */
  @NonNull private final RequestProperties requestProperties;

  @Nullable private DataSpec dataSpec;
  @Nullable private Response response;
  @Nullable private InputStream inputStream;
  private boolean opened;

  private long bytesToSkip;
  private long bytesToRead;

  private long bytesSkipped;
  private long bytesRead;

  /**
   * Non-null only while a file, asset or decrypting source serves the current open. read, close,
   * getUri and getResponseHeaders then go to it instead of HTTP.
   */
  private DataSource currentSource;
  private DataSource fileDataSource;
  private DataSource contentDataSource;

  private DataSource localDataSource;


  /**
   * @param callFactory A {@link Call.Factory} (typically an {@link
   *     okhttp3.OkHttpClient}) for use by the sources created by the factory.
   * @param userAgent The user agent that will be used, or {@code null} to use the default user
   *     agent of the underlying {@link okhttp3.OkHttpClient}.
   * @param transferListener An optional listener.
   * @param cacheControl An optional {@link okhttp3.CacheControl} for setting the Cache-Control
   *     header.
   */
  public OkHttpDataSource(@NonNull Call.Factory callFactory, @Nullable String userAgent, @Nullable TransferListener transferListener,
      @Nullable CacheControl cacheControl, @Nullable RequestProperties defaultRequestProperties) {
    this.callFactory = Assertions.checkNotNull(callFactory);
    this.userAgent = userAgent;
    this.transferListener = transferListener;
    this.cacheControl = cacheControl;
    this.defaultRequestProperties = defaultRequestProperties;
    this.requestProperties = new RequestProperties();
  }

  /**
   * The argument is ignored; only the listener given to the constructor gets events.
   */
  @Override
  public void addTransferListener(TransferListener transferListener) {
  }

  @Override
  public Map<String, List<String>> getResponseHeaders() {
    // Local sources have no HTTP headers, so an empty map is returned rather than null.
    if (isUsingLocalSource()) {
      return new HashMap<>();
    }
    return response == null ? null : response.headers().toMultimap();
  }

  @Override
  public Uri getUri() {
    // The local source's URI, otherwise the URL of the request that produced the response; null
    // before open.
    return isUsingLocalSource() ? currentSource !=null ? currentSource.getUri():null : response == null ? null : Uri.parse(response.request().url().toString());
  }

  @Override
  public void setRequestProperty(String name, String value) {
    requestProperties.set(name, value);
  }

  @Override
  public void clearRequestProperty(String name) {
    requestProperties.remove(name);
  }

  @Override
  public void clearAllRequestProperties() {
    requestProperties.clear();
  }

  @Override
  public int getResponseCode() {
    return response == null ? -1 : response.code();
  }

  private boolean isUsingLocalSource() {
    return currentSource != null;
  }
  @Override
  public void close() throws HttpDataSource.HttpDataSourceException {
    // The finally clears currentSource even when its close throws, so the next open starts without
    // it.
    if (currentSource != null) {
      try {
        currentSource.close();
      } catch (IOException e) {
        throw  new HttpDataSource.HttpDataSourceException(e, dataSpec, 3);
      }finally {
        currentSource = null;
      }
    }
    // Only the HTTP path sets opened, so transfer end is reported once and only for network reads.
    if (opened) {
      opened = false;
      if (transferListener != null) {
        transferListener.onTransferEnd(this, dataSpec, true);
      }
      closeResponse();
    }
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
    if (isUsingLocalSource()) {
      try {
        return currentSource.read(buffer,offset,readLength);
      } catch (IOException e) {
        throw  new HttpDataSource.HttpDataSourceException(e, dataSpec, 2);
      }
    }
    try {
      // Any pending skip is finished before each read, so the first read after a full 200 response
      // drops the bytes before the requested position.
      skipInternal();
      return readInternal(buffer, offset, readLength);
    } catch (IOException e) {
      throw  new HttpDataSource.HttpDataSourceException(e, dataSpec, 2);
    }
  }

  @SuppressLint("MissingPermission")
  @Override
  public long open(DataSpec dataSpec) throws HttpDataSourceException {
    String scheme = dataSpec.uri.getScheme();
    try {
      // Local file URIs: paths under /android_asset/ go to the content source, all others to the
      // file source.
      if (Util.isLocalFileUri(dataSpec.uri)) {
        if (dataSpec.uri.getPath().startsWith("/android_asset/")) {
          currentSource = getContentDataSource();
        } else {
          currentSource = getFileDataSource();
        }
        return currentSource.open(dataSpec);
      } else if ("asset".equals(scheme)) {
        currentSource = getContentDataSource();
        return currentSource.open(dataSpec);
      }else {
        //断网时，url 的最后一段可能是编码后的本地文件地址
        if(!NetworkUtils.isConnected(ModuleManager.getAppContext())){
          String[] paths = dataSpec.uri.toString().split("/");
          String encryptedFile = paths[paths.length-1];

          String fileEncryptPath = URLDecoder.decode(encryptedFile,"utf-8");
          if (fileEncryptPath.startsWith("file://")) {
            File file = new File(fileEncryptPath.replaceFirst("file://",""));
            // The local source is used only when readKey returns non-null; otherwise the request
            // still goes over the network.
            if (LocalFileDataSource.readKey(file) !=null) {
              Logger.logWarning("==OkHttpDataSource==断网情况下，播放本地地址，直接解密===");
              currentSource = getLocalDataSource();
              return currentSource.open(dataSpec);
            }
          }
        }
      }
    } catch (Exception ignore) {
      // A failed open of a local file URI is reported; any other failure in the local branches is
      // printed and the request falls back to HTTP.
      ignore.printStackTrace();
      if (Util.isLocalFileUri(dataSpec.uri)) {
        currentSource = null;
        throw new HttpDataSource.HttpDataSourceException("Unable to open " + dataSpec.uri,
                new IOException(ignore), dataSpec, 1);
      }
    }
    // Cleared so a source set by a failed local attempt is not used for reads.
    currentSource = null;
    this.dataSpec = dataSpec;

    bytesRead = 0;
    bytesSkipped = 0;
    // Counters are reset before the call; bytesToSkip and bytesToRead are set only after a
    // successful response.
    Request request = buildRequest(dataSpec);
    try {
      response = callFactory.newCall(request).execute();
      inputStream = response.body().byteStream();
    } catch (IOException e) {
      throw new HttpDataSource.HttpDataSourceException("Unable to connect to " + dataSpec.uri.toString(), e,
              dataSpec, 1);
    }

    int responseCode = response.code();
    // Check for a valid response code.
    if (!response.isSuccessful()) {
      // The exception carries the request headers, not the response headers.
      Map<String, List<String>> headers = request.headers().toMultimap();
      closeResponse();
      // 416 is the HTTP range-not-satisfiable status; code 2008 is attached as the cause.
      InvalidResponseCodeException exception = new InvalidResponseCodeException(responseCode, null,
              responseCode == 416 ? new DataSourceException(2008) : null, headers, dataSpec, Util.EMPTY_BYTE_ARRAY);
      throw exception;
    }

    MediaType mediaType = response.body().contentType();
    String contentType = mediaType != null ? mediaType.toString() : "";
    // A full 200 response to a request with a position starts at 0, so the position is skipped.
    if (responseCode == 200 && dataSpec.position != 0) {
      bytesToSkip = dataSpec.position;
    } else {
      bytesToSkip = 0;
    }

    long contentLength;
    // Example: length -1, position 200, a 200 response and a Content-Length of 1000 gives
    // bytesToRead = 800. A 206 response skips nothing, so its Content-Length is used as is.
    if (dataSpec.length != -1) {
      bytesToRead = dataSpec.length;
    } else {
      contentLength = response.body().contentLength();
      bytesToRead = contentLength != -1 ? (contentLength - bytesToSkip) : -1;
    }

    // Set only after success, so closing after a failed open reports no transfer end.
    opened = true;
    if (transferListener != null) {
      transferListener.onTransferStart(this, dataSpec, true);
    }

    return bytesToRead;
  }

  /**
   * Expects a non-null response; clearing inputStream keeps later reads off the closed body.
   */
  private void closeResponse() {
    response.body().close();
    response = null;
    inputStream = null;
  }

  /**
   * Sources are created on first use and reused across later opens of this instance.
   */
  private DataSource getContentDataSource() {
    if (contentDataSource == null) {
      contentDataSource = new ContentDataSource(ModuleManager.getAppContext());
    }
    return contentDataSource;
  }
  private DataSource getFileDataSource() {
    if (fileDataSource == null) {
      fileDataSource = new FileDataSource();
    }
    return fileDataSource;
  }
  private DataSource getLocalDataSource() {
    if (localDataSource == null) {
      localDataSource = new LocalFileDataSource();
    }
    return localDataSource;
  }
  private Request buildRequest(DataSpec dataSpec) {
    long position = dataSpec.position;
    long length = dataSpec.length;
    boolean allowGzip = dataSpec.isFlagSet(1);

    HttpUrl url = HttpUrl.parse(dataSpec.uri.toString());
    Request.Builder builder = new Request.Builder().url(url);
    if (cacheControl != null) {
      builder.cacheControl(cacheControl);
    }

    if (defaultRequestProperties != null) {
      // Defaults are applied first, then per-instance properties; header() replaces, so
      // per-instance values win.
      for (Map.Entry<String, String> entry : defaultRequestProperties.getSnapshot().entrySet()) {
        builder.header(entry.getKey(), entry.getValue());
      }
    }

    for (Map.Entry<String, String> entry : requestProperties.getSnapshot().entrySet()) {
      builder.header(entry.getKey(), entry.getValue());
    }

    // Range is omitted only for the whole resource. Position 100 with length 50 gives
    // "bytes=100-149"; position 100 with length -1 gives "bytes=100-".
    if (!(position == 0 && length == -1)) {
      String rangeRequest = "bytes=" + position + "-";
      if (length != -1) {
        rangeRequest += (position + length - 1);
      }
      builder.addHeader("Range", rangeRequest);
    }
    // addHeader appends, so a User-Agent from the request properties stays next to this one
    // instead of being replaced.
    if (userAgent != null) {
      builder.addHeader("User-Agent", userAgent);
    }

    // Without flag 1, identity encoding is requested so lengths and ranges count the bytes
    // actually received.
    if (!allowGzip) {
      builder.addHeader("Accept-Encoding", "identity");
    }

    byte[] postBody = dataSpec.httpBody;
    // A non-null httpBody makes this a POST with no content type.
    if (postBody != null) {
      builder.post(RequestBody.create(null, postBody));
    }

    return builder.build();
  }
  /**
   * Attempts to read up to {@code length} bytes from {@code inputStream} and stores them into
   * {@code buffer} starting at {@code offset}.
   * <p>
   * This method blocks until at least one byte of data can be read, the end of the opened range is
   * detected, or an exception is thrown.
   *
   * @param buffer The buffer into which the read data should be stored.
   * @param offset The start offset into {@code buffer} at which data should be written.
   * @param readLength The maximum number of bytes to read.
   * @return The number of bytes read, or -1 if the end of the opened range is reached.
   * @throws IOException If an error occurs reading from the input stream.
   */
  private int readInternal(byte[] buffer, int offset, int readLength) throws IOException {
    // A zero-length read returns 0 without touching the stream.
    if (readLength == 0) {
      return 0;
    }
    // Example: bytesToRead 800, bytesRead 790 and readLength 4096 reads at most 10 bytes.
    if (bytesToRead != -1) {
      long bytesRemaining = bytesToRead - bytesRead;
      if (bytesRemaining == 0) {
        return -1;
      }
      readLength = (int) Math.min(readLength, bytesRemaining);
    }

    int read = inputStream.read(buffer, offset, readLength);
    // An early end of stream is an EOFException when the length is known; with an unknown length
    // it is the normal end (-1).
    if (read == -1) {
      if (bytesToRead != -1) {
        // End of stream reached having not read sufficient data.
        throw new EOFException();
      }
      return -1;
    }

    bytesRead += read;
    if (transferListener != null) {
      transferListener.onBytesTransferred(this, dataSpec, true, read);
    }
    return read;
  }

  /**
   * Skips any bytes that need to be skipped before reading from the input stream.
   *
   * @throws IOException If an error occurs reading from the input stream.
   */
  private void skipInternal() throws IOException {
    if (bytesSkipped == bytesToSkip) {
      return;
    }

    // Acquire the shared skip buffer.
    byte[] skipBuffer = recycledBuffer.getAndSet(null);
    if (skipBuffer == null) {
      skipBuffer = new byte[4096];
    }

    while (bytesSkipped != bytesToSkip) {
      // At most 4096 bytes per pass, so skipping 10000 bytes takes at least three reads.
      int readLength = (int) Math.min(bytesToSkip - bytesSkipped, skipBuffer.length);
      int read = inputStream.read(skipBuffer, 0, readLength);
      // The interrupt is checked between reads so a long skip can be cancelled.
      if (Thread.interrupted()) {
        throw new InterruptedIOException();
      }
      if (read == -1) {
        throw new EOFException();
      }
      bytesSkipped += read;
      if (transferListener != null) {
        transferListener.onBytesTransferred(this, dataSpec, true, read);
      }
    }

    // Release the shared skip buffer.
    recycledBuffer.set(skipBuffer);
  }

}
