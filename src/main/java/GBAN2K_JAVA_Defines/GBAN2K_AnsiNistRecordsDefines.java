/*
 * Holds the record type number fifteen used for Type-15 records.
 */
package GBAN2K_JAVA_Defines;

public class GBAN2K_AnsiNistRecordsDefines {
    public static final int TYPE_15_ID = 15;
}
