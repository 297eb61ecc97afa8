package GBAN2K_JAVA_Structures;

import com.sun.jna.Structure;

import java.util.Collections;
import java.util.List;

/** BelnoTra only passes it as null: the type, nothing more. */
public class GBAN2K_FourFingersQualitiesStructure extends Structure {
    @Override
    protected List<String> getFieldOrder() {
        return Collections.emptyList();
    }
}
