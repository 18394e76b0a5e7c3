/*
 * Generic source type over a result type R that adds nothing to SourceBase.
 */
package app.source;

public interface Source<R> extends SourceBase<R> {}
