/*
 * Exposes one fixed array of attribute ids that readers index by position, so its entries must
 * keep their order.
 */
package app.theme;

public abstract class ThemeAttrs {
    // Attribute ids of a styleable, framework attributes first
    public static final int[] THEME_ATTRS = {
            16842948,
            16842987,
            16842993,
            2130969147,
            2130969148,
            2130969149,
            2130969150,
            2130969151,
            2130969345,
            2130969712,
            2130969797,
            2130969816,
    };
}
