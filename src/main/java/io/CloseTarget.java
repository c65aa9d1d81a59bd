package io;

/** Marker type of what a {@link NoOpCloseable} is asked to close. */
public interface CloseTarget {
}
