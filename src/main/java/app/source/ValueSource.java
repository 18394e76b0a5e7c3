/*
 * A Source of R that also carries a second type parameter, T.
 */
package app.source;

public interface ValueSource<T, R> extends Source<R> {}
