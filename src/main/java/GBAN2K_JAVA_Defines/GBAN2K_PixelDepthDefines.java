/*
 * Pixel depth in bits, for pixelDepth or bitsPerPixel arguments of native builders.
 */
package GBAN2K_JAVA_Defines;

public class GBAN2K_PixelDepthDefines {
    public static final int PIXEL_DEPTH_8BPP = 8;
}
