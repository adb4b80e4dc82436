package zenlera.jhdl.apps.Viewers.Waves;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Waveforms of the signals its caller hands in: a BrowserDataCanvas under its CyclePanel, and
 * beside each row the signal's name and its value at the marker's cycle.
 */
public class BrowserWavesPanel extends JPanel {

    // Row layout read by BrowserDataCanvas: the first row starts offset pixels down, and each
    // row is heightIncrement high with pad above and below.
    public int offset = 10;
    public int heightIncrement = 15;
    public int pad = 5;
    public JScrollPane dScroll;

    BrowserDataCanvas canvas;
    private String[] names;
    private Object[][] data;
    DefaultListModel values = new DefaultListModel();
    JLabel cycleLabel = new JLabel();

    /**
     * @param names      Signal names, one per row.
     * @param data       Each signal's value per cycle, as strings: "0", "1" or "X" for a 1-bit
     *                   signal, any text for a wider one.
     * @param widths     Each signal's width in bits.
     * @param cycleNames The name shown above each cycle.
     */
    public BrowserWavesPanel(String[] names, Object[][] data, int[] widths, String[] cycleNames) {
	super(new BorderLayout());
	this.names = names;
	this.data = data;
	JList valueList = new JList(values);
	valueList.setFixedCellHeight(heightIncrement + 2 * pad);
	valueList.setBorder(BorderFactory.createEmptyBorder(offset - pad, 2, 0, 2));

	canvas = new BrowserDataCanvas(this);
	dScroll = new JScrollPane(canvas);
	dScroll.setColumnHeaderView(canvas.getCyclePanel());
	dScroll.setRowHeaderView(valueList);
	dScroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, cycleLabel);
	add(dScroll, BorderLayout.CENTER);

	JButton zoomIn = new JButton("Zoom In");
	zoomIn.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		zoom(canvas.tableWidth / 2);
	    }
	});
	JButton zoomOut = new JButton("Zoom Out");
	zoomOut.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		zoom(canvas.tableWidth * 2);
	    }
	});
	JPanel buttons = new JPanel();
	buttons.add(zoomIn);
	buttons.add(zoomOut);
	add(buttons, BorderLayout.SOUTH);

	canvas.updateData(data, widths, cycleNames, 0, cycleNames.length);
    }

    /**
     * Shows each signal's value at the cycle; a signal with no value there shows "?".
     */
    public void updateValueCanvas(int cycle) {
	cycleLabel.setText(" Cycle " + cycle);
	values.clear();
	for (int i = 0; i < names.length; i++)
	    values.addElement(names[i] + " = " + ((cycle < data[i].length) ? data[i][cycle] : "?"));
    }

    /**
     * Shows twidth cycles across the canvas, as far as checkTableWidth allows and never more
     * than the cycles there are, so zooming out stops once every cycle is shown.
     */
    void zoom(int twidth) {
	int cycles = canvas.cycleNames.length;
	canvas.tableWidth = Math.min(canvas.checkTableWidth(Math.min(twidth, cycles)), cycles);
	canvas.repaint();
    }
}
