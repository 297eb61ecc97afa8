/*
 * Integer impression codes for the int impression argument of the native builders.
 */
package GBAN2K_JAVA_Defines;

public class GBAN2K_ImpressionCodesDefines {
    public static final int ETFS_14_LIVE_SCAN_PLAN = 0;
    public static final int ETFS_14_LIVE_SCAN_ROLLED = 1;
    public static final int ETFS_14_LATENT_IMPRESSION = 4;
}
