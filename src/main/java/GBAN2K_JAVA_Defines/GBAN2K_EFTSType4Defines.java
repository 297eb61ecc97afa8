/*
 * Bounds for the Type-4 image resolution value, from zero to one.
 */
package GBAN2K_JAVA_Defines;

public class GBAN2K_EFTSType4Defines {
    public static final int ETFS_TYPE4_MIN_RES_VAL = 0;
    public static final int ETFS_TYPE4_MAX_RES_VAL = 1;
}
