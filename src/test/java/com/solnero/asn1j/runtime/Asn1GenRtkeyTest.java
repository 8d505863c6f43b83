/*
 * Runs the Asn1GenRtkey main class in a separate JVM inside a temporary folder, then checks its
 * exit code, its generated _Rtkey.java and its log. A valid license file must produce a class
 * whose key array holds the hex bytes from the Key section. A missing file must give exit code 1
 * and a message.
 */
package com.solnero.asn1j.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Asn1GenRtkey command line, run as the README runs it: a child JVM in a folder of its own.
 */
public class Asn1GenRtkeyTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private int run(File dir, String arg, File log) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The classpath is the directory or jar that Asn1GenRtkey was loaded from, so the child
        // runs the same compiled code as the test.
        String classes = new File(Asn1GenRtkey.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        Process p = new ProcessBuilder(java, "-cp", classes, Asn1GenRtkey.class.getName(), arg)
                .directory(dir).redirectErrorStream(true).redirectOutput(log).start();
        return p.waitFor();
    }

    @Test
    public void writesKeyClassAndRefusesMissingFile() throws Exception {
        File dir = folder.getRoot();
        File lic = new File(dir, "lic.txt");
        // The hex lines after Key: are joined, giving six bytes from 0A1B2C3D and 4E5F.
        Files.write(lic.toPath(), ("# comment\nProduct: asn1j-runtime\nLicensee: test\nKey:\n0A1B2C3D\n4E5F\n\n")
                .getBytes(StandardCharsets.US_ASCII));
        File log = new File(dir, "out.log");

        assertEquals(0, run(dir, lic.getPath(), log));
        String java = new String(Files.readAllBytes(new File(dir, "_Rtkey.java").toPath()), StandardCharsets.US_ASCII);
        assertTrue(java, java.contains("package com.solnero.asn1j.runtime;"));
        assertTrue(java, java.contains("* Licensee: test"));
        // Whitespace is stripped so only the bytes and their order matter, not the generated
        // layout.
        assertTrue(java, java.replaceAll("\\s", "").contains(
                "_rtkey[]={(byte)0x0A,(byte)0x1B,(byte)0x2C,(byte)0x3D,(byte)0x4E,(byte)0x5F,};"));

        String missing = new File(dir, "none.txt").getPath();
        assertEquals(1, run(dir, missing, log));
        String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(out, out.contains(missing + " is not available."));
    }
}
