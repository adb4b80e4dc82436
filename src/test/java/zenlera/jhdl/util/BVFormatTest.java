/*
 * Checks that a BVFormat built from a one-letter radix pads each value to the digits its bit width
 * needs, and that any other format string throws BVFormatException.
 */
package zenlera.jhdl.util;

import static org.junit.Assert.*;

import zenlera.jhdl.util.BVFormat.BVFormatException;

import org.junit.Test;

public class BVFormatTest {

    @Test
    public void eachRadixPadsToTheWidth() throws Exception {
	assertEquals("00000101", new BVFormat("b").format(5, 8));
	// Eight bits need three octal digits, so 5 becomes "005".
	assertEquals("005", new BVFormat("o").format(5, 8));
	assertEquals("200", new BVFormat("d").format(200, 8));
	assertEquals("0a", new BVFormat("H").format(10, 8));
	// At width 4 only the low four bits of -1 are shown, giving "f".
	assertEquals("f", new BVFormat("h").format(-1, 4));
    }

    @Test
    public void onlyOneRadixLetterIsRead() {
	for (String bad : new String[] {"", "q", "hh"}) {
	    try {
		new BVFormat(bad);
		fail(bad);
	    } catch (BVFormatException e) {
	    }
	}
    }
}
