/*
 * Holds 400, the int form of version 0400, for Create_ANSI_NIST's version.
 */
package GBAN2K_JAVA_Defines;

public class GBAN2K_VersionDefines {
    public static final int VERSION_0400 = 400;
}
