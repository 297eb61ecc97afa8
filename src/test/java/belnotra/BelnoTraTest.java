/*
 * Runs BelnoTra.main once with System.out captured, then most tests check the captured text
 * between two step banners for expected lines. Other tests decode Example.ansi, read after main
 * has run, with JNBIS, or call the native library directly on its bytes. runMain must finish
 * first, since every test depends on the two static fields it fills.
 */
package belnotra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import GBAN2K_JAVA_LibraryFunctions.GBAN2K_DllWrapper.GBAN2K_Library;
import GBAN2K_JAVA_Structures.GBAN2K_AnsiNistStructure;

import com.sun.jna.Memory;
import com.sun.jna.Pointer;

import org.jnbis.api.Jnbis;
import org.jnbis.api.model.Nist;
import org.jnbis.api.model.record.TransactionInformation;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/** Runs BelnoTra.main once, as the program runs, and checks what each of its steps printed. */
public class BelnoTraTest {
    /**
     * Holds everything main printed, with NUL characters removed; set once in runMain and shared
     * by all tests.
     */
    private static String out;
    private static byte[] example;

    @BeforeClass
    public static void runMain() throws Exception {
        // Restoring the saved stream in finally sends later output back to the console even when
        // main throws.
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so each println reaches the byte buffer and nothing is left unflushed
        // when the text is read.
        System.setOut(new PrintStream(printed, true));
        try {
            BelnoTra.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        out = printed.toString().replace("\0", ""); // the C buffers' padding
        // This is read only after main has run, so the tests see the file exactly as main left it.
        example = Files.readAllBytes(Paths.get("Example.ansi"));
    }

    /** asserts that the output between two step banners has each line */
    private static void assertPrints(String from, String to, String... lines) {
        // The end banner is searched from start, so an earlier occurrence of that text cannot cut
        // the section short; if either banner is missing, indexOf gives -1 and substring throws
        // instead of the assertion failing.
        int start = out.indexOf(from);
        // Tabs are dropped and the text is split on "\n" only, so each expected string must equal
        // a whole printed line, and any carriage return would stay part of it.
        List<String> printed = Arrays.asList(out.substring(start, out.indexOf(to, start)).replace("\t", "").split("\n"));
        for (String line : lines) {
            assertTrue(from + ": " + line, printed.contains(line));
        }
    }

    /**
     * Builds the six lines printed for a six-byte image whose bytes count up from first; image(6)
     * gives "byte 1 of image is 6" through "byte 6 of image is 11".
     */
    private static String[] image(int first) {
        String[] lines = new String[6];
        for (int i = 0; i < 6; i++) {
            lines[i] = "byte " + (i + 1) + " of image is " + (first + i);
        }
        return lines;
    }

    @Test
    public void type1CreateAndRead() {
        assertPrints("READ ANSI NIST BUFFER", "UPDATE TYPE-1", "MyAnsiNist.num_records: 1", "Version: 400",
                "Priority: 1", "piDestAgc: DestAgc", "piOrigAgc: SampleCorp", "piTransCont: 123456789",
                "piTransContRef: 987654321", "piDomain: Italy", "pfNominalScanRes: 19.56", "pfNominalTxRes: 8.28",
                "TransType: MyType");
    }

    @Test
    public void type1Update() {
        assertPrints("UPDATE TYPE-1", "CREATE TYPE-14", "UpdateETFStype_1 returned: 0", "piDestAgc: DestAgc",
                "pfNominalScanRes: 15.28", "pfNominalTxRes: 5.36");
    }

    @Test
    public void type14CreateReadUpdate() {
        assertPrints("READ TYPE-14", "UPDATE TYPE-14", image(0));
        assertPrints("READ TYPE-14", "UPDATE TYPE-14", "w, h: 2, 3", "PixelDepth: 8", "Resolution_ppmm: 19.3",
                "ImageCompression: NONE", "ImageImpression: 0", "source_str: Sample Corp scan", "comment: MyComment",
                "finger pos 1: 14", "finger pos 2: ", "FingID: 07, Amp code: XX");
        // The update keeps the same six bytes but reshapes them from 2 by 3 to 6 by 1.
        assertPrints("UPDATE TYPE-14", "CREATE TYPE-4", image(0));
        assertPrints("UPDATE TYPE-14", "CREATE TYPE-4", "w, h: 6, 1", "Resolution_ppmm: 20.2", "finger pos 1: 14");
    }

    @Test
    public void type4CreateReadUpdate() {
        assertPrints("CREATE TYPE-4", "UPDATE TYPE-4", image(6));
        assertPrints("CREATE TYPE-4", "UPDATE TYPE-4", "finger_position at position 1 is 9",
                "finger_position at position 6 is 255", "w, h: 2, 3", "ImageImpression: 1", "ImageResolution: 1",
                "ImageCompression: 2");
        assertPrints("UPDATE TYPE-4", "CREATE TYPE-2", image(12));
        assertPrints("UPDATE TYPE-4", "CREATE TYPE-2", "finger_position at position 1 is 3",
                "finger_position at position 2 is 255", "ImageImpression: 2", "ImageResolution: 0");
    }

    @Test
    public void type2WithItsAmputationEntry() {
        assertPrints("READ TYPE-2", "UPDATE TYPE-2", "Maker: SampleCorp S.p.A.", "Model: DactyScan84C",
                "Serial Number: SN 12345678", "Num of fingers in amputation list: 1", "FingID: 07, Amp code: XX");
        assertPrints("UPDATE TYPE-2", "CREATE TYPE-15", "Maker: SAMPLECORP S.p.A.", "Model: MultiScan500",
                "Serial Number: SN 87654321", "FingID: 07, Amp code: XX");
    }

    @Test
    public void type15CreateReadUpdate() {
        assertPrints("READ TYPE-15", "UPDATE TYPE-15", image(18));
        assertPrints("READ TYPE-15", "UPDATE TYPE-15", "w, h: 2, 3", "ImageImpression: 4", "Bits per pixel: 8",
                "Resolution_ppmm: 19.3", "ImageCompression: JPEGL", "Source: Fake police station",
                "Comment: Palm Comment", "Palm position: 27");
        assertPrints("UPDATE TYPE-15", "INSERT ALL", image(24));
        assertPrints("UPDATE TYPE-15", "INSERT ALL", "w, h: 1, 6", "Resolution_ppmm: 7.2", "Palm position: 27");
    }

    @Test
    public void printErrorMessageFailsOnAnErrorCode() {
        // Any nonzero code makes PrintErrorMessage return false.
        assertFalse(BelnoTra.PrintErrorMessage(1, "f"));
    }

    @Test
    public void insert() {
        // The insert step leaves five records, the count the search, delete and reload steps build
        // on.
        assertPrints("INSERT ALL", "SEARCH RECORD", "num records after insertion: 5");
    }

    @Test
    public void search() {
        assertPrints("SEARCH RECORD", "WRITE AN STRUCT", "MyRecList.num_records: 1");
    }

    @Test
    public void writeGivesAValidFile() throws Exception {
        Nist nist = Jnbis.nist().decode(Paths.get("Example.ansi").toFile());
        TransactionInformation t1 = nist.getTransactionInfo();
        // The library prints the version as 400, but the field in the file is zero-padded to four
        // digits.
        assertEquals("0400", t1.getVersion());
        assertEquals("MyType", t1.getTypeOfTransaction());
        assertEquals("DestAgc", t1.getDestinationAgencyId());
        assertEquals("SampleCorp", t1.getOriginatingAgencyId());
        assertEquals("123456789", t1.getControlNumber());
        assertEquals("987654321", t1.getControlReferenceNumber());
        // The scan resolution updated to 15.28 and the transmit resolution printed as 5.36 are
        // stored as "15.28" and "05.36".
        assertEquals("15.28", t1.getNativeScanningResolution());
        assertEquals("05.36", t1.getNominalTransmittingResolution());
        assertEquals("Italy", t1.getDomainName());
        // LEN is the Type-1 record's byte count, up to its closing FS
        assertEquals(new String(example).indexOf(0x1C) + 1, Integer.parseInt(t1.getLogicalRecordLength()));
        // These are the bytes printed after the Type-4 update, image(12).
        assertArrayEquals(new byte[] {12, 13, 14, 15, 16, 17}, nist.getHiResGrayscaleFingerprints().get(0).getImageData());
        // a tagged record's image comes with the record's closing FS
        assertArrayEquals(new byte[] {0, 1, 2, 3, 4, 5, 0x1C}, nist.getVariableResFingerprints().get(0).getImageData());
        // These match the Type-15 update's image(24), plus the closing separator.
        assertArrayEquals(new byte[] {24, 25, 26, 27, 28, 29, 0x1C},
                nist.getVariableResPalmprints().get(0).getImageData());
    }

    @Test
    public void deleteDownToTheType1Record() {
        // Deleting one record at a time from the five inserted takes the count from 4 down to 1.
        assertPrints("DELETE ALL", "DELETE AN STRUCT", "num records after delete: 4", "num records after delete: 1");
    }

    @Test
    public void reload() {
        assertPrints("RELOAD", "num   bytes", "read_ANSI_NIST_buffer returned: 0", "num records: 5", "version  : 400");
        // The trailing newline stops a longer number that starts with the same digits from
        // matching.
        assertTrue(out.contains("num   bytes: " + example.length + "\n"));
    }

    @Test
    public void truncatedBufferIsRefused() {
        // Every proper prefix, lengths 1 through length minus 1, must make the reader return
        // nonzero; the pointer-sized Memory only receives the output pointer.
        for (int n = 1; n < example.length; n++) {
            assertNotEquals("length " + n, 0, GBAN2K_Library.INSTANCE.read_ANSI_NIST_buffer(
                    Arrays.copyOf(example, n), n, new Memory(Pointer.SIZE)));
        }
    }

    @Test
    public void positionsOutOfRangeAreRefused() {
        Memory pAnsiNist = new Memory(Pointer.SIZE);
        assertEquals(0, GBAN2K_Library.INSTANCE.read_ANSI_NIST_buffer(example, example.length, pAnsiNist));
        Pointer ansiNist = pAnsiNist.getPointer(0);
        // Takes the second pointer in the records array as a record to try inserting.
        Pointer record = new GBAN2K_AnsiNistStructure(ansiNist).records.getPointer(Pointer.SIZE);
        // The file holds five records, so inserting at 6 and deleting at 0 or 5 must each be
        // refused with a nonzero result.
        assertNotEquals(0, GBAN2K_Library.INSTANCE.insert_ANSI_NIST_record_ETFS(6, record, ansiNist));
        assertNotEquals(0, GBAN2K_Library.INSTANCE.delete_ANSI_NIST_record(0, ansiNist));
        assertNotEquals(0, GBAN2K_Library.INSTANCE.delete_ANSI_NIST_record(5, ansiNist));
        // The structure was allocated by read_ANSI_NIST_buffer; after this the record pointer
        // taken from it must not be used.
        GBAN2K_Library.INSTANCE.free_ANSI_NIST(ansiNist);
    }
}
