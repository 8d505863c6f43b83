/*
 * Reads a licence text file, groups its lines into blocks that each start with a "Product: " line,
 * and writes one chosen block out as the Java source _Rtkey.java. main locates the file, parses it
 * into a map from product name to one instance per block, picks a product and calls writeJavaFile
 * on that instance. Each instance holds its product name, the lines copied into the generated
 * header comment, and the hex key text that becomes a byte array. Each failure path prints a
 * message and exits with status 1.
 */
package com.solnero.asn1j.runtime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Generate _Rtkey.java file based on information in a
 * user's licence file. 
 *
 */
public class Asn1GenRtkey {

    /**
     * Concatenation of every line after a "Key:" line up to the next empty line, read later as
     * pairs of hex digits.
     */
    private String key;
    private String product;
    /**
     * The Product line plus each later line of the block that has a colon after its first
     * character, kept in file order.
     */
    private ArrayList licenseLines;
    
    public static void main(String[] args) {
        String inputFile = null;
        String targetProduct = null;
        
        // More than two arguments is a usage error, and no arguments at all starts the search
        // below.
        if (args.length > 2) {
            printUsage ();
            System.exit (1);
        }
        
        // Obtain license file name from PATH or OSLICDIR or command line.
        if (args.length > 0) {
            // Command line
            inputFile = args[0];
            File file = new File (inputFile);
            // A directory argument gets the default file name added, with a separator only when it
            // is missing, so "lic" becomes "lic/osyslic.txt" on Unix.
            if (file.isDirectory ()) {
                if (!inputFile.endsWith (File.separator))
                    inputFile = inputFile + File.separator;
                inputFile = inputFile + "osyslic.txt";
            }
            file = new File (inputFile);
            if (!file.isFile ()) {
                System.err.println (inputFile + " is not available.");
                System.exit (1);
            }
        }
        else {
            // If the OSLICDIR property is defined, look there.
            String oslicdir = System.getProperty ("OSLICDIR");
            if (oslicdir != null && oslicdir.length () > 0) {
                File file = new File (oslicdir + File.separator + "osyslic.txt");
                if (!file.isFile ()) {
                    System.err.println ("OSLICDIR defined" +
                        " but does not contain a license file.");
                    System.exit (1);
                }
                else
                    inputFile = file.toString ();
            }
            else {
                // Try the current and ../bin directories first, then
                // each entry of the PATH property.
                ArrayList tryDirs = new ArrayList ();
                tryDirs.add (".");
                tryDirs.add (".." + File.separator + "bin");
                // PATH is read as a system property here, not as an environment variable.
                String pathEnv = System.getProperty ("PATH");
                if (pathEnv != null && pathEnv.length () > 0) {
                    // A trailing separator lets the loop emit the last entry too, so "a:b" becomes
                    // "a:b:" and yields "a" and then "b".
                    String path = pathEnv + File.pathSeparator;
                    int begin = 0;
                    for (int i = 0; i < path.length (); i++) {
                        if (path.charAt (i) == File.pathSeparator.charAt (0)) {
                            String env = path.substring (begin, i);
                            tryDirs.add (env);
                            begin = i + 1;
                        }
                    }
                }
                // The first directory holding the file wins: the current directory, then ../bin,
                // then PATH entries in order.
                Iterator it = tryDirs.iterator ();
                while (it.hasNext ()) {
                    String s = (String)it.next ();
                    File file = new File (s + File.separator + "osyslic.txt");
                    if (file.isFile ()) {
                        inputFile = file.toString ();
                        break;
                    }
                }
                if (inputFile == null) {
                    printUsage ();
                    System.exit (1);
                }
            }
        }
        
        if (args.length == 2)
            targetProduct = args[1];

        BufferedReader reader = null;
        try {
            reader = new BufferedReader (new FileReader (inputFile));
        } catch (FileNotFoundException e) {
            System.err.println ("Unable to read license file.");
            System.exit (1);
        }
        
        StringBuffer key = new StringBuffer ();
        Asn1GenRtkey gen = null;
        Map genMap = new HashMap ();
        try {
            readLoop:
            while (reader.ready ()) {
                String line = reader.readLine ();
                // Lines starting with "#" are comments and are never copied into the output.
                if (line.startsWith ("#"))
                    continue;
                else if (line.startsWith ("Product: ")) {
                    // Drops the nine-character "Product: " prefix.
                    String product = line.substring (9);
                    // A new Product line closes the open block by storing it; a later block with
                    // the same name replaces the earlier one in the map.
                    if (gen != null)
                        genMap.put (gen.product, gen);
                    gen = new Asn1GenRtkey (product);
                    gen.licenseLines.add (line);
                    continue;
                }
                else if (line.compareTo ("Key:") == 0) {
                    if (gen == null) {
                        System.err.println ("Malformed license file.");
                        System.exit (1);
                    }
                    gen.key = new String ();
                    // Key lines run until the next empty line.
                    while (reader.ready ()) {
                        line = reader.readLine ();
                        // The empty line ends the key and resumes the outer loop; if the file ends
                        // first, the key keeps whatever was read.
                        if (line.length () == 0)
                            continue readLoop;
                        key.append (line);
                        gen.key += line;
                    }
                    continue;
                }
                // Other lines are kept only when a colon appears after the first character and a
                // Product block is open.
                if (line.indexOf (':') > 0 && gen != null)
                    gen.licenseLines.add (line);
            }
            // The last block has no following Product line to close it, so it is stored here.
            if (gen != null)
                genMap.put (gen.product, gen);
        } catch (IOException e) {
            System.err.println ("Unable to read license file.");
            System.exit (1);
        }
        
        // Make sure something was found.
        if (genMap.isEmpty())
        {
            System.err.println ("No license data found in this file.");
            System.exit (1);
        }
        
        // Determine which product to build java file for.
        if (genMap.size() > 1 && targetProduct == null)
        {
            System.err.println ("Please specify a product name at the command line.");
            System.err.print ("Possible values are: ");
            Set genSet = genMap.keySet ();
            Iterator it = genSet.iterator ();
            while (it.hasNext ()) {
                String s = (String)it.next ();
                System.err.print (s + " ");
            }
            System.err.println ();
            System.exit (1);
        }
        
        if (targetProduct != null && !genMap.containsKey (targetProduct))
        {
            System.err.println ("No license data found for '" + 
                targetProduct + "'.");
            System.exit (1);
        }
       
        if (targetProduct == null)
            targetProduct = (String)genMap.keySet().iterator().next();
        gen = (Asn1GenRtkey)genMap.get (targetProduct);

        try {
            gen.writeJavaFile ();
        } catch (IOException e) {
            System.err.println ("Unable to write license java file.");
            System.exit (1);
        }
        
        System.exit (0);

    }

    private void writeJavaFile () throws IOException
    {
        // Writes into the current working directory, replacing any existing file of that name.
        FileWriter writer = new FileWriter ("_Rtkey.java");

        String lsep = System.getProperty ("line.separator");
        writer.write (lsep + "package com.solnero.asn1j.runtime;" + 
            lsep + lsep);
        writer.write ("public class _Rtkey {" + lsep + lsep);
        writer.write ("\t/*" + lsep);
        Iterator it = licenseLines.iterator ();
        while (it.hasNext ()) {
            String line = (String)it.next ();
            writer.write ("\t * " + line + lsep);
        }
        writer.write ("\t */" + lsep + lsep);
        writer.write ("\tpublic static final byte _rtkey[] = {" + lsep);

        int i;
        // Each array entry takes two key characters, and the count rounds up, so a 10-character
        // key gives 5 entries built from characters 0-1, 2-3 and so on.
        for (i = 0; i < (key.length () + 1) >> 1; i++) {
            // Entries go four to a row: a row is indented before entries 0, 4, 8 and ended after
            // entries 3, 7, 11.
            if (i % 4 == 0)
                writer.write ("\t\t");
            writer.write ("(byte)0x" + 
                key.substring (i * 2, (i * 2) + 2) + ", ");
            if (i % 4 == 3)
                writer.write (lsep);
        }
        // Ends a partial last row; with 5 entries i finishes at 5 and the row holding the fifth
        // entry still needs its line break.
        if (i % 4 != 0)
            writer.write (lsep);
        writer.write ("\t};" + lsep + "}" + lsep + lsep);
        
        writer.close ();
    }
    
    private static void printUsage() {
        // The instance is built only to get the class name for the message.
        Asn1GenRtkey gen = new Asn1GenRtkey ("usage");
        
        System.out.println ("Usage: " + 
            gen.getClass().getName() + 
            " [path_to_osyslic_file [product]]");
    }
    
    /**
     * Private, so instances come only from main and printUsage, and each starts with an empty line
     * list and a null key.
     */
    private Asn1GenRtkey (String product)
    {
        this.product = product;
        this.licenseLines = new ArrayList ();
    }

}
