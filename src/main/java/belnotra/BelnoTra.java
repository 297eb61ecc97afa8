/*
 * Drives a native ANSI NIST record library through JNA from start to finish. It creates a
 * transaction with its Type-1 record, then builds, reads back, updates and re-reads Type-14,
 * Type-4, Type-2 and Type-15 records from tiny synthetic images and strings. Each native call
 * fills holders the caller allocates (one-pointer Memory blocks, IntByReference-style boxes, fixed
 * byte arrays), and Java then dereferences and prints them. Every status code passes through
 * PrintErrorMessage, and main returns at the first failure, so each later step can rely on the
 * records built before it. The records are then inserted, searched, serialised to a buffer saved
 * on disk, deleted, the transaction freed, and that same buffer parsed into a new structure.
 */
package belnotra;

import GBAN2K_JAVA_Defines.GBAN2K_AnsiNistRecordsDefines;
import GBAN2K_JAVA_Defines.GBAN2K_CompressionAlgorithmsDefines;
import GBAN2K_JAVA_Defines.GBAN2K_EFTSType2Defines;
import GBAN2K_JAVA_Defines.GBAN2K_EFTSType4Defines;
import GBAN2K_JAVA_Defines.GBAN2K_ErrorDefines;
import GBAN2K_JAVA_Defines.GBAN2K_FingerPositionsDefines;
import GBAN2K_JAVA_Defines.GBAN2K_ImpressionCodesDefines;
import GBAN2K_JAVA_Defines.GBAN2K_PalmPositionsDefines;
import GBAN2K_JAVA_Defines.GBAN2K_PixelDepthDefines;
import GBAN2K_JAVA_Defines.GBAN2K_VersionDefines;

import GBAN2K_JAVA_LibraryFunctions.GBAN2K_DllWrapper.GBAN2K_Library;

import GBAN2K_JAVA_Structures.GBAN2K_AnsiNistStructure;
import GBAN2K_JAVA_Structures.GBAN2K_FingerAmputationStructure;
import GBAN2K_JAVA_Structures.GBAN2K_FingerAmputionsList;
import GBAN2K_JAVA_Structures.GBAN2K_RecordListStructure;

import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.DoubleByReference;
import com.sun.jna.ptr.FloatByReference;
import com.sun.jna.ptr.IntByReference;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Every member is static and there are no fields, so all state lives in locals of main and is
 * threaded from one native call to the next.
 */
public class BelnoTra {
    
    /**
     * Writes the whole array to the named file, creating or truncating it, through a
     * DataOutputStream stacked on a FileOutputStream.
     */
    private static void WriteAllBytes(String fileName, byte[] BufferToSave){
        FileOutputStream fos = null;
        DataOutputStream ds = null;

        try {
            fos = new FileOutputStream(fileName);
            ds = new DataOutputStream(fos);
            ds.write(BufferToSave);
        } catch (Exception e) {
            // Any exception while opening or writing is reduced to this message and the method
            // returns normally, so the caller gets no signal either way.
            System.out.println("Error in SaveOnFile");
        }
        finally{
            // The two streams are closed in separate try blocks so that a failure closing one does
            // not skip the other; closing the DataOutputStream already closes the FileOutputStream
            // beneath it, and a second close of that stream has no further effect.
            try{
                if (ds != null) {
                    ds.close();
                }
            } catch (IOException ex){
                System.out.println("Error in closing ds");
            }   
            try{
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex){
                System.out.println("Error in closing fos");
            }   
        }
    }
    

    /**
     * Reads a file into a new array sized from File.length(); the stream is always closed in the
     * finally block, whether or not reading succeeded.
     */
    private static byte[] loadFile(File file) {
        FileInputStream fin = null;
        byte fileContent[] = null;
        try {
            // create FileInputStream object
            fin = new FileInputStream(file);

            // The array is allocated only after the stream opens, so if opening throws,
            // fileContent is still null and null is what the method returns.
            fileContent = new byte[(int) file.length()];

            // Reads up to certain bytes of data from this input stream into an array of bytes.
            fin.read(fileContent);
        } catch (IOException ex) {
            System.out.println("Error in getting file: ");
        } finally {
            // close the streams using close method
            try {
                if (fin != null) {
                    fin.close();
                }
            } catch (IOException ex) {
                System.out.println("Error in closing file: ");
            }
        }
        // Holds null when the file could not be opened, otherwise the array allocated above, e.g.
        // 6 bytes for a 6-byte file.
        return fileContent;
    }

    /**
     * Wraps the name in a File and delegates, so it shares loadFile's null-on-open-failure
     * behaviour.
     */
    private static byte[] ReadAllBytes(String fileName) {
        File file = new File(fileName);
        return loadFile(file);
    }

    


    /**
     * Logs the native status next to the function name and returns true only when the status
     * equals AN2K_DLL_NO_ERROR; every caller in main uses false to print a failure line and return
     * immediately.
     */
    public static boolean PrintErrorMessage(int RetVal, String FunctionName) {
        System.out.println(FunctionName + " returned: " + RetVal);
        if (RetVal != GBAN2K_ErrorDefines.AN2K_DLL_NO_ERROR) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs each stage in a fixed order: Type-1 creation first, since pAnsiNist and pRec1 come from
     * it, then each record type built before it is inserted, and serialisation before deletion so
     * the saved buffer still holds every record.
     */
    public static void main(String[] args) {

        System.out.println("//////////////////////////////////////////");
        System.out.println("**** CREATE ANSI NIST BUFFER *************");
        System.out.println("//////////////////////////////////////////");
        System.out.println();

        // Buffers that receive a native pointer must hold a full pointer
        Pointer pAnsiNist = new Memory(Pointer.SIZE);
        // Version and priority go into the Type-1 record and are printed back from piVersion and
        // piPriority after GetEFTSType1_Info.
        int iVersion = GBAN2K_VersionDefines.VERSION_0400;
        int iPriority = 1;

        String StrDestinationAgency = "DestAgc";
        String StrOriginatingAgency = "SampleCorp";
        String StrTransactionControlID = "123456789";
        String StrTransactionControlReference = "987654321";
        String StrDomainNameID = "Italy";
        String strToT = "MyType";


        // These two resolutions are stored in the Type-1 record; the first read prints them as
        // pfNominalScanRes and pfNominalTxRes.
        float fNominalScanningResolution = 19.56f;
        float fNominalTransmitResolution = 8.28f;
        // On success the native side writes the address of the new transaction into the
        // pointer-sized block pAnsiNist, and every later step reaches the transaction through that
        // address.
        int RetVal = GBAN2K_Library.INSTANCE.Create_ANSI_NIST(
                pAnsiNist,
                iVersion,
                strToT,
                iPriority,
                StrDestinationAgency,
                StrOriginatingAgency,
                StrTransactionControlID,
                StrTransactionControlReference,
                fNominalScanningResolution,
                fNominalTransmitResolution,
                StrDomainNameID);

        if (!PrintErrorMessage(RetVal, "Create_ANSI_NIST")) {
            System.out.println("FAILURE, exit");
            return;
        }

        System.out.println();
        System.out.println("//////////////////////////////////////////");
        System.out.println("**** READ ANSI NIST BUFFER *************");
        System.out.println("//////////////////////////////////////////");
        System.out.println();

        // pAnsiNist.getPointer(0) dereferences the holder to the transaction itself, so the JNA
        // structure maps onto native memory rather than onto the holder block.
        GBAN2K_AnsiNistStructure MyAnsiNist = new GBAN2K_AnsiNistStructure(pAnsiNist.getPointer(0));
        System.out.println("MyAnsiNist.alloc_records: " + MyAnsiNist.alloc_records);
        System.out.println("MyAnsiNist.num_bytes: " + MyAnsiNist.num_bytes);
        System.out.println("MyAnsiNist.num_records: " + MyAnsiNist.num_records);
        // Reads alloc_records pointers from the native records array and keeps only entry 0, the
        // Type-1 record that Create_ANSI_NIST placed there; this needs alloc_records to be at
        // least 1, or indexing the empty array throws.
        Pointer pRec1 = MyAnsiNist.records.getPointerArray(0, MyAnsiNist.alloc_records)[0];
        IntByReference piVersion = new IntByReference();
        IntByReference piPriority = new IntByReference();
        IntByReference piDestAgcLen = new IntByReference();
        IntByReference piOrigAgcLen = new IntByReference();
        IntByReference piTransContLen = new IntByReference();
        IntByReference piTransContRefLen = new IntByReference();
        IntByReference piDomainLen = new IntByReference();
        FloatByReference pfNominalScanRes = new FloatByReference();
        FloatByReference pfNominalTxRes = new FloatByReference();
        // A 12-byte buffer the native call fills in place; new String keeps any trailing zero
        // bytes, so the printed transaction type may end in NUL characters.
        byte[] baTransType = new byte[12];
        // Each block receives the address of a native string, and its length arrives in the
        // matching IntByReference, so strings are later copied by explicit length rather than by
        // finding a terminator.
        Pointer pStrDestAgc = new Memory(Pointer.SIZE);
        Pointer pStrOrigAgc = new Memory(Pointer.SIZE);
        Pointer pStrTransCont = new Memory(Pointer.SIZE);
        Pointer pStrTransContRef = new Memory(Pointer.SIZE);
        Pointer pStrDomain = new Memory(Pointer.SIZE);

        // Fills every out-parameter from the Type-1 record in one call; the same holders are
        // reused for the re-read after the update, so those values overwrite these.
        RetVal = GBAN2K_Library.INSTANCE.GetEFTSType1_Info(
                pRec1,
                piVersion,
                baTransType,
                piPriority,
                pStrDestAgc,
                piDestAgcLen,
                pStrOrigAgc,
                piOrigAgcLen,
                pStrTransCont,
                piTransContLen,
                pStrTransContRef,
                piTransContRefLen,
                pfNominalScanRes,
                pfNominalTxRes,
                pStrDomain,
                piDomainLen
        );

        if (!PrintErrorMessage(RetVal, "GetEFTSType1_Info")) {
            System.out.println("FAILURE, exit");
            return;
        }
        System.out.println("Version: " + piVersion.getValue());
        System.out.println("Priority: " + piPriority.getValue());
        

        // getPointer(0) fetches the native string address and getByteArray copies exactly the
        // reported number of bytes, decoded with the platform default charset.
        System.out.println("piDestAgc: " + new String(pStrDestAgc.getPointer(0).getByteArray(0, piDestAgcLen.getValue())));
        System.out.println("piOrigAgc: " + new String(pStrOrigAgc.getPointer(0).getByteArray(0, piOrigAgcLen.getValue())));
        System.out.println("piTransCont: " + new String(pStrTransCont.getPointer(0).getByteArray(0, piTransContLen.getValue())));
        System.out.println("piTransContRef: " + new String(pStrTransContRef.getPointer(0).getByteArray(0, piTransContRefLen.getValue())));
        System.out.println("piDomain: " + new String(pStrDomain.getPointer(0).getByteArray(0, piDomainLen.getValue())));
        System.out.println("pfNominalScanRes: " + pfNominalScanRes.getValue());
        System.out.println("pfNominalTxRes: " + pfNominalTxRes.getValue());
        System.out.println("TransType: " + new String(baTransType));

        System.out.println();
        System.out.println("//////////////////////////////////////////");
        System.out.println("**** UPDATE TYPE-1 RECORD ****************");
        System.out.println("//////////////////////////////////////////");
        System.out.println();


        // Modifies the Type-1 record in place through pRec1; nothing is reallocated on the Java
        // side, so the holders from the first read can be passed again unchanged.
        RetVal = GBAN2K_Library.INSTANCE.UpdateETFStype_1(
                pRec1,
                15.28F,
                5.36F
        );

        if (!PrintErrorMessage(RetVal, "UpdateETFStype_1")) {
            System.out.println("FAILURE, exit");
            return;
        }


        // Same call and same holders as before, so the lines printed below reflect the record
        // after UpdateETFStype_1.
        RetVal = GBAN2K_Library.INSTANCE.GetEFTSType1_Info(
                pRec1,
                piVersion,
                baTransType,
                piPriority,
                pStrDestAgc,
                piDestAgcLen,
                pStrOrigAgc,
                piOrigAgcLen,
                pStrTransCont,
                piTransContLen,
                pStrTransContRef,
                piTransContRefLen,
                pfNominalScanRes,
                pfNominalTxRes,
                pStrDomain,
                piDomainLen
        );

        if (!PrintErrorMessage(RetVal, "GetEFTSType1_Info")) {
            System.out.println("FAILURE, exit");
            return;
        }

        System.out.println("Version: " + piVersion.getValue());
        System.out.println("Priority: " + piPriority.getValue());

        System.out.println("piDestAgc: " + new String(pStrDestAgc.getPointer(0).getByteArray(0, piDestAgcLen.getValue())));
        System.out.println("piOrigAgc: " + new String(pStrOrigAgc.getPointer(0).getByteArray(0, piOrigAgcLen.getValue())));
        System.out.println("piTransCont: " + new String(pStrTransCont.getPointer(0).getByteArray(0, piTransContLen.getValue())));
        System.out.println("piTransContRef: " + new String(pStrTransContRef.getPointer(0).getByteArray(0, piTransContRefLen.getValue())));
        System.out.println("piDomain: " + new String(pStrDomain.getPointer(0).getByteArray(0, piDomainLen.getValue())));
        System.out.println("pfNominalScanRes: " + pfNominalScanRes.getValue());
        System.out.println("pfNominalTxRes: " + pfNominalTxRes.getValue());
        System.out.println("TransType: " + new String(baTransType));

        System.out.println();
        System.out.println("//////////////////////////////////////////");
        System.out.println("**** CREATE TYPE-14 Record ****************");
        System.out.println("//////////////////////////////////////////");
        System.out.println();

        // Receives the address of the new Type-14 record; it is dereferenced to rec14 once
        // creation succeeds.
        Pointer pRec14 = new Memory(Pointer.SIZE);
        // Six pixels holding 0 to 5, so the dump after reading back can be compared value by value
        // with what was sent.
        byte[] FingerprintImage = new byte[6];
        for (int i = 0; i < 6; i++) {
            FingerprintImage[i] = (byte) i;
        }
        // The size matches width times height, 2 × 3 = 6, one byte per pixel at the 8-bit depth
        // chosen below.
        int FPImageSize = 6;
        int FPImageWidth = 2;
        int FPImageHeight = 3;
        int FPImagePixelDepth = GBAN2K_PixelDepthDefines.PIXEL_DEPTH_8BPP;
        double ScanResolutionPPMM = 19.26;
        String CompressionType = GBAN2K_CompressionAlgorithmsDefines.COMP_NONE;
        int ImpressionType = GBAN2K_ImpressionCodesDefines.ETFS_14_LIVE_SCAN_PLAN;
        String ImageSource = "Sample Corp scan";
        String Comment = "MyComment";
        String FingerPosition = GBAN2K_FingerPositionsDefines.ETFS_14_FGP_LEFT_4_FING;
        
        // A one-entry amputation list: num_fingers is 1 and fingers is a block holding exactly one
        // pointer, which is set to the structure's native address below.
        GBAN2K_FingerAmputionsList AmputationList = new GBAN2K_FingerAmputionsList();
        AmputationList.num_fingers = 1;
        AmputationList.fingers = new Memory(Pointer.SIZE);
        GBAN2K_FingerAmputationStructure AmpStruct = new GBAN2K_FingerAmputationStructure();
        // amp_code and fing_id are filled as NUL-terminated C strings of two characters each.
        AmpStruct.amp_code[0] = 'X';
        AmpStruct.amp_code[1] = 'X';
        AmpStruct.amp_code[2] = 0;
        AmpStruct.fing_id[0] = '0';
        AmpStruct.fing_id[1] = '7';
        AmpStruct.fing_id[2] = 0;
        // JNA keeps Java fields and native memory separate, so write() must copy the fields out
        // before the address is handed over; without it the native side would read zeroed memory.
        AmpStruct.write();
        // Both AmpStruct and the fingers block are Java-owned Memory; they stay valid while these
        // objects are reachable, and AmpStruct is referenced again in the Type-15 section.
        AmputationList.fingers.setPointer(0, AmpStruct.getPointer());

        // The four trailing nulls leave the optional bounds and quality inputs unset; on success
        // pRec14 holds the new record's address.
        RetVal = GBAN2K_Library.INSTANCE.image2ETFStype_14(
                pRec14, 
                FingerprintImage, 
                FPImageSize, 
                FPImageWidth,
                FPImageHeight,
                FPImagePixelDepth,
                ScanResolutionPPMM,
                CompressionType,
                ImpressionType,
                ImageSource,
                Comment,
                FingerPosition, 
                AmputationList,
                null, //pFourFingersBoundsStructure, 
                null, // pFourFingersQualitiesStructure, 
                null, // pSegmentsQualityList, 
                null // pAlternateQualityList
        );

        if (!PrintErrorMessage(RetVal, "image2ETFStype_14")) {
            System.out.println("FAILURE, exit");
            return;
        }

       System.out.println("//////////////////////////////////////////");
       System.out.println("**** READ TYPE-14 RECORD *****************");
       System.out.println("//////////////////////////////////////////");
       System.out.println();

       // Dereferences the holder once; rec14 is the record pointer used for reading, updating and
       // later insertion.
       Pointer rec14 = pRec14.getPointer(0);
       // Each block receives a native address: ImagePtr the pixel data, pamp_list the amputation
       // list, and the rest the optional structures, which this code never reads.
       Pointer ImagePtr = new Memory(Pointer.SIZE);
       Pointer pamp_list = new Memory(Pointer.SIZE);
       Pointer pboundaries = new Memory(Pointer.SIZE);
       Pointer pqualities = new Memory(Pointer.SIZE);
       Pointer psegqual = new Memory(Pointer.SIZE);
       Pointer paltqual = new Memory(Pointer.SIZE);
       IntByReference ImageSize = new IntByReference();
       IntByReference w = new IntByReference();
       IntByReference h = new IntByReference();
       IntByReference PixelDepth = new IntByReference();
       IntByReference ImageImpression = new IntByReference();
       DoubleByReference Resolution_ppmm = new DoubleByReference();
       // Fixed-size buffers the native call copies text into; finger_position_list is 18 bytes,
       // laid out as six 3-byte entries by the loop below.
       byte[] ImageCompression = new byte[10];
       byte[] source_str = new byte[44];
       byte[] comment = new byte[136];
       byte[] finger_position_list = new byte[18];

       RetVal = GBAN2K_Library.INSTANCE.Get_EFTStype14_Info(
               rec14,
               ImagePtr, 
               ImageSize, 
               w, 
               h, 
               PixelDepth, 
               Resolution_ppmm, 
               ImageCompression, 
               ImageImpression, 
               source_str,
               comment, 
               finger_position_list, 
               pamp_list,
               pboundaries,
               pqualities, 
               psegqual,
               paltqual
       );

       if (!PrintErrorMessage(RetVal, "Get_EFTStype14_Info")) {
           System.out.println("FAILURE, exit");
           return;
       }

       // Copies ImageSize bytes from the native pixel buffer; with the image sent above that is 6
       // bytes, printed as 0 to 5.
       byte[] ImgPixels = ImagePtr.getPointer(0).getByteArray(0, ImageSize.getValue());
       for(int i = 0; i < ImageSize.getValue(); i++){
        System.out.println("\tbyte " + (i + 1) + " of image is " + ImgPixels[i]);
       }
       



       System.out.println("ImageSize: " + ImageSize.getValue());
       System.out.println("w, h: " + w.getValue() + ", " + h.getValue());
       System.out.println("PixelDepth: " + PixelDepth.getValue());
       System.out.println("Resolution_ppmm: " + Resolution_ppmm.getValue());
       System.out.println("ImageCompression: " + new String(ImageCompression));
       System.out.println("ImageImpression: " + ImageImpression.getValue());
       System.out.println("source_str: " + new String(source_str));
       System.out.println("comment: " + new String(comment));
       int PosInFingPosBuffer = 0;
       // Slices the 18-byte buffer into six 3-byte pieces: PosInFingPosBuffer steps 0, 3, 6, 9,
       // 12, 15, and the last slice ends at 18, exactly the array length.
       for(int i = 0; i < 6; i++){
        System.out.println("\tfinger pos " + (i + 1) + ": " + new String(Arrays.copyOfRange(finger_position_list, PosInFingPosBuffer, PosInFingPosBuffer + 3)));
        PosInFingPosBuffer += 3;
    }
       
    // A null list address means the record carries no amputations, and the block is skipped.
    if( pamp_list.getPointer(0) != Pointer.NULL){
        GBAN2K_FingerAmputionsList amp_list = new GBAN2K_FingerAmputionsList(pamp_list.getPointer(0));
        System.out.println("Num of fingers in amputation list: " + amp_list.num_fingers);
        int i = 0;
        int offset = 0;
        while(i < amp_list.num_fingers){  
            // fingers is an array of pointers, so offset steps by Pointer.SIZE; on a 64-bit JVM,
            // entries are read at offsets 0, 8 and 16.
            GBAN2K_FingerAmputationStructure ampfinger = new GBAN2K_FingerAmputationStructure(amp_list.fingers.getPointer(offset));
            System.out.println("\tFingID: " + new String(ampfinger.fing_id) + ", Amp code: " + new String(ampfinger.amp_code));
        i++;
        offset = offset + Pointer.SIZE;
        }
    }
    System.out.println();

    System.out.println("//////////////////////////////////////////");
    System.out.println("**** UPDATE TYPE-14 RECORD ***************");
    System.out.println("//////////////////////////////////////////");
    System.out.println();
    
    // Updates the record in place through rec14, passing the original image bytes 0 to 5 and nulls
    // for every optional structure.
    RetVal = GBAN2K_Library.INSTANCE.UpdateETFStype_14(
            rec14, 
            FingerprintImage, 
            FPImageSize,
            6,
            1, 
            20.22, 
            null, 
            null,
            null, 
            null, 
            null
    );
    
    if (!PrintErrorMessage(RetVal, "UpdateETFStype_14")) {
        System.out.println("FAILURE, exit");
        return;
    }
    
    

    // Reuses every holder and buffer from the first read, so the values printed below come from
    // the updated record.
    RetVal = GBAN2K_Library.INSTANCE.Get_EFTStype14_Info(
            rec14,
            ImagePtr, 
            ImageSize, 
            w, 
            h, 
            PixelDepth, 
            Resolution_ppmm, 
            ImageCompression, 
            ImageImpression, 
            source_str,
            comment, 
            finger_position_list, 
            pamp_list,
            pboundaries,
            pqualities, 
            psegqual,
            paltqual
    );

    if (!PrintErrorMessage(RetVal, "Get_EFTStype14_Info")) {
        System.out.println("FAILURE, exit");
        return;
    }
    
    // Same copy-by-ImageSize step as the first read, now taken from the updated record.
    ImgPixels = ImagePtr.getPointer(0).getByteArray(0, ImageSize.getValue());
       for(int i = 0; i < ImageSize.getValue(); i++){
        System.out.println("\tbyte " + (i + 1) + " of image is " + ImgPixels[i]);
       }
       



       System.out.println("ImageSize: " + ImageSize.getValue());
       System.out.println("w, h: " + w.getValue() + ", " + h.getValue());
       System.out.println("PixelDepth: " + PixelDepth.getValue());
       System.out.println("Resolution_ppmm: " + Resolution_ppmm.getValue());
       System.out.println("ImageCompression: " + new String(ImageCompression));
       System.out.println("ImageImpression: " + ImageImpression.getValue());
       System.out.println("source_str: " + new String(source_str));
       System.out.println("comment: " + new String(comment));
       PosInFingPosBuffer = 0;
       for(int i = 0; i < 6; i++){
        System.out.println("\tfinger pos " + (i + 1) + ": " + new String(Arrays.copyOfRange(finger_position_list, PosInFingPosBuffer, PosInFingPosBuffer + 3)));
        PosInFingPosBuffer += 3;
    }
       
    if( pamp_list.getPointer(0) != Pointer.NULL){
        GBAN2K_FingerAmputionsList amp_list = new GBAN2K_FingerAmputionsList(pamp_list.getPointer(0));
        System.out.println("Num of fingers in amputation list: " + amp_list.num_fingers);
        int i = 0;
        int offset = 0;
        while(i < amp_list.num_fingers){  
            GBAN2K_FingerAmputationStructure ampfinger = new GBAN2K_FingerAmputationStructure(amp_list.fingers.getPointer(offset));
            System.out.println("\tFingID: " + new String(ampfinger.fing_id) + ", Amp code: " + new String(ampfinger.amp_code));
        i++;
        offset = offset + Pointer.SIZE;
        }
    }
    System.out.println();
        


        System.out.println("//////////////////////////////////////////");
        System.out.println("**** CREATE TYPE-4 Record ****************");
        System.out.println("//////////////////////////////////////////");
        System.out.println();

        Pointer pRec4 = new Memory(Pointer.SIZE);

        ImpressionType = GBAN2K_ImpressionCodesDefines.ETFS_14_LIVE_SCAN_ROLLED;
        // The finger position define is a string; Integer.parseInt turns it into the int this call
        // takes and throws NumberFormatException if it is not all digits.
        int FingerPositionInt = Integer.parseInt(GBAN2K_FingerPositionsDefines.ETFS_14_FGP_LEFT_RING);
        int ScanResolutionID = GBAN2K_EFTSType4Defines.ETFS_TYPE4_MAX_RES_VAL;
        CompressionType = GBAN2K_CompressionAlgorithmsDefines.BIN_COMP_JPEGB;


        // Refills the shared image array with 6 to 11, so the Type-4 dump is easy to tell apart
        // from the Type-14 bytes 0 to 5.
        for (int i = 0; i < FPImageSize; i++) {
            FingerprintImage[i] = (byte) (i + 6);
        }

        
        RetVal = GBAN2K_Library.INSTANCE.image2ETFStype_4(
                pRec4, 
                FingerprintImage, 
                FPImageSize,
                ImpressionType,
                FingerPositionInt,
                ScanResolutionID,
                FPImageWidth,
                FPImageHeight,
                CompressionType
        );
        
        if (!PrintErrorMessage(RetVal, "image2ETFStype_4")) {
            System.out.println("FAILURE, exit");
            return;
        }

  System.out.println("//////////////////////////////////////////");
  System.out.println("**** READ TYPE-4 RECORD ******************");
  System.out.println("//////////////////////////////////////////");
  System.out.println();

  Pointer rec4 = pRec4.getPointer(0);
// The native call fills up to six int finger positions in place; the loops below print all six
// slots.
int[] finger_position = new int[6];
IntByReference ImageResolution = new IntByReference();
// A fresh buffer so no leftover Type-14 compression text shows up in the Type-4 printout.
ImageCompression = new byte[10];

  // Reuses ImagePtr, ImageSize, ImageImpression, w and h from the Type-14 section as
  // out-parameters for the Type-4 record.
  RetVal = GBAN2K_Library.INSTANCE.Get_EFTStype4_Info(
          rec4,
          ImagePtr, 
          ImageSize, 
          ImageImpression,
          finger_position,
          ImageResolution,
          w, 
          h, 
          ImageCompression
  );

  if (!PrintErrorMessage(RetVal, "Get_EFTStype4_Info")) {
      System.out.println("FAILURE, exit");
      return;
  }

  // The byte count here is w times h, e.g. 2 × 3 = 6, whereas the re-read after the update copies
  // by ImageSize.
  ImgPixels = ImagePtr.getPointer(0).getByteArray(0, (w.getValue() * h.getValue()));
  for(int i = 0; i < (w.getValue() * h.getValue()); i++){
   System.out.println("\tbyte " + (i + 1) + " of image is " + ImgPixels[i]);
  }
  for(int i = 0; i < 6; i++){
    System.out.println("\tfinger_position at position " + (i + 1) + " is " + finger_position[i]);
  }

  System.out.println("w, h: " + w.getValue() + ", " + h.getValue());
  System.out.println("ImageImpression: " + ImageImpression.getValue());
  System.out.println("ImageResolution: " + ImageResolution.getValue());
  System.out.println("ImageCompression: " + new String(ImageCompression));
  
  System.out.println();




  System.out.println("//////////////////////////////////////////");
  System.out.println("**** UPDATE TYPE-4 RECORD ****************");
  System.out.println("//////////////////////////////////////////");
  System.out.println();



  // New pixel values 12 to 17 let the post-update dump show that the image was replaced.
  for (int i = 0; i < FPImageSize; i++) {
    FingerprintImage[i] = (byte) (i + 12);
}

  // Switches from the maximum to the minimum scan resolution ID, so the ImageResolution printed
  // after the update changes.
  ScanResolutionID = GBAN2K_EFTSType4Defines.ETFS_TYPE4_MIN_RES_VAL;
  
  RetVal = GBAN2K_Library.INSTANCE.UpdateETFStype_4(
          rec4, 
          FingerprintImage, 
          FPImageSize,
          ScanResolutionID,
          3, //NumOfFingerPos
          2 //ImpressionType
  );
  
  if (!PrintErrorMessage(RetVal, "UpdateETFStype_4")) {
      System.out.println("FAILURE, exit");
      return;
  }

  System.out.println("//////////////////////////////////////////");
  System.out.println("**** READ TYPE-4 RECORD ******************");
  System.out.println("//////////////////////////////////////////");
  System.out.println();

  RetVal = GBAN2K_Library.INSTANCE.Get_EFTStype4_Info(
          rec4,
          ImagePtr, 
          ImageSize, 
          ImageImpression,
          finger_position,
          ImageResolution,
          w, 
          h, 
          ImageCompression
  );

  if (!PrintErrorMessage(RetVal, "Get_EFTStype4_Info")) {
      System.out.println("FAILURE, exit");
      return;
  }

  // Copies ImageSize bytes, which for this 6-byte image matches the w × h count used in the first
  // read.
  ImgPixels = ImagePtr.getPointer(0).getByteArray(0, ImageSize.getValue());
  for(int i = 0; i < ImageSize.getValue(); i++){
   System.out.println("\tbyte " + (i + 1) + " of image is " + ImgPixels[i]);
  }
  for(int i = 0; i < 6; i++){
    System.out.println("\tfinger_position at position " + (i + 1) + " is " + finger_position[i]);
  }

  System.out.println("w, h: " + w.getValue() + ", " + h.getValue());
  System.out.println("ImageImpression: " + ImageImpression.getValue());
  System.out.println("ImageResolution: " + ImageResolution.getValue());
  System.out.println("ImageCompression: " + new String(ImageCompression));
  
  System.out.println();
   

    System.out.println("//////////////////////////////////////////");
    System.out.println("**** CREATE TYPE-2 Record ****************");
    System.out.println("//////////////////////////////////////////");
    System.out.println();
    
    // Builds a Type-2 record from three text fields and the same one-entry AmputationList used for
    // Type-14, whose AmpStruct memory is still alive.
    Pointer pRec2 = new Memory(Pointer.SIZE);
    RetVal = GBAN2K_Library.INSTANCE.CreateETFStype_2(
       pRec2,
       "SampleCorp S.p.A.",
       "DactyScan84C",
       "SN 12345678",
       AmputationList
    );
        if (!PrintErrorMessage(RetVal, "CreateETFStype_2")) {
            System.out.println("FAILURE, exit");
            return;
        }
    
    System.out.println("//////////////////////////////////////////");
    System.out.println("**** READ TYPE-2 RECORD ******************");
    System.out.println("//////////////////////////////////////////");
    System.out.println();

    Pointer rec2 = pRec2.getPointer(0);
    // Buffers sized by the library's maximum field lengths, so the native side copies text into
    // space it expects.
    byte[] Mak = new byte[GBAN2K_EFTSType2Defines.MAX_MAK_LEN];
    byte[] Modl = new byte[GBAN2K_EFTSType2Defines.MAX_MODL_LEN];
    byte[] SerNo = new byte[GBAN2K_EFTSType2Defines.MAX_SERNO_LEN];
   
    // pamp_list is reused from the Type-14 section; this call overwrites the address it holds with
    // the Type-2 record's list.
    RetVal = GBAN2K_Library.INSTANCE.Get_EFTStype2_Info(
       rec2, 
       Mak, 
       Modl, 
       SerNo, 
       pamp_list
    );
    if (!PrintErrorMessage(RetVal, "Get_EFTStype2_Info")) {
      System.out.println("FAILURE, exit");
      return;
    }

    System.out.println("Maker: " + new String(Mak));
    System.out.println("Model: " + new String(Modl));
    System.out.println("Serial Number: " + new String(SerNo));

    // Same traversal as for Type-14: one pointer per finger, stepping by Pointer.SIZE.
    if( pamp_list.getPointer(0) != Pointer.NULL){
        GBAN2K_FingerAmputionsList amp_list = new GBAN2K_FingerAmputionsList(pamp_list.getPointer(0));
        System.out.println("Num of fingers in amputation list: " + amp_list.num_fingers);
        int i = 0;
        int offset = 0;
        while(i < amp_list.num_fingers){  
            GBAN2K_FingerAmputationStructure ampfinger = new GBAN2K_FingerAmputationStructure(amp_list.fingers.getPointer(offset));
            System.out.println("\tFingID: " + new String(ampfinger.fing_id) + ", Amp code: " + new String(ampfinger.amp_code));
        i++;
        offset = offset + Pointer.SIZE;
        }
     }
     System.out.println();

    System.out.println("//////////////////////////////////////////");
    System.out.println("**** UPDATE TYPE-2 Record ****************");
    System.out.println("//////////////////////////////////////////");
    System.out.println();
    
    // Replaces all three text fields and passes the amputation list again; the re-read below
    // prints the new values into the same buffers.
    RetVal = GBAN2K_Library.INSTANCE.UpdateETFStype_2(
       rec2,
       "SAMPLECORP S.p.A.",
       "MultiScan500",
       "SN 87654321",
       AmputationList
    );
        if (!PrintErrorMessage(RetVal, "UpdateETFStype_2")) {
            System.out.println("FAILURE, exit");
            return;
        }

    // Same buffers as the first Type-2 read; if a new field were shorter, bytes left from the old
    // value could remain after its terminator.
    RetVal = GBAN2K_Library.INSTANCE.Get_EFTStype2_Info(
       rec2, 
       Mak, 
       Modl, 
       SerNo, 
       pamp_list
    );
    if (!PrintErrorMessage(RetVal, "Get_EFTStype2_Info")) {
      System.out.println("FAILURE, exit");
      return;
    }

    System.out.println("Maker: " + new String(Mak));
    System.out.println("Model: " + new String(Modl));
    System.out.println("Serial Number: " + new String(SerNo));

    if( pamp_list.getPointer(0) != Pointer.NULL){
        GBAN2K_FingerAmputionsList amp_list = new GBAN2K_FingerAmputionsList(pamp_list.getPointer(0));
        System.out.println("Num of fingers in amputation list: " + amp_list.num_fingers);
        int i = 0;
        int offset = 0;
        while(i < amp_list.num_fingers){  
            GBAN2K_FingerAmputationStructure ampfinger = new GBAN2K_FingerAmputationStructure(amp_list.fingers.getPointer(offset));
            System.out.println("\tFingID: " + new String(ampfinger.fing_id) + ", Amp code: " + new String(ampfinger.amp_code));
        i++;
        offset = offset + Pointer.SIZE;
        }
     }
     System.out.println();

    
    System.out.println("//////////////////////////////////////////");
    System.out.println("**** CREATE TYPE-15 Record ****************");
    System.out.println("//////////////////////////////////////////");
    System.out.println();

    Pointer pRec15 = new Memory(Pointer.SIZE);
    byte[] PalmprintImage = new byte[6];
    // Palm pixels 18 to 23 keep this image distinct from every fingerprint image sent earlier.
    for (int i = 0; i < 6; i++) {
        PalmprintImage[i] = (byte) (i + 18);
    }
    int PPImageSize = 6;
    int PPImageWidth = 2;
    int PPImageHeight = 3;
    int BitsPerPixel = GBAN2K_PixelDepthDefines.PIXEL_DEPTH_8BPP;
    double PPImageResolutionPPMM = 19.26;
    CompressionType = GBAN2K_CompressionAlgorithmsDefines.COMP_JPEGL;
    ImpressionType = GBAN2K_ImpressionCodesDefines.ETFS_14_LATENT_IMPRESSION;
    ImageSource = "Fake police station";
    Comment = "Palm Comment";
    String PalmPosition = GBAN2K_PalmPositionsDefines.ETFS_15_PLP_LEFT_LOWER_PALM;
    AmputationList.fingers.setPointer(0, AmpStruct.getPointer());

    RetVal = GBAN2K_Library.INSTANCE.image2ETFStype_15(
        pRec15, 
        PalmprintImage, 
        PPImageSize,
        PPImageWidth,
        PPImageHeight,
        BitsPerPixel, 
        PPImageResolutionPPMM,
        CompressionType,
        ImpressionType,
        ImageSource,
        Comment,
        PalmPosition, 
        null //pAmputationList
        
    );

    if (!PrintErrorMessage(RetVal, "image2ETFStype_15")) {
        System.out.println("FAILURE, exit");
        return;
    }

    System.out.println("//////////////////////////////////////////");
    System.out.println("**** READ TYPE-15 RECORD *****************");
    System.out.println("//////////////////////////////////////////");
    System.out.println();

    // Fresh text buffers clear any leftover Type-14 content before the Type-15 read.
    Pointer rec15 = pRec15.getPointer(0);
    ImageCompression = new byte[10];
    source_str = new byte[44];
    comment = new byte[136];
    // Receives the palm quality structure's address; the code does not dereference it.
    Pointer pPalmQuality = new Memory(Pointer.SIZE);
    IntByReference PalmBpp = new IntByReference();
    byte[] PalmPosBuffer = new byte[10];

    // Shares ImagePtr, ImageSize, w, h, Resolution_ppmm and ImageImpression with the earlier
    // sections; PalmBpp and PalmPosBuffer are specific to this record.
    RetVal = GBAN2K_Library.INSTANCE.Get_EFTStype15_Info(
        rec15,
        ImagePtr, 
        ImageSize, 
        w, 
        h, 
        PalmBpp,
        Resolution_ppmm, 
        ImageCompression, 
        ImageImpression, 
        source_str,
        comment, 
        PalmPosBuffer, 
        pPalmQuality
    );

    if (!PrintErrorMessage(RetVal, "Get_EFTStype15_Info")) {
      System.out.println("FAILURE, exit");
      return;
    }


    //Print all info
    ImgPixels = ImagePtr.getPointer(0).getByteArray(0, ImageSize.getValue());
    for(int i = 0; i < ImageSize.getValue(); i++){
        System.out.println("\tbyte " + (i + 1) + " of image is " + ImgPixels[i]);
       }

    System.out.println("w, h: " + w.getValue() + ", " + h.getValue());
    System.out.println("ImageImpression: " + ImageImpression.getValue());
    System.out.println("Bits per pixel: " + PalmBpp.getValue());
    System.out.println("Resolution_ppmm: " + Resolution_ppmm.getValue());
    System.out.println("ImageCompression: " + new String(ImageCompression));
    System.out.println("Source: " + new String(source_str));
    System.out.println("Comment: " + new String(comment));
    System.out.println("Palm position: " + new String(PalmPosBuffer));
    System.out.println();

    
    System.out.println("//////////////////////////////////////////");
    System.out.println("**** UPDATE TYPE-15 RECORD ***************");
    System.out.println("//////////////////////////////////////////");
    System.out.println();



    // New palm pixels 24 to 29, so the dump after the update differs from the 18 to 23 sent at
    // creation.
    for (int i = 0; i < PPImageSize; i++) {
        PalmprintImage[i] = (byte) (i + 24);
    }
    
    // Updates the palm record in place; the trailing null leaves the optional argument unset.
    RetVal = GBAN2K_Library.INSTANCE.UpdateETFStype_15(
            rec15,
            PalmprintImage,
            PPImageSize,
            1,
            6,
            7.15,
            null
    );
    
    if (!PrintErrorMessage(RetVal, "UpdateETFStype_15")) {
        System.out.println("FAILURE, exit");
        return;
    }

    // Re-reads into the same buffers so the lines printed below show the record after
    // UpdateETFStype_15.
    RetVal = GBAN2K_Library.INSTANCE.Get_EFTStype15_Info(
            rec15,
            ImagePtr, 
            ImageSize, 
            w, 
            h, 
            PalmBpp,
            Resolution_ppmm, 
            ImageCompression, 
            ImageImpression, 
            source_str,
            comment, 
            PalmPosBuffer, 
            pPalmQuality
        );

        if (!PrintErrorMessage(RetVal, "Get_EFTStype15_Info")) {
        System.out.println("FAILURE, exit");
        return;
        }

        ImgPixels = ImagePtr.getPointer(0).getByteArray(0, ImageSize.getValue());
        for(int i = 0; i < ImageSize.getValue(); i++){
            System.out.println("\tbyte " + (i + 1) + " of image is " + ImgPixels[i]);
        }

        System.out.println("w, h: " + w.getValue() + ", " + h.getValue());
        System.out.println("ImageImpression: " + ImageImpression.getValue());
        System.out.println("Bits per pixel: " + PalmBpp.getValue());
        System.out.println("Resolution_ppmm: " + Resolution_ppmm.getValue());
        System.out.println("ImageCompression: " + new String(ImageCompression));
        System.out.println("Source: " + new String(source_str));
        System.out.println("Comment: " + new String(comment));
        System.out.println("Palm position: " + new String(PalmPosBuffer));
    
    System.out.println();

     System.out.println("//////////////////////////////////////////");
     System.out.println("**** INSERT ALL RECORDS IN AN STRUCT *****");
     System.out.println("//////////////////////////////////////////");
     System.out.println();


        // The current record count is passed as the position, one past the last existing record,
        // and the transaction is passed by its native address.
        RetVal = GBAN2K_Library.INSTANCE.insert_ANSI_NIST_record_ETFS(
            MyAnsiNist.num_records,
            rec2,
            MyAnsiNist.getPointer()
        );
        if (!PrintErrorMessage(RetVal, "insert_ANSI_NIST_record_ETFS")) {
            System.out.println("FAILURE, exit");
            return;
        }
        // read() copies native fields back into the Java structure; without it num_records would
        // stay stale and the next insertion would reuse the same position. If the count starts at
        // 1, the four records land at 1, 2, 3 and 4.
        MyAnsiNist.read();


        RetVal = GBAN2K_Library.INSTANCE.insert_ANSI_NIST_record_ETFS(
        MyAnsiNist.num_records,
            rec4,
            MyAnsiNist.getPointer()
        );
        if (!PrintErrorMessage(RetVal, "insert_ANSI_NIST_record_ETFS")) {
            System.out.println("FAILURE, exit");
            return;
        }
        MyAnsiNist.read();

        RetVal = GBAN2K_Library.INSTANCE.insert_ANSI_NIST_record_ETFS(
        MyAnsiNist.num_records,
            rec14,
            MyAnsiNist.getPointer()
        );
        if (!PrintErrorMessage(RetVal, "insert_ANSI_NIST_record_ETFS")) {
            System.out.println("FAILURE, exit");
            return;
        }
        MyAnsiNist.read();


        RetVal = GBAN2K_Library.INSTANCE.insert_ANSI_NIST_record_ETFS(
        MyAnsiNist.num_records,
            rec15,
            MyAnsiNist.getPointer()
        );
        if (!PrintErrorMessage(RetVal, "insert_ANSI_NIST_record_ETFS")) {
            System.out.println("FAILURE, exit");
            return;
        }
        MyAnsiNist.read();

        // Printed after the last refresh, so it counts the Type-1 record plus the four inserted
        // ones.
        System.out.println("num records after insertion: " + MyAnsiNist.num_records);


    System.out.println("//////////////////////////////////////////");
    System.out.println("**** SEARCH RECORD IN AN STRUCT **********");
    System.out.println("//////////////////////////////////////////");
    System.out.println();

    // Receives the address of a record list built by the search for Type-15 records.
    Pointer pRecList = new Memory(Pointer.SIZE);

    RetVal = GBAN2K_Library.INSTANCE.search_ANSI_NIST_record(
        pRecList,
        GBAN2K_AnsiNistRecordsDefines.TYPE_15_ID,        
        MyAnsiNist
    );
    if (!PrintErrorMessage(RetVal, "search_ANSI_NIST_record")) {
    System.out.println("FAILURE, exit");
    return;
    }

    // The list is read through its dereferenced address; num_records tells how many matching
    // records were found.
    GBAN2K_RecordListStructure MyRecList = new GBAN2K_RecordListStructure(pRecList.getPointer(0));
    System.out.println("MyRecList.num_records: " + MyRecList.num_records);


     System.out.println("//////////////////////////////////////////");
     System.out.println("**** WRITE AN STRUCT TO BUFFER **********");
     System.out.println("//////////////////////////////////////////");
     System.out.println();
     
     
     // pOutBuffer receives the address of a native buffer and BufLen its length; WriteAllBytes
     // then saves BufLen bytes copied from it to Example.ansi in the working directory, and a
     // write error is only logged.
     Pointer pOutBuffer = new Memory(Pointer.SIZE);
     IntByReference BufLen = new IntByReference();
     
     RetVal = GBAN2K_Library.INSTANCE.write_ANSI_NIST_2_buffer(pOutBuffer, BufLen, MyAnsiNist);
     if (!PrintErrorMessage(RetVal, "write_ANSI_NIST_2_buffer")) {
    System.out.println("FAILURE, exit");
    return;
    }

    //SAVE BUFFER ON FILE
    WriteAllBytes("./Example.ansi", pOutBuffer.getPointer(0).getByteArray(0, BufLen.getValue()));

     System.out.println("//////////////////////////////////////////");
    System.out.println("**** DELETE ALL RECORDS FROM AN STRUCT ***");
    System.out.println("//////////////////////////////////////////");
    System.out.println();

    // Record 0 (the Type-1 record) is kept
    while(MyAnsiNist.num_records > 1){
        // Always deletes position 1, so each call shifts the next record down into it; with 5
        // records, four deletions leave just the Type-1 record at position 0.
        RetVal = GBAN2K_Library.INSTANCE.delete_ANSI_NIST_record(1, MyAnsiNist.getPointer());
        if (!PrintErrorMessage(RetVal, "delete_ANSI_NIST_record")) {
            System.out.println("FAILURE, exit");
            return;
        }
        // Refreshing num_records after each delete is what makes the loop end; without read() the
        // count would never drop.
        MyAnsiNist.read();
        System.out.println("num records after delete: " + MyAnsiNist.num_records);
    }

     System.out.println("//////////////////////////////////////////");
     System.out.println("**** DELETE AN STRUCT ********************");
     System.out.println("//////////////////////////////////////////");
     System.out.println();

    // Releases the transaction; from here on MyAnsiNist and its records must not be touched until
    // it is rebuilt from the reloaded address.
    GBAN2K_Library.INSTANCE.free_ANSI_NIST(pAnsiNist.getPointer(0));

   System.out.println("//////////////////////////////////////////");
   System.out.println("**** RELOAD AN STRUCT ********************");
   System.out.println("//////////////////////////////////////////");
   System.out.println();

  // Parses the buffer written before the deletions, so the rebuilt transaction holds every
  // inserted record; the new address goes into the same holder pAnsiNist.
  RetVal = GBAN2K_Library.INSTANCE.read_ANSI_NIST_buffer(
      pOutBuffer.getPointer(0).getByteArray(0, BufLen.getValue()),
      BufLen.getValue(),
      pAnsiNist
  );

  if (!PrintErrorMessage(RetVal, "read_ANSI_NIST_buffer")) {
    System.out.println("FAILURE, exit");
    return;
 }

// A new JNA structure over the reloaded address replaces the one that pointed at freed memory.
MyAnsiNist = new GBAN2K_AnsiNistStructure(pAnsiNist.getPointer(0));
System.out.println("num records: " + MyAnsiNist.num_records);
System.out.println("version  : " + MyAnsiNist.version);
System.out.println("num   bytes: " + MyAnsiNist.num_bytes);




    }
      
}
