/*
 * Binds the native GBAN2K library through JNA. Builder calls write the address of a new
 * transaction or record into a caller-supplied pointer slot, Get_*_Info calls fill holders, byte
 * buffers and further slots, and Update* calls change a record in place. Records join a
 * transaction by position; the transaction is then written to bytes or read back from them, and
 * freed. All calls but free_ANSI_NIST return an int status.
 */
package GBAN2K_JAVA_LibraryFunctions;

import GBAN2K_JAVA_Structures.GBAN2K_AlternateQualityList;
import GBAN2K_JAVA_Structures.GBAN2K_AnsiNistStructure;
import GBAN2K_JAVA_Structures.GBAN2K_FingerAmputionsList;
import GBAN2K_JAVA_Structures.GBAN2K_FourFingersBoundsStructure;
import GBAN2K_JAVA_Structures.GBAN2K_FourFingersQualitiesStructure;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.DoubleByReference;
import com.sun.jna.ptr.FloatByReference;
import com.sun.jna.ptr.IntByReference;

public class GBAN2K_DllWrapper {

    /** The GBAN2K native library. A Pointer named pp... receives a native pointer; byte[] is a caller's char buffer. */
    public interface GBAN2K_Library extends Library {
        /**
         * Loaded once at interface initialization; JNA throws UnsatisfiedLinkError if no GBAN2K
         * library file is found.
         */
        GBAN2K_Library INSTANCE = (GBAN2K_Library) Native.loadLibrary("GBAN2K", GBAN2K_Library.class);

        /**
         * ppAnsiNist must point at native memory holding one pointer, such as
         * PointerByReference.getPointer(); the new transaction's address is written there.
         */
        int Create_ANSI_NIST(Pointer ppAnsiNist, int version, String transType, int priority,
                String destAgency, String origAgency, String transControl, String transControlRef,
                float nominalScanRes, float nominalTxRes, String domainName);

        /**
         * Each agency, control and domain string returns as a native address in its pp slot, with
         * its length in the IntByReference after it.
         */
        int GetEFTSType1_Info(Pointer record, IntByReference version, byte[] transType, IntByReference priority,
                Pointer ppDestAgency, IntByReference destAgencyLen, Pointer ppOrigAgency, IntByReference origAgencyLen,
                Pointer ppTransControl, IntByReference transControlLen, Pointer ppTransControlRef,
                IntByReference transControlRefLen, FloatByReference nominalScanRes, FloatByReference nominalTxRes,
                Pointer ppDomainName, IntByReference domainNameLen);

        int UpdateETFStype_1(Pointer record, float nominalScanRes, float nominalTxRes);

        /**
         * JNA writes each Structure argument to native memory before the call and reads it back
         * after; a null Structure is passed as a null pointer.
         */
        int image2ETFStype_14(Pointer ppRecord, byte[] image, int imageSize, int width, int height, int pixelDepth,
                double resolutionPPMM, String compression, int impression, String source, String comment,
                String fingerPosition, GBAN2K_FingerAmputionsList amputations,
                GBAN2K_FourFingersBoundsStructure bounds, GBAN2K_FourFingersQualitiesStructure qualities,
                GBAN2K_AlternateQualityList segmentQualities, GBAN2K_AlternateQualityList alternateQualities);

        /**
         * Text outputs go into caller buffers that must fit the string and its terminator; the
         * image and the structures return as addresses in the pp slots.
         */
        int Get_EFTStype14_Info(Pointer record, Pointer ppImage, IntByReference imageSize, IntByReference width,
                IntByReference height, IntByReference pixelDepth, DoubleByReference resolutionPPMM, byte[] compression,
                IntByReference impression, byte[] source, byte[] comment, byte[] fingerPositions, Pointer ppAmputations,
                Pointer ppBounds, Pointer ppQualities, Pointer ppSegmentQualities, Pointer ppAlternateQualities);

        int UpdateETFStype_14(Pointer record, byte[] image, int imageSize, int width, int height, double resolutionPPMM,
                GBAN2K_FingerAmputionsList amputations, GBAN2K_FourFingersBoundsStructure bounds,
                GBAN2K_FourFingersQualitiesStructure qualities, GBAN2K_AlternateQualityList segmentQualities,
                GBAN2K_AlternateQualityList alternateQualities);

        /**
         * Finger position and scan resolution are ints here, and compression takes binary codes
         * such as BIN_COMP_JPEGB.
         */
        int image2ETFStype_4(Pointer ppRecord, byte[] image, int imageSize, int impression, int fingerPosition,
                int scanResolution, int width, int height, String compression);

        int Get_EFTStype4_Info(Pointer record, Pointer ppImage, IntByReference imageSize, IntByReference impression,
                int[] fingerPositions, IntByReference scanResolution, IntByReference width, IntByReference height,
                byte[] compression);

        /**
         * Order differs from image2ETFStype_4: scanResolution precedes fingerPosition, and
         * impression comes last.
         */
        int UpdateETFStype_4(Pointer record, byte[] image, int imageSize, int scanResolution, int fingerPosition,
                int impression);

        int CreateETFStype_2(Pointer ppRecord, String maker, String model, String serialNumber,
                GBAN2K_FingerAmputionsList amputations);

        /**
         * Buffers sized by MAX_MAK_LEN (26), MAX_MODL_LEN (26) and MAX_SERNO_LEN (51) count the
         * terminator, leaving room for 25, 25 and 50 characters.
         */
        int Get_EFTStype2_Info(Pointer record, byte[] maker, byte[] model, byte[] serialNumber, Pointer ppAmputations);

        int UpdateETFStype_2(Pointer record, String maker, String model, String serialNumber,
                GBAN2K_FingerAmputionsList amputations);

        int image2ETFStype_15(Pointer ppRecord, byte[] image, int imageSize, int width, int height, int bitsPerPixel,
                double resolutionPPMM, String compression, int impression, String source, String comment,
                String palmPosition, GBAN2K_FingerAmputionsList amputations);

        int Get_EFTStype15_Info(Pointer record, Pointer ppImage, IntByReference imageSize, IntByReference width,
                IntByReference height, IntByReference bitsPerPixel, DoubleByReference resolutionPPMM,
                byte[] compression, IntByReference impression, byte[] source, byte[] comment, byte[] palmPosition,
                Pointer ppQuality);

        int UpdateETFStype_15(Pointer record, byte[] image, int imageSize, int width, int height,
                double resolutionPPMM, GBAN2K_FingerAmputionsList amputations);

        int insert_ANSI_NIST_record_ETFS(int position, Pointer record, Pointer ansiNist);

        /**
         * ppRecordList receives a list head readable with GBAN2K_RecordListStructure; recordType
         * takes values such as TYPE_15_ID.
         */
        int search_ANSI_NIST_record(Pointer ppRecordList, int recordType, GBAN2K_AnsiNistStructure ansiNist);

        /**
         * ppBuffer receives the serialized bytes' address and bufferLen their count; copy them out
         * with getByteArray(0, len).
         */
        int write_ANSI_NIST_2_buffer(Pointer ppBuffer, IntByReference bufferLen, GBAN2K_AnsiNistStructure ansiNist);

        int delete_ANSI_NIST_record(int position, Pointer ansiNist);

        void free_ANSI_NIST(Pointer ansiNist);

        int read_ANSI_NIST_buffer(byte[] buffer, int bufferLen, Pointer ppAnsiNist);
    }
}
