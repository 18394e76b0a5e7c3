package app.source;

/**
 * Root of the Source and ValueSource chain; declares no members.
 */
public interface SourceBase<R> {}
