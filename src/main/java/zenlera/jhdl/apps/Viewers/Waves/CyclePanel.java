package zenlera.jhdl.apps.Viewers.Waves;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * The header above a BrowserDataCanvas: the canvas paints its cycle numbers and marker here.
 */
public class CyclePanel extends JPanel {

    private BrowserDataCanvas canvas;

    public CyclePanel(BrowserDataCanvas canvas) {
	this.canvas = canvas;
	setPreferredSize(new Dimension(BrowserDataCanvas.DEFAULT_X_SIZE, 25));
    }

    public void paintComponent(Graphics g) {
	super.paintComponent(g);
	// The canvas may not have painted at its current width yet, so its QUANT is found here
	// the way paintData finds it.
	canvas.QUANT = Math.max(1, (canvas.getWidth() - canvas.xOffset) / canvas.tableWidth);
	canvas.paintCycles(g);
    }
}
