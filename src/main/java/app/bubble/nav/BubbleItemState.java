/*
 * Mutable holder for one navigation item's look: colours, padding, text, sizes and icons, with the
 * defaults set at construction.
 */
package app.bubble.nav;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class BubbleItemState {
    public int activeColor = Color.BLUE;
    public int inactiveColor = Color.BLACK;
    public int textColor = Color.WHITE;
    public int tintColor = Color.BLACK;
    public int padding;
    public int iconPadding;
    public String title = "";
    public float textSize;
    public float maxWidth;
    public float paddingStart;
    public float paddingEnd;
    public Drawable icon;
    public Drawable selectedIcon;
    /**
     * Unlike title, label has no default, so it starts as null.
     */
    public String label;
    public int badgeNumber = Integer.MIN_VALUE;
}
