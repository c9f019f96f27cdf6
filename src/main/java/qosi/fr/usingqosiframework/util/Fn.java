package qosi.fr.usingqosiframework.util;

/**
 * Function types used by the preference helpers.
 */
public final class Fn {

    /**
     * Holds types only; no instances.
     */
    private Fn() {}

    /**
     * A callback that takes one value and returns nothing.
     */
    public interface Action1<T> {
        void apply(T t);
    }
}
