/*
 * Holds one shared table of eighteen consecutive integer ids; the array is public and mutable, so
 * a write is seen by every reader.
 */
package app.bubble.nav;

public abstract class BubbleNavAttrs {
    public static final int[] styleableIds = {
            2130903151, 2130903152, 2130903153, 2130903154,
            2130903155, 2130903156, 2130903157, 2130903158,
            2130903159, 2130903160, 2130903161, 2130903162,
            2130903163, 2130903164, 2130903165, 2130903166,
            2130903167, 2130903168
    };
}
