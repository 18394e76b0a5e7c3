/*
 * Empty abstract root of the TextBase, TextNode, TextLeaf, TextUnit class chain.
 */
package app.text;

public abstract class TextBase {}
