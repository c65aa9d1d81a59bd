/*
 * Supplies a single shared Closeable whose close has no effect; of returns that same instance
 * whatever arguments it is given.
 */
package io;

import java.io.Closeable;

/**
 * 什么都不做的 {@link Closeable}，始终返回同一个实例。
 */
public final class NoOpCloseable implements Closeable {
  private static final NoOpCloseable INSTANCE = new NoOpCloseable(false, null);

  /**
   * 此方法什么都不会做。
   */
  @Override
  public final void close() {

  }

  public static NoOpCloseable of(boolean wrappingAvailable, CloseTarget target) {
    return INSTANCE;
  }

  private NoOpCloseable(boolean wrappingAvailable, CloseSource source){
  }
}
