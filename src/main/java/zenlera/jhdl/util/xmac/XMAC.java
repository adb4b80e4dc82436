/*
 * Reads command-line options and collects the canonical paths of every .xmac file under a start
 * directory. It then builds one XMAC instance that runs over that list. parse loads one config
 * document, then turns each file into a DOM and a DocInfo and hands the root xmac element to an
 * XMACParser. A shutdown hook and the main loop share two volatile flags. goAhead stops the loop
 * from starting another file, and okToStop tells the hook whether a file is still being parsed.
 */
package zenlera.jhdl.util.xmac;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class XMAC {

	/**
	 * Static so that getXMACList can add to it during recursion. main replaces it with a fresh
	 * Vector before each scan.
	 */
	private static Vector xmacVector;
	
	public static String programName = "zenlera.jhdl.util.xmac.XMAC";
	
	public static void main(String[] args) {

		File head = null;
		String[] xmacFiles = null;
		String baseDir = null;
        boolean quiet = false;
        boolean generateTestVect = true;
        boolean generateMainMethod = true;

        // With no arguments there is no basedir, so usage is printed and the program exits with
        // status 1.
        if (args.length == 0) {
			usage();
			System.exit(1);
		}
		
		// Options are read only when there is more than one argument. For "out -s src -q", index 1
		// sets head to src, ++i moves to 2, and the loop continues at 3 with -q. A trailing -s or
		// -e with no value makes args[++i] throw, which prints usage and exits.
		if (args.length > 1) {
	        for (int i = 0; i < args.length; i++) {
	            try {
	                if (args[i].equals("-s")) {
	                    head = new File(args[++i]);
	                }
	                else if (args[i].equals("-q")) {
	                    quiet = true;
	                }
	                else if (args[i].equals("-e")) {
	                	// Static call, so the extension applies to every parser built afterwards.
	                	setOutputFileExtension(args[++i]);
	                }
	                else if (args[i].equals("-notest=true")) {
	                    generateTestVect = false;
	                }
	                else if (args[i].equals("-nomain=true")) {
	                    generateMainMethod = false;
	                }
	            }
	            catch (ArrayIndexOutOfBoundsException aioobe) {
	                usage();
	                System.exit(1);
	            }
	        }
		}

        // Without -s, scanning starts in the current working directory.
        if (head == null)
            head = new File(".");
		
		// The first argument is always taken as basedir, whatever options follow.
		baseDir = args[0];
			
		if (!head.isDirectory() || !head.exists()) {
		    System.err.println("Invalid directory parameter!");
		    System.exit(1);
		}
	
		xmacVector = new Vector();
		recurse(head);
		// When no .xmac files are found, nothing is parsed and nothing is printed.
		if (!xmacVector.isEmpty()) {
		    xmacFiles = (String[])xmacVector.toArray(new String[xmacVector.size()]);
		    System.out.println("Running xmac on " + xmacFiles.length + " files.");
		    XMAC xmac = new XMAC(baseDir, xmacFiles, quiet, generateTestVect, generateMainMethod);
			xmac.parse();
		}
	}
	
	
	/**
	 * Depth first: subdirectories are listed before the directory's own files. Files in deeper
	 * directories are therefore parsed first. A directory that can't be listed is passed over.
	 */
	private static void recurse(File directory) {
		
	    // listFiles returns null when the path cannot be listed, which ends that branch.
	    File[] dirChildren = directory.listFiles(new FileFilter() {
	    	public boolean accept(File pathname) {
	        	return pathname.isDirectory();
	        }
	    });
	    if (dirChildren == null)
	        return;
	    
	    for (int i = 0; i < dirChildren.length; i++)
	        recurse(dirChildren[i]);

	    // The directory's own files are added only after all of its subdirectories.
	    getXMACList(directory);
	}
	
	// Adds the canonical paths of all .xmac files in the directory to xmacVector.
	private static void getXMACList(File directory) {
	    String absPath = null;
	    try {
	        // Names from list are relative, so each one is prefixed with this canonical path plus
	        // a separator.
	        absPath = directory.getCanonicalPath() + File.separator;
	    }
	    catch (IOException ioe) {
	        ioe.printStackTrace();
	        System.exit(1);
	    }
	    
	    String[] xmacChildren = directory.list(new FilenameFilter() {
	        public boolean accept(File dir, String name) {
	            return name.endsWith(".xmac");
	        }
	    });

	    for (int i = 0; i < xmacChildren.length; i++)
	        xmacVector.add(absPath + xmacChildren[i]);
	
	}

	/**
	 * Just prints out syntax for running from command line.
	 */
	private static void usage() {
	    System.err.println("Syntax: java " + programName + " basedir [options]");
	    System.err.println("Where basedir = the head of the tree to toss the resulting java files into");
	    System.err.println("Options:");
	    System.err.println("  -s directoryname  -- The directory to start scanning from");
		System.err.println("  -q                -- Quiet mode...suppress the output messages.");
        System.err.println("  -notest=true      -- Skip creation of the test vectors.");
        System.err.println("  -nomain=true      -- Skip creation of the main method.");
        System.err.println("  -e extension      -- Use the given file extension instead of .java.");
	}
	
    
    /**
     * A relative name that is read once per run; the resulting document is shared by every file's
     * DocInfo.
     */
    private String configFileName = "config.xml";
    private String basedir;
    private String[] xmacList;
    private boolean quiet;
    private boolean createTestVect, createMainMethod;
    
    public XMAC(String basedir, String[] xmacList, boolean quiet, boolean createTestVect, boolean createMainMethod) {
        this.basedir = basedir;
        this.xmacList = xmacList;
        this.quiet = quiet;
        this.createTestVect = createTestVect;
        this.createMainMethod = createMainMethod;
    }
    
    public boolean parse() {
        
        // Returns false without parsing anything when there is no basedir or no files.
        if (basedir == null || xmacList == null || xmacList.length < 1)
            return false;
            
        // Check that the XML parser in the classpath supports schemas.
        try {
            if (!ParserVersion.checkParserVersion())
                throw new Exception("You appear to have " + ParserVersion.getParserVersion() +
                " in your classpath. This program does not work with that version. " +
                "Please download a version that supports schema's.");
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        
        Document docToParse, configDOMDocument = null;
        try {
            configDOMDocument = DocumentMaker.parseDOM(configFileName, false);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // See if the user hits ctrl-C or some other way of dying is killed.
        // If so, let's make sure we don't leave half-function files around.
        Thread shutdownHookThread = new Thread() {
            // Clearing goAhead first stops the loop from starting another file. The hook then
            // polls okToStop every 100 ms. After 71 sleeps (7100 ms, past 7000) it stops waiting
            // and asks the current parser to delete its partial output.
            public void run() {
                goAhead = false;
                int millisSlept = 0;
                while (!okToStop) {
                    try {
                        Thread.sleep(100);
                    }
                    catch (InterruptedException ie) {
                    }
                    millisSlept += 100;
                    // If the parser wasn't finished within 7 seconds, 
                    // then it probably isn't going to finish by itself...
                    // it's probably waiting on some data that isn't coming.
                    // We'll just abort the file right now.
                    if (millisSlept > 7000) {
                        try {
                            xmacParser.deleteCurrent();
                        }
                        // Just in case this was called and then xmacParser is in the
                        // process of being garbage collected or something...
                        catch (NullPointerException npe) {
                        }
                        break;
                    }
                }
                // The current file is finished or has been aborted.
                System.err.println("It looks like an abnormal halt to XMAC was called.");
                System.err.println("Don't worry, though, it stopped nice and cleanly.");
            }
        };

        Runtime.getRuntime().addShutdownHook(shutdownHookThread);

        // goAhead is checked before each file, so a shutdown lets the current file finish or be
        // aborted but starts no new one.
        for (int i = 0; i < xmacList.length && goAhead; i++) {
            try {
                docToParse = DocumentMaker.parseDOM(xmacList[i], true);
                // The root check ignores case, but getElementsByTagName below matches only
                // lowercase "xmac". A root spelled XMAC with no lowercase xmac element passes
                // here, then is skipped without output.
                if (!docToParse.getDocumentElement().getTagName().equalsIgnoreCase("xmac"))
                throw new Exception("Document root tag must be \"xmac\"\n");
                
                DocInfo docInfo = new DocInfo(docToParse);
                
                docInfo.setDefaultParsers();
                docInfo.setConfigDoc(configDOMDocument);
                
                xmacParser = new XMACParser(docInfo);
				docInfo.setBaseDirectory(basedir);
				docInfo.setInputFileName(xmacList[i]);
				docInfo.setOutputQuiet(quiet);
				docInfo.setTestVectorGeneration(createTestVect);
				docInfo.setMainMethodGeneration(createMainMethod);

                
                NodeList nodelist = docToParse.getElementsByTagName("xmac");
                if (nodelist.getLength() != 0) {
                    // okToStop is false only around the parse call, so the hook waits only while a
                    // file is actually being written.
                    okToStop = false;
                    xmacParser.parse(nodelist.item(0));
                    okToStop = true;
                }
            }
            catch (Exception e) {
                // Resetting the flag here keeps the hook from waiting on a file that has already
                // failed. The loop then carries on with the next file.
                okToStop = true;
                e.printStackTrace();
                System.out.println("\nError parsing file \"" + xmacList[i] + "\": ");
            }
        }

        // Removing a hook while shutdown is under way throws IllegalStateException, so removal is
        // done only when the hook has not started.
        if (goAhead)
            Runtime.getRuntime().removeShutdownHook(shutdownHookThread);

        // Returns true even when some files failed; those failures are only printed.
        return true;
    }
    
    /**
     * Volatile because the hook thread writes these flags and the main loop reads them.
     */
    private volatile boolean goAhead = true;
    private volatile boolean okToStop = true;
    
    /**
     * Kept as a field so the shutdown hook can reach whichever parser is current.
     */
    private XMACParser xmacParser;
    
    public static void setOutputFileExtension(String extension) {
    	XMACParser.setOutputFileExtension(extension);	
    }
}
