/*
 * Finger position codes as zero-padded two-digit strings, so nine is "09".
 */
package GBAN2K_JAVA_Defines;

public class GBAN2K_FingerPositionsDefines {
    public static final String ETFS_14_FGP_LEFT_4_FING = "14";
    public static final String ETFS_14_FGP_LEFT_RING = "09";
}
