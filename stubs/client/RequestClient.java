/*
 * Runs every strategy through withCache, which builds two sources. The cache source emits a saved
 * entry, if one exists, marked as coming from the cache. The remote source wraps each reply and
 * saves it when isCacheable accepts it. The strategy then chooses between them, chains them or
 * falls back from one to the other, and the transformers unwrap the resulting CacheResult back to
 * the data. NO_CACHE and DEFAULT never save. The timeout applies only when it is greater than
 * zero. CacheCore's load, save and remove are synchronized on the instance. load deletes an entry
 * that is expired, according to the interceptor, or that cannot be read.
 */
package client;

import android.content.Context;

import cache.CacheResult;
import cache.CacheStrategy;
import core.BaseInterceptor;
import exception.EmptyDataException;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralbetec.jalnoren.network.ResponseWrapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the request-cache library's client (the library is not served): a disk cache of
 * JSON entries per key under cache/requestCache/&lt;version&gt;, and the cache strategies as Rx
 * transformers over a request's Observable.
 */
public class RequestClient {
    private static final String DATA_NOT_CHANGE = "__RemoteDataNotChange__";
    private static final String FROM_CACHE = "__Cache__";

    private final CacheCore cacheCore;
    private final long timeout;

    private RequestClient(RequestClientBuilder builder) {
        cacheCore = new CacheCore(new File(builder.context.getCacheDir(), "requestCache/" + builder.cacheVersion),
                builder.interceptor == null ? new BaseInterceptor() : builder.interceptor);
        timeout = builder.timeout;
    }

    public CacheCore getCacheCore() {
        return cacheCore;
    }

    public <T> ObservableTransformer<T, T> cacheTransformer(final CacheStrategy strategy, final String key,
                                                            final long cacheTime, final Type type) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return RequestClient.this.<T>withCache(strategy, key, cacheTime, type, upstream)
                        .map(new Function<CacheResult<T>, T>() {
                            @Override
                            public T apply(CacheResult<T> result) {
                                return result.data;
                            }
                        });
            }
        };
    }

    public <T> ObservableTransformer<T, T> cacheTransformerWithMapper(final CacheStrategy strategy, final String key,
                                                                      final long cacheTime, final Type type,
                                                                      final Function<? super CacheResult<T>, T> mapper) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return RequestClient.this.<T>withCache(strategy, key, cacheTime, type, upstream).map(mapper);
            }
        };
    }

    /**
     * Emits true once the entry under oldKey is moved to newKey, false when there is none.
     */
    public ObservableOnSubscribe<Boolean> moveCacheSource(final Type type, final String oldKey, final long cacheTime,
                                                          final String newKey) {
        return new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                Object data = cacheCore.load(type, oldKey, cacheTime);
                boolean moved = data != null && cacheCore.save(newKey, data);
                if (moved) {
                    cacheCore.remove(oldKey);
                }
                emitter.onNext(moved);
                emitter.onComplete();
            }
        };
    }

    private <T> Observable<CacheResult<T>> withCache(CacheStrategy strategy, final String key, final long cacheTime,
                                                     final Type type, Observable<T> upstream) {
        Observable<T> remote = timeout > 0 ? upstream.timeout(timeout, TimeUnit.MILLISECONDS) : upstream;
        final Observable<CacheResult<T>> cache = Observable.create(new ObservableOnSubscribe<CacheResult<T>>() {
            @Override
            public void subscribe(ObservableEmitter<CacheResult<T>> emitter) {
                T data = cacheCore.load(type, key, cacheTime);
                if (data != null) {
                    emitter.onNext(new CacheResult<>(true, markFromCache(data, key)));
                }
                emitter.onComplete();
            }
        });
        final Observable<CacheResult<T>> remoteSaved = remote.map(new Function<T, CacheResult<T>>() {
            @Override
            public CacheResult<T> apply(T data) {
                return new CacheResult<>(false, data);
            }
        }).doOnNext(new Consumer<CacheResult<T>>() {
            @Override
            public void accept(CacheResult<T> result) {
                if (isCacheable(result.data)) {
                    cacheCore.save(key, result.data);
                }
            }
        });
        switch (strategy) {
            case ONLYREMOTE:
                return remoteSaved;
            case ONLYCACHE:
                return cache.switchIfEmpty(Observable.<CacheResult<T>>error(new EmptyDataException("no cache for " + key)));
            case FIRSTCACHE:
                return cache.switchIfEmpty(remoteSaved);
            case FIRSTREMOTE:
            case FIRSTREMOTEWITHCACHECHECK:
                return remoteSaved.onErrorResumeNext(new Function<Throwable, ObservableSource<CacheResult<T>>>() {
                    @Override
                    public ObservableSource<CacheResult<T>> apply(Throwable error) {
                        return cache.switchIfEmpty(Observable.<CacheResult<T>>error(error));
                    }
                });
            case CACHEANDREMOTE:
                return Observable.concatDelayError(java.util.Arrays.asList(cache, remoteSaved));
            case CACHEANDREMOTEDISTINCT:
                return Observable.concatDelayError(java.util.Arrays.asList(cache, remoteSaved))
                        .distinctUntilChanged(new Function<CacheResult<T>, String>() {
                            @Override
                            public String apply(CacheResult<T> result) {
                                return cacheCore.gson.toJson(result.data);
                            }
                        });
            case SPECIALCACHE:
                // The server answers DATA_NOT_CHANGE when the Client_Cache_Sign still matches:
                // the saved copy is handed on instead.
                return remoteSaved.concatMap(new Function<CacheResult<T>, ObservableSource<CacheResult<T>>>() {
                    @Override
                    public ObservableSource<CacheResult<T>> apply(CacheResult<T> result) {
                        if (result.data instanceof ResponseWrapper
                                && DATA_NOT_CHANGE.equals(((ResponseWrapper<?>) result.data).getMessage())) {
                            return cache.defaultIfEmpty(result);
                        }
                        return Observable.just(result);
                    }
                });
            case NO_CACHE:
            case DEFAULT:
            default:
                return remote.map(new Function<T, CacheResult<T>>() {
                    @Override
                    public CacheResult<T> apply(T data) {
                        return new CacheResult<>(false, data);
                    }
                });
        }
    }

    /**
     * A response envelope is kept only when it succeeded from the server with data.
     */
    private static boolean isCacheable(Object data) {
        if (data instanceof ResponseWrapper) {
            ResponseWrapper<?> wrapper = (ResponseWrapper<?>) data;
            return "0".equals(wrapper.getMessage()) && wrapper.getData() != null;
        }
        return data != null;
    }

    private static <T> T markFromCache(T data, String key) {
        if (data instanceof ResponseWrapper) {
            ResponseWrapper<?> wrapper = (ResponseWrapper<?>) data;
            wrapper.setMessage(FROM_CACHE);
            wrapper.setCode(key);
            wrapper.setSuccess(true);
        }
        return data;
    }

    /**
     * One file per key (its MD5), holding the save time and the data as JSON.
     */
    public static class CacheCore {
        private final File dir;
        private final BaseInterceptor interceptor;
        final Gson gson = new Gson();

        CacheCore(File dir, BaseInterceptor interceptor) {
            this.dir = dir;
            this.interceptor = interceptor;
        }

        public synchronized <T> T load(Type type, String key, long cacheTime) {
            File file = fileOf(key);
            if (file == null || !file.isFile()) {
                return null;
            }
            try (Reader reader = new InputStreamReader(new FileInputStream(file), Charset.forName("UTF-8"))) {
                JsonObject entry = gson.fromJson(reader, JsonObject.class);
                if (entry == null || interceptor.isExpired(entry.get("savedAt").getAsLong(), cacheTime)) {
                    file.delete();
                    return null;
                }
                return gson.fromJson(entry.get("data"), type);
            } catch (Exception e) {
                file.delete();
                return null;
            }
        }

        public synchronized boolean save(String key, Object data) {
            File file = fileOf(key);
            if (file == null || data == null || !(dir.isDirectory() || dir.mkdirs())) {
                return false;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("savedAt", System.currentTimeMillis());
            JsonElement json = gson.toJsonTree(data);
            entry.add("data", json);
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charset.forName("UTF-8"))) {
                gson.toJson(entry, writer);
                return true;
            } catch (Exception e) {
                file.delete();
                return false;
            }
        }

        public synchronized boolean remove(String key) {
            File file = fileOf(key);
            return file != null && file.delete();
        }

        private File fileOf(String key) {
            if (key == null || key.isEmpty()) {
                return null;
            }
            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(Charset.forName("UTF-8")));
                return new File(dir, String.format("%032x", new BigInteger(1, md5)));
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static class RequestClientBuilder {
        private Context context;
        private BaseInterceptor interceptor;
        private int cacheVersion = 1;
        private long timeout;

        public RequestClientBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public RequestClientBuilder setInterceptor(BaseInterceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public RequestClientBuilder setCacheVersion(int cacheVersion) {
            this.cacheVersion = cacheVersion;
            return this;
        }

        public RequestClientBuilder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public RequestClient build() {
            return new RequestClient(this);
        }
    }
}
