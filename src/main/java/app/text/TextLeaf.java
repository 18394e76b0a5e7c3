/*
 * Empty abstract class that sits between TextNode and TextUnit in the hierarchy.
 */
package app.text;

public abstract class TextLeaf extends TextNode {}
