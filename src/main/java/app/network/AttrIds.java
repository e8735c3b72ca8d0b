/*
 * Groups fixed int id values into named public static arrays for other code to read. The arrays
 * are built once when the class loads, and the class is abstract, so it cannot be instantiated
 * directly.
 */
package app.network;

public abstract class AttrIds {

  public static final int[] actionBarFitsSystemWindowAttrIds = new int[]{2130968661, 2130968662};
  public static final int[] androidThemeAttrIds = new int[]{16843091};
  public static final int[] colorAttrIds = new int[]{2130969809, 2130970125};
  public static final int[] layoutAttrIds = new int[]{2130969678, 2130969679, 2130969680, 2130969681, 2130969682, 2130969683, 2130969684, 2130969685, 2130969686, 2130969687, 2130969688, 2130969689};
  public static final int[] sizeAttrIds = new int[]{2130968578, 2130968579, 2130969791};
  public static final int[] stateAttrIds = new int[]{2130969146, 2130969618, 2130969619, 2130969843};
}
