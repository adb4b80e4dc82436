/*
 * Tests the histogram window and its parameter dialog. Writing values through the dialog sets the
 * histogram's records, scale, Y ticks and memory width. The scale is rounded and drives the tick
 * count, and the record count is clamped. A window built with no values must still paint, and
 * values are read as two's complement at the set memory width.
 */
package zenlera.jhdl.apps.Viewers.MemoryView;

import static org.junit.Assert.*;
import static zenlera.jhdl.GuiTest.*;

import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class HistogramTest {

    HistogramWindow window;

    @After
    public void close() {
	if (window != null)
	    window.dispose();
    }

    @Test
    public void writeAppliesTheParametersAndDismissCloses() throws Exception {
	window = new HistogramWindow(350, 600, 64, 12, 8, new int[64]);
	onEdt(() -> {
	    HistogramDialog dialog = new HistogramDialog(window);
	    // The first text field is the records field; the fields at indexes 3 and 5 of its parent
	    // get 15 and 4, which show up below as a scale of 16 and a memory width of 4.
	    JTextField x = find(dialog, JTextField.class, null);
	    x.setText("20");
	    ((JTextField)x.getParent().getComponent(3)).setText("15");
	    ((JTextField)x.getParent().getComponent(5)).setText("4");
	    find(dialog, JButton.class, "Write").doClick();
	    // Write both applies the fields and closes the dialog.
	    assertFalse(dialog.isDisplayable());
	});
	assertEquals(20, window.histogram.numRecs);
	// 15 was typed but 16 is read back, the same rounding the scale test shows, and the tick count
	// follows the scale.
	assertEquals(16, window.histogram.scale);
	assertEquals(16, window.histogram.numTicksY);
	assertEquals(4, window.histogram.memWidth);

	onEdt(() -> find(window, JButton.class, "Dismiss").doClick());
	assertFalse(window.isDisplayable());
    }

    @Test
    public void aDefaultWindowPaintsBeforeAnyOtherIsBuilt() throws Exception {
	// Clears the shared static values so the no-argument window has none; the test passes if paint
	// throws nothing.
	HistogramWindow.values = null;
	window = new HistogramWindow();
	window.histogram.paint(new BufferedImage(600, 350, BufferedImage.TYPE_INT_RGB).getGraphics());
    }

    @Test
    public void theScaleSetsTheTicksAndTheRecordsAreClamped() throws Exception {
	window = new HistogramWindow(350, 600, 64, 12, 8, new int[64]);
	// Each row is {requested scale, scale read back, Y ticks}: 7 stays 7 with 14 ticks, 15 becomes
	// 16 with 16 ticks, and 25 stays 25 with 20 ticks.
	int[][] scaleTicks = {{7, 7, 14}, {15, 16, 16}, {25, 25, 20}};
	for (int[] c : scaleTicks) {
	    window.set_scale(c[0]);
	    assertEquals(c[1], window.get_scale());
	    assertEquals(c[2], window.histogram.numTicksY);
	}
	// 20000 records are clamped to 10000.
	window.set_numRecs(20000);
	assertEquals(10000, window.histogram.numRecs);
    }

    @Test
    public void twosComplementReadsTheTopBitAsTheSign() throws Exception {
	window = new HistogramWindow(350, 600, 64, 12, 8, new int[64]);
	// At 9 bits, bit 8 (256) is the sign: 511 is all ones and reads -1, 256 alone reads -256, and
	// 255 has no sign bit and stays 255.
	window.set_memWidth(9);
	assertEquals(-1, window.histogram.TwosComplement(511));
	assertEquals(-256, window.histogram.TwosComplement(256));
	assertEquals(255, window.histogram.TwosComplement(255));
    }
}
