/*
 * Mirrors the native ANSI/NIST transaction header for JNA; the constructor reads the five fields
 * straight from the given native address, in getFieldOrder order, which must match the native
 * layout.
 */
package GBAN2K_JAVA_Structures;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class GBAN2K_AnsiNistStructure extends Structure {
    public int version;
    public int num_bytes;
    public int num_records;
    public int alloc_records;
    /** an array of alloc_records record pointers */
    public Pointer records;

    public GBAN2K_AnsiNistStructure(Pointer p) {
        super(p);
        read();
    }

    @Override
    protected List<String> getFieldOrder() {
        return Arrays.asList("version", "num_bytes", "num_records", "alloc_records", "records");
    }
}
