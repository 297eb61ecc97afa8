/*
 * Palm position code as a two-digit string for image2ETFStype_15's palmPosition.
 */
package GBAN2K_JAVA_Defines;

public class GBAN2K_PalmPositionsDefines {
    public static final String ETFS_15_PLP_LEFT_LOWER_PALM = "27";
}
