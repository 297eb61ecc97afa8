/*
 * Mirrors the native amputation list: a count and a pointer to an array of entry pointers, each
 * readable with GBAN2K_FingerAmputationStructure's Pointer constructor. getFieldOrder fixes the
 * field layout.
 */
package GBAN2K_JAVA_Structures;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class GBAN2K_FingerAmputionsList extends Structure {
    public int num_fingers;
    /** an array of pointers to GBAN2K_FingerAmputationStructure */
    public Pointer fingers;

    public GBAN2K_FingerAmputionsList() {
    }

    public GBAN2K_FingerAmputionsList(Pointer p) {
        super(p);
        read();
    }

    @Override
    protected List<String> getFieldOrder() {
        return Arrays.asList("num_fingers", "fingers");
    }
}
