/*
 * Holds one static int array with a single fixed entry for shared use.
 */
package app.ui.styles;

public abstract class StyleableIds {
    public static final int[] attrIds = {2130969069};
}
