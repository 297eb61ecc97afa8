/*
 * Mirrors one native amputation entry: two three-byte fields, fing_id then amp_code. The
 * no-argument constructor lets JNA allocate memory; the Pointer one reads an existing entry.
 */
package GBAN2K_JAVA_Structures;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class GBAN2K_FingerAmputationStructure extends Structure {
    public byte[] fing_id = new byte[3];
    public byte[] amp_code = new byte[3];

    public GBAN2K_FingerAmputationStructure() {
    }

    public GBAN2K_FingerAmputationStructure(Pointer p) {
        super(p);
        read();
    }

    @Override
    protected List<String> getFieldOrder() {
        return Arrays.asList("fing_id", "amp_code");
    }
}
