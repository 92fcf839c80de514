package app.pool;

/**
 * The pool state a Poolable object carries; FactoryPools keeps its released flag in step.
 */
public abstract class PoolState {

    public static final class DefaultPoolState extends PoolState {
        public volatile boolean released;
    }
}
