/*
 * Compression names passed to the native builders as strings, such as compression arguments.
 */
package GBAN2K_JAVA_Defines;

public class GBAN2K_CompressionAlgorithmsDefines {
    public static final String COMP_NONE = "NONE";
    public static final String COMP_JPEGL = "JPEGL";
    // Type-4 binary GCA code
    public static final String BIN_COMP_JPEGB = "2";
}
