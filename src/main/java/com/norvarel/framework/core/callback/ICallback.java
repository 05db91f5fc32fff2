package com.norvarel.framework.core.callback;

/**
 * Hands one result back to the caller.
 */
public interface ICallback<T> {
    void action(T result);
}
