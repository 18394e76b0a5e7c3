/*
 * Empty abstract class that extends TextBase directly; TextLeaf builds on it.
 */
package app.text;

public abstract class TextNode extends TextBase {}
