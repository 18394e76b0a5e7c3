/*
 * Empty abstract class extending TextLeaf; SubstringsKt uses it as its base.
 */
package app.text;

public abstract class TextUnit extends TextLeaf {}
