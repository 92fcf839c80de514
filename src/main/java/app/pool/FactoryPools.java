/*
 * FactoryPool.acquire takes from the wrapped pool, calls the factory on a miss, and marks Poolable
 * results as not released. release marks the object as released, runs the resetter and returns the
 * wrapped pool's answer. createPool builds a SynchronizedPool of the given size with a resetter
 * that does nothing.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

/**
 * Wraps a pool so acquire() always yields an instance. Misses fall back to the factory, and the released
 * flag of Poolable objects is kept in step.
 */
public final class FactoryPools {
    /**
     * A do-nothing resetter typed on Object; createPool passes it through a raw FactoryPool so it
     * fits any T.
     */
    public static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
        }
    };

    public interface Poolable {
        PoolState getPoolState();
    }

    public interface Resetter<T> {
        void reset(T t);
    }

    public interface Factory<T> {
        T create();
    }

    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Pools.Pool<T> pool;
        public final Resetter<T> resetter;
        public final Factory<T> factory;

        public FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = this.pool.acquire();
            if (result == null) {
                // On an empty pool a new instance is made, so acquire returns null only if the
                // factory does.
                result = this.factory.create();
                // The message is built only when verbose logging is on for this tag.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Created new ");
                    stringBuilder.append(result.getClass());
                    Log.v("FactoryPools", stringBuilder.toString());
                }
            }
            // getPoolState() must return a PoolState.DefaultPoolState, or this cast throws
            // ClassCastException; the same holds in release.
            if (result instanceof Poolable) {
                ((PoolState.DefaultPoolState) ((Poolable) result).getPoolState()).released = false;
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((PoolState.DefaultPoolState) ((Poolable) instance).getPoolState()).released = true;
            }
            this.resetter.reset(instance);
            // The released flag and reset are applied first. If the wrapped pool is already full
            // it returns false and does not keep the instance.
            return this.pool.release(instance);
        }
    }

    public static <T extends Poolable> Pools.Pool<T> createPool(int size, Factory<T> factory) {
        // The size must be positive; androidx pools reject a maximum size of zero or less.
        return new FactoryPool(new Pools.SynchronizedPool<T>(size), factory, EMPTY_RESETTER);
    }

}
