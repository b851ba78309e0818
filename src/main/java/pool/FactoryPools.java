/*
 * Wraps androidx pools so that acquire creates an object when the pool is empty and release resets
 * an object before handing it back. createPool uses a synchronized pool with a no-op reset. The
 * wrapper marks any Poolable item as not released on acquire and as released on release. List
 * pools clear each list on release.
 */
package pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {

  /**
   * One shared instance serves every type; the unchecked cast in getNoOpResetter holds because
   * reset ignores its argument.
   */
  private static final Resetter<Object> NOOP_RESETTER =
      new Resetter<Object>() {
        @Override
        public void reset(Object object) {
          // DO NOTHING.
        }
      };

  private static <T extends Poolable> Pools.Pool<T> createWithDefaultResetter(Pools.Pool<T> pool,
      Creator<T> creator) {
    return wrapPool(pool, creator, FactoryPools.<T>getNoOpResetter());
  }

  private static <T> Pools.Pool<T> wrapPool(Pools.Pool<T> pool, Creator<T> creator, Resetter<T> resetter) {
    return new ReleasingPool<>(pool, creator, resetter);
  }

  private static <T> Resetter<T> getNoOpResetter() {
    //noinspection unchecked
    return (Resetter<T>) NOOP_RESETTER;
  }

  public static <T extends Poolable> Pools.Pool<T> createPool(int size, @NonNull Creator<T> creator) {
    return createWithDefaultResetter(new Pools.SynchronizedPool<T>(size), creator);
  }

  public static <T> Pools.Pool<List<T>> createDefaultListPool() {
    // Default capacity of 20 lists.
    return createListPool(20);
  }

  public static <T> Pools.Pool<List<T>> createListPool(int size) {
    return wrapPool(
        new Pools.SynchronizedPool<List<T>>(size),
        new Creator<List<T>>() {

          @Override
          public List<T> create() {
            return new ArrayList<>();
          }
        },
        new Resetter<List<T>>() {

          @Override
          public void reset(List<T> object) {
            object.clear();
          }
        });
  }

  public interface Poolable {
    @NonNull
    Releaser getReleaser();
  }

  public interface Resetter<T> {
    void reset(@NonNull T object);
  }

  public interface Creator<T> {
    T create();
  }

  private static final class ReleasingPool<T> implements Pools.Pool<T> {
    private final Pools.Pool<T> pool;
    private final Creator<T> creator;
    private final Resetter<T> resetter;

    ReleasingPool(@NonNull Pools.Pool<T> pool, @NonNull Creator<T> creator,
        @NonNull Resetter<T> resetter) {
      this.pool = pool;
      this.creator = creator;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      // An empty pool falls back to creator, so acquire returns null only if creator does.
      T result = pool.acquire();
      if (result == null) {
        result = creator.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      if (result instanceof FactoryPools.Poolable) {
        ((FactoryPools.Poolable) result).getReleaser().setReleased(false /*isReleased*/);
      }
      return result;
    }

    @Override
    public boolean release(@NonNull T instance) {
      if (instance instanceof FactoryPools.Poolable) {
        ((FactoryPools.Poolable) instance).getReleaser().setReleased(true /*isReleased*/);
      }
      // Reset runs before pool.release. When the androidx pool is full it returns false and keeps
      // nothing, so the extra instance is simply dropped.
      resetter.reset(instance);
      return pool.release(instance);
    }
  }
}
