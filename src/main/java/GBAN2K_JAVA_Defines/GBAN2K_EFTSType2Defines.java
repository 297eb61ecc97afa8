package GBAN2K_JAVA_Defines;

public class GBAN2K_EFTSType2Defines {
    // caller buffer sizes for the IMA subfields, terminator included
    public static final int MAX_MAK_LEN = 26;
    public static final int MAX_MODL_LEN = 26;
    public static final int MAX_SERNO_LEN = 51;
}
