/*
 * Tests the waveform browser on two signals, enable and count, over 16 cycles. Pressing, releasing
 * or dragging the mouse moves the marker, and the panel then shows each signal's value at that
 * cycle. Zooming halves or doubles the cycles shown within limits, with a message past them.
 * checkTableWidth sets how many pixels one cycle takes, or how many cycles one pixel covers, and a
 * missing sample is painted as undefined.
 */
package zenlera.jhdl.apps.Viewers.Waves;

import static org.junit.Assert.*;
import static zenlera.jhdl.GuiTest.*;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.Test;

public class WavesTest {

    /**
     * enable's samples, one per cycle, including undefined X values.
     */
    static final String[] ENABLE = {"0", "1", "1", "X", "0", "1", "0", "0", "1", "1", "1", "X", "X", "0", "1", "0"};
    /**
     * count's samples in hex, rising by 3 every two cycles.
     */
    static final String[] COUNT = {"0", "0", "3", "3", "6", "6", "9", "9", "c", "c", "f", "f", "12", "12", "15", "15"};

    BrowserWavesPanel panel() {
	return panel(ENABLE, COUNT);
    }

    BrowserWavesPanel panel(String[] enable, String[] count) {
	String[] cycles = new String[16];
	for (int i = 0; i < 16; i++)
	    cycles[i] = Integer.toString(i);
	// The signal names, the sample arrays in the same order, the values 1 and 8 paired with them,
	// and cycle labels 0 to 15.
	return new BrowserWavesPanel(new String[] {"enable", "count"}, new Object[][] {enable, count}, new int[] {1, 8}, cycles);
    }

    void mouse(BrowserDataCanvas canvas, int id, int x) throws Exception {
	// Each event is at y 30, with one click and no modifiers, and is dispatched on the event
	// thread.
	onEdt(() -> canvas.dispatchEvent(new MouseEvent(canvas, id, 0, 0, x, 30, 1, false)));
    }

    @Test
    public void theMarkerShowsEachSignalsValueAtItsCycle() throws Exception {
	BrowserWavesPanel panel = panel();
	BrowserDataCanvas canvas = panel.canvas;
	JFrame frame = new JFrame();
	frame.getContentPane().add(panel);
	frame.setSize(800, 300);
	onEdt(() -> frame.setVisible(true));
	// Painting sets QUANT from the canvas width: all 16 cycles share it, so each cycle gets width
	// / 16 pixels.
	canvas.paint(new BufferedImage(800, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
	assertEquals(canvas.getWidth() / 16, canvas.QUANT);
	assertEquals("[enable = 0, count = 0]", panel.values.toString());

	// The point 5 × QUANT + 1 is just inside cycle 5, where enable is 1 and count is 6.
	mouse(canvas, MouseEvent.MOUSE_PRESSED, 5 * canvas.QUANT + 1);
	mouse(canvas, MouseEvent.MOUSE_RELEASED, 5 * canvas.QUANT + 1);
	assertEquals("[enable = 1, count = 6]", panel.values.toString());
	// Dragging alone moves the marker to cycle 8, where count is c.
	mouse(canvas, MouseEvent.MOUSE_DRAGGED, 8 * canvas.QUANT + 1);
	assertEquals("[enable = 1, count = c]", panel.values.toString());

	// Zooming in halves the cycles shown, down to one.
	JButton zoomIn = find(panel, JButton.class, "Zoom In");
	// Each zoom in halves the cycles shown: 8, 4, 2, 1.
	for (int width = 8; width >= 1; width /= 2) {
	    onEdt(zoomIn::doClick);
	    assertEquals(width, canvas.tableWidth);
	}
	// At one cycle, one more zoom in shows the message and keeps the width at 1.
	assertEquals("Cannot zoom in any more", closeMessage(zoomIn::doClick));
	assertEquals(1, canvas.tableWidth);
	// Zooming out doubles them, up to the 16 cycles there are; the header then paints all 16.
	JButton zoomOut = find(panel, JButton.class, "Zoom Out");
	// Each zoom out doubles the width, 2, 4, 8 and 16, and it then stays at 16 when 32 would be
	// next.
	for (int width = 2; width <= 32; width *= 2) {
	    onEdt(zoomOut::doClick);
	    assertEquals(Math.min(width, 16), canvas.tableWidth);
	}
	canvas.getCyclePanel().paint(new BufferedImage(800, 30, BufferedImage.TYPE_INT_RGB).getGraphics());

	// Zoomed out to two cycles a pixel, dragging to pixel 5 shows cycle 10.
	onEdt(() -> {
	    canvas.checkTableWidth(2 * canvas.getWidth());
	    canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, 0, 5, 30, 1, false));
	});
	// At cycle 10, enable is 1 and count is f.
	assertEquals("[enable = 1, count = f]", panel.values.toString());
	frame.dispose();
    }

    @Test
    public void checkTableWidthQuantisesTheWidthWithinItsLimits() throws Exception {
	BrowserWavesPanel panel = panel();
	BrowserDataCanvas canvas = panel.canvas;
	// A 700-pixel canvas gives whole-pixel steps for the widths below.
	canvas.setSize(700, 100);
	// 100 cycles fit at 7 pixels each, since 700 / 100 is 7.
	assertEquals(100, canvas.checkTableWidth(100));
	assertEquals(7, canvas.QUANT);
	// 300 becomes 350, because 700 / 300 rounds down to 2 pixels a cycle and 700 / 2 is 350.
	assertEquals(350, canvas.checkTableWidth(300));
	// 2000 cycles do not fit in 700 pixels, so QUANT drops to 1 and inc, the cycles per pixel,
	// becomes 3, which is 2000 / 700 rounded up.
	assertEquals(2000, canvas.checkTableWidth(2000));
	assertEquals(1, canvas.QUANT);
	assertEquals(3, canvas.inc);

	// Each pixel now covers three cycles, so all 2000 fit in 667 pixels and pixel 5 is cycle 15.
	canvas.updateMarker(5);
	canvas.updateValues();
	// Pixel 5 times 3 cycles a pixel is cycle 15, where enable is 0 and count is 15.
	assertEquals(" Cycle 15", panel.cycleLabel.getText());
	assertEquals("[enable = 0, count = 15]", panel.values.toString());

	final int[] width = new int[1];
	// 700 × 1024 is past the upper limit, so the message shows and the width is held at 700 × 512,
	// which is 512 cycles a pixel.
	assertEquals("Cannot zoom out any more", closeMessage(() -> width[0] = canvas.checkTableWidth(700 * 1024)));
	assertEquals(700 * 512, width[0]);
	assertEquals(512, canvas.inc);
	// A width of 0 is below the lower limit and raises the zoom-in message.
	assertEquals("Cannot zoom in any more", closeMessage(() -> canvas.checkTableWidth(0)));
    }

    @Test
    public void aMissingSampleIsFilledUndefined() throws Exception {
	String[] enable = ENABLE.clone(), count = COUNT.clone();
	// Cycle 3 has no sample in either signal.
	enable[3] = null;
	count[3] = null;
	BrowserDataCanvas canvas = panel(enable, count).canvas;
	// At 160 pixels each of the 16 cycles is 10 pixels wide, which puts cycle 3 at x 30.
	canvas.setSize(160, 100);
	BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
	canvas.paint(image.getGraphics());
	// Cycle 3 is x 30 to 39 in both rows, which start 10 and 35 pixels down.
	assertEquals(BrowserDataCanvas.VERYLIGHTGRAY.getRGB(), image.getRGB(35, 12));
	// The count row is filled the same way at cycle 3.
	assertEquals(BrowserDataCanvas.VERYLIGHTGRAY.getRGB(), image.getRGB(35, 37));
    }
}
