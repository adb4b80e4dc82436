/*
 * Tests the memory viewer, the memory viewer panel, the format dialog of each, and the histogram
 * the viewer opens. A good format string changes how the table's cells print. A bad one is
 * answered with a message and leaves the cells unchanged. The histogram must plot the viewer's own
 * array, with each value read as signed.
 */
package zenlera.jhdl.apps.Viewers.MemoryView;

import static org.junit.Assert.*;
import static zenlera.jhdl.GuiTest.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

public class MemoryViewerTest {

    /**
     * Five values 0x25 apart; 0x94 has its top bit set, so it is negative when read as signed
     * 8-bit.
     */
    static final int[] VALUES = {0x00, 0x25, 0x4a, 0x6f, 0x94};

    /**
     * Types the string in the dialog and presses OK; returns the message it answers with.
     */
    String apply(Container dialog, String format) throws Exception {
	// closeMessage types and clicks on the event thread and dismisses any message dialog this
	// raises, so a refused format cannot block the test.
	String message = closeMessage(() -> {
	    find(dialog, JTextField.class, null).setText(format);
	    find(dialog, JButton.class, "OK").doClick();
	});
	// The dialog closes whether the format was taken or refused.
	assertFalse(((Window)dialog).isDisplayable());
	return message;
    }

    @Test
    public void theViewersDialogAppliesAGoodFormatAndRefusesABadOne() throws Exception {
	MemoryViewer viewer = new MemoryViewer(VALUES, 8);
	// Row 1, column 1 holds 0x25 and prints as hex, 25; after the format b it prints 00100101.
	assertEquals("25", viewer.model.getValueAt(1, 1));
	assertNull(apply(new MemoryDataDialog(viewer), "b"));
	assertEquals("00100101", viewer.model.getValueAt(1, 1));
	// The whole word binary is refused, and the cell keeps the binary text set before.
	assertEquals("Bad BVFormat String", apply(new MemoryDataDialog(viewer), "binary"));
	assertEquals("00100101", viewer.model.getValueAt(1, 1));
	viewer.dispose();
    }

    @Test
    public void thePanelsDialogAppliesAGoodFormatAndRefusesABadOne() throws Exception {
	MemoryViewerPanel panel = new MemoryViewerPanel(VALUES, 8);
	assertNull(apply(new MemoryDataDialog_(panel), "o"));
	// 0x25 is 37, which is 045 in octal.
	assertEquals("045", panel.model.getValueAt(1, 1));
	// An empty format is refused as well.
	assertEquals("Bad BVFormat String", apply(new MemoryDataDialog_(panel), ""));
	assertEquals("045", panel.model.getValueAt(1, 1));
    }

    @Test
    public void theHistogramPlotsTheViewersValuesSigned() throws Exception {
	MemoryViewer viewer = new MemoryViewer(VALUES, 8);
	onEdt(() -> find(viewer.getContentPane(), JButton.class, "Histogram").doClick());
	// The click does not return the window it opens, so the test looks for a showing
	// HistogramWindow among all windows.
	HistogramWindow window = null;
	for (Window w : Window.getWindows())
	    if (w instanceof HistogramWindow && w.isShowing())
		window = (HistogramWindow)w;
	HistogramPanel panel = window.histogram;
	BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
	panel.paint(image.getGraphics());

	assertSame(VALUES, panel.values);
	int axis = panel.PANEL_HEIGHT / 2;
	// x1 and x4 assume the bars start 75 pixels in and share the width less 150 in five equal
	// slots; each point is 2 pixels inside slot 1 or slot 4.
	int x1 = 75 + (panel.PANEL_WIDTH - 150) / 5 + 2, x4 = 75 + 4 * (panel.PANEL_WIDTH - 150) / 5 + 2;
	// 0x25 rises above the axis; 0x94 is -108 at 8 bits and hangs below it.
	assertEquals(Color.red.getRGB(), image.getRGB(x1, axis - 5));
	// Value 1 has no red just below the axis, so its bar does not also hang down.
	assertNotEquals(Color.red.getRGB(), image.getRGB(x1, axis + 5));
	assertEquals(Color.red.getRGB(), image.getRGB(x4, axis + 5));
	assertNotEquals(Color.red.getRGB(), image.getRGB(x4, axis - 5));
	window.dispose();
	viewer.dispose();
    }
}
