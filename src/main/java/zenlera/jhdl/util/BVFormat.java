package zenlera.jhdl.util;

/**
 * How a memory value of a given width is shown. The format string is one radix letter: "b"
 * binary, "o" octal, "d" decimal or "h" hexadecimal, in either case.
 */
public class BVFormat {

    /**
     * Thrown for a format string that BVFormat cannot read.
     */
    public static class BVFormatException extends Exception {
	public BVFormatException(String message) {
	    super(message);
	}
    }

    private static final String LETTERS = "bodh";
    private static final int[] RADIXES = {2, 8, 10, 16};
    /**
     * Bits per digit, so that binary, octal and hex values are padded to the width; decimal is
     * not padded.
     */
    private static final int[] DIGIT_BITS = {1, 3, 0, 4};

    private int index;

    public BVFormat(String format) throws BVFormatException {
	index = (format.length() == 1) ? LETTERS.indexOf(format.toLowerCase()) : -1;
	if (index < 0)
	    throw new BVFormatException("Bad BVFormat string: \"" + format + "\"");
    }

    /**
     * Formats the low width bits of value, unsigned; e.g. 10 at width 8 in "h" gives "0a".
     */
    public String format(long value, int width) {
	if (width < 64)
	    value &= (1L << width) - 1;
	String digits = Long.toUnsignedString(value, RADIXES[index]);
	if (DIGIT_BITS[index] > 0)
	    while (digits.length() * DIGIT_BITS[index] < width)
		digits = "0" + digits;
	return digits;
    }
}
