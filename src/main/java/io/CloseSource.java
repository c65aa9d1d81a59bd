package io;

/** Marker type of what a {@link NoOpCloseable} was made from. */
public interface CloseSource {
}
