/*
 * Names the zero status code for the no-error case of native calls.
 */
package GBAN2K_JAVA_Defines;

public class GBAN2K_ErrorDefines {
    public static final int AN2K_DLL_NO_ERROR = 0;
}
