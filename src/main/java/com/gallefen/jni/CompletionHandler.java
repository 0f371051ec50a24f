package com.gallefen.jni;

/**
 * Callback handed in by the engine or web bridge; the SDK completes it once with a result.
 */
public interface CompletionHandler<T> {
    /**
     * In AdSdk and PaySdk, T is Integer, holding one of their result constants.
     */
    void complete(T result);
}
