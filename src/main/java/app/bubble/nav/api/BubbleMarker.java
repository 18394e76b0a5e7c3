/*
 * Empty marker interface with no members; implementing it adds no behaviour.
 */
package app.bubble.nav.api;

public interface BubbleMarker {
}
