package GBAN2K_JAVA_Structures;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/** The head of the native list, which also holds the records found. */
public class GBAN2K_RecordListStructure extends Structure {
    public int num_records;

    public GBAN2K_RecordListStructure(Pointer p) {
        super(p);
        read();
    }

    @Override
    protected List<String> getFieldOrder() {
        return Arrays.asList("num_records");
    }
}
