/*
 * Holds one shared InterstitialAdHelper instance, created when this class is first loaded.
 */
package app.ads;

public abstract class AdHelperHolder {
    public static final InterstitialAdHelper helper = new InterstitialAdHelper();

}
