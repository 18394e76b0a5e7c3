/*
 * Empty marker interface for the helper object that the spinner adapter holds.
 */
package app.spinner;

public interface Helper<T> {}
