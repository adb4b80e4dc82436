/*
 * Runs the XMAC generator on small XML inputs written into a temporary folder and checks the Java
 * text it writes under "out/" there. input writes a source file, run passes the files' paths to a
 * new XMAC, captures what parse prints and requires parse to return true, and generate combines
 * both for one class T. Each test makes the package's output folder before running. The tests
 * cover the shipped example, skipping up-to-date outputs by modification time, per-file error
 * reports, an unreadable folder, and how wire width picks the generated accessors.
 */
package zenlera.jhdl.util.xmac;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMACTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    File input(String name, String text) throws Exception {
	File f = new File(tmp.getRoot(), name);
	Files.writeString(f.toPath(), text);
	return f;
    }

    /**
     * Runs XMAC.parse on the files with base directory "out/" and returns what it printed.
     */
    String run(boolean quiet, File... files) throws Exception {
	String[] names = new String[files.length];
	for (int i = 0; i < files.length; i++)
	    names[i] = files[i].getPath();
	// System.out is swapped for a buffer and restored in finally, so a failed assertion still
	// leaves later tests printing normally.
	PrintStream old = System.out;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	System.setOut(new PrintStream(out, true));
	try {
	    // Parse returns true even when some files fail, as the bad-files test shows; errors appear
	    // only in the printed text.
	    assertTrue(new XMAC(tmp.getRoot() + "/out/", names, quiet, true, true).parse());
	} finally {
	    System.setOut(old);
	}
	return out.toString();
    }

    String output(String path) throws Exception {
	return Files.readString(new File(tmp.getRoot(), "out/" + path).toPath());
    }

    /**
     * One class with the given wires and body in package pkg; returns the generated file.
     */
    String generate(String pkg, String wires, String body) throws Exception {
	// The package's dots become folders, e.g. lib.CSRC gives out/lib/CSRC.
	new File(tmp.getRoot(), "out/" + pkg.replace('.', '/')).mkdirs();
	run(true, input("t.xmac", "<xmac><package>" + pkg + "</package><class name=\"T\">" + wires + body + "</class></xmac>"));
	return output(pkg.replace('.', '/') + "/T.java");
    }

    @Test
    public void generatesEachClassOfTheExampleAndSkipsUpToDateOutputs() throws Exception {
	new File(tmp.getRoot(), "out/demo").mkdirs();
	// The example is read relative to the working directory, so this test needs the project root
	// as that directory.
	File example = input("Counter.xmac", Files.readString(new File("examples/xmac/Counter.xmac").toPath()));

	String printed = run(false, example);
	assertTrue(printed, printed.contains("Creating: " + tmp.getRoot() + "/out/demo/Counter.java"));
	String counter = output("demo/Counter.java");
	// The input's header comment comes before the package line in the output.
	assertTrue(counter.startsWith("/*\n * Example input for XMAC.\n * It may be copied freely.\n */\n\npackage demo;\n"));
	for (String line : new String[] {"public class Counter extends Logic {\n", "    Wire a = wire(8);\n",
					  "    a.put(this,  a.get(this) + 1);\n", "    b.putL(this, 16L);\n",
					  "    c.putA(this, WideBooleanFunction.compute(this, c, width, WideBooleanFunction.INV));\n",
					  "    if (width <= 32) {\n        g.put(this,  g.get(this));\n    }\n",
					  "int last = ~ a.get(this);"})
	    assertTrue(line, counter.contains(line));
	assertTrue(counter.trim().endsWith("    }\n}"));
	// The example's second class differs from Counter only in its name.
	assertEquals(counter.replace("Counter", "Shifter"), output("demo/Shifter.java"));

	// Up to date: nothing is written again, until the input is newer.
	File out = new File(tmp.getRoot(), "out/demo/Counter.java");
	Files.writeString(out.toPath(), "kept");
	// With the output two seconds newer than the input, the file counts as up to date: nothing
	// prints "Creating" and the old text stays.
	out.setLastModified(example.lastModified() + 2000);
	assertFalse(run(false, example).contains("Creating"));
	assertEquals("kept", output("demo/Counter.java"));
	// Once the input is newer again, the output is rewritten to match the first run.
	example.setLastModified(out.lastModified() + 2000);
	run(true, example);
	assertEquals(counter, output("demo/Counter.java"));

	// The extension setting is static, so it is put back in finally or later tests would look for
	// the wrong files; in quiet mode nothing is printed.
	XMAC.setOutputFileExtension(".txt");
	try {
	    assertEquals("", run(true, example));
	    assertEquals(counter, output("demo/Counter.txt"));
	} finally {
	    XMAC.setOutputFileExtension(".java");
	}
    }

    @Test
    public void badFilesAreReportedAndTheOthersStillRun() throws Exception {
	new File(tmp.getRoot(), "out/p").mkdirs();
	// These are a get naming an undeclared wire, a get with text inside it, and a valid file.
	File refid = input("a.xmac", "<xmac><package>p</package><class name=\"A\"><get refid=\"none\"/></class></xmac>");
	File schema = input("b.xmac", "<xmac><package>p</package><class name=\"B\"><get refid=\"a\">text</get></class></xmac>");
	File good = input("c.xmac", "<xmac><package>p</package><class name=\"C\"><wire name=\"a\" width=\"1\"/></class></xmac>");

	String printed = run(true, refid, schema, good);
	assertTrue(printed.contains("Error parsing file \"" + refid + "\""));
	assertTrue(printed.contains("Error parsing file \"" + schema + "\""));
	// A file that fails writes no output, while the next file is still generated.
	assertFalse(new File(tmp.getRoot(), "out/p/B.java").exists());
	assertTrue(output("p/C.java").contains("Wire a = wire(1);"));
    }

    @Test
    public void aDirectoryThatCannotBeListedIsPassedOver() throws Exception {
	File locked = tmp.newFolder("scan", "locked");
	// Root lists any directory, so this runs only for another user.
	assumeTrue(locked.setReadable(false) && !locked.canRead());
	// The test passes if main returns without throwing while scanning the parent folder with "-s".
	XMAC.main(new String[] {tmp.getRoot() + "/out/", "-s", locked.getParent()});
    }

    @Test
    public void theWireWidthChoosesTheAccessor() throws Exception {
	String out = generate("p", "<wire name=\"n\" width=\"32\"/><wire name=\"l\" width=\"33\"/><wire name=\"k\" width=\"64\"/><wire name=\"w\" width=\"65\"/><wire name=\"g\" width=\"GENERIC\"/>",
			      "[<get refid=\"n\"/>|<get refid=\"l\"/>|<get refid=\"k\"/>|<get refid=\"w\"/>|<not><get refid=\"l\"/></not>]\n<put refid=\"w\"><get refid=\"n\"/></put>"
			      + "<put refid=\"w\">1 + <get refid=\"g\"/></put><put refid=\"l\">0x100000000</put>");
	// Width 32 uses get, 33 and 64 use getL, 65 uses getA, and not becomes "~ ".
	assertTrue(out.contains("[n.get(this)|l.getL(this)|k.getL(this)|w.getA(this)|~ l.getL(this)]\n"));
	assertTrue(out.contains("    w.putA(this, n.get(this));\n"));
	// A generic get in a wide put takes the put's width, and a long constant gets its suffix.
	assertTrue(out.contains("    w.putA(this,  WideBooleanFunction.getInitializationArray(width, 1 + g.getA(this)));\n"));
	// 0x100000000 is 2^32 = 4294967296, too big for an int, so it is written in decimal with an L
	// suffix.
	assertTrue(out.contains("    l.putL(this, 4294967296L);\n"));
    }

    @Test
    public void aGenericWireTakesTheWidthOfEachPutBranch() throws Exception {
	String out = generate("p", "<wire name=\"g\" width=\"GENERIC\"/>", "\n<put refid=\"g\"><not><get refid=\"g\"/></not></put>");
	// A generic put expands into three branches on width, split at 32 and 64 bits, and the wide
	// branch inverts through WideBooleanFunction.compute.
	assertTrue(out.contains("    if (width <= 32) {\n        g.put(this, ~ g.get(this));\n    }\n"
				+ "    else if (width <= 64) {\n        g.putL(this, ~ g.getL(this));\n    }\n"
				+ "    else {\n        g.putA(this, WideBooleanFunction.compute(this, g, width, WideBooleanFunction.INV));\n    }\n"));

	// Outside a put there is no width to take, and the file fails.
	assertTrue(run(true, input("u.xmac", "<xmac><package>p</package><class name=\"U\"><wire name=\"g\" width=\"GENERIC\"/><get refid=\"g\"/></class></xmac>"))
		   .contains("Error parsing file"));
    }

    @Test
    public void aCsrcPackageDeclaresCsrcWires() throws Exception {
	// With package lib.CSRC, wires are declared as CSRCWire objects instead of through wire(n).
	assertTrue(generate("lib.CSRC", "<wire name=\"a\" width=\"8\"/>", "").contains("    Wire a = new CSRCWire(this, 8);\n"));
    }
}
