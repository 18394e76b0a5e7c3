/*
 * Empty Helper implementation; the spinner adapter casts its helper to this type.
 */
package app.spinner;

public class DefaultHelper<T> implements Helper<T> {}
