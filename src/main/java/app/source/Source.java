package app.source;

import app.source.a;

/**
 * Declares no members of its own beyond what it inherits.
 */
public interface Source<R> extends a<R> {}
