/*
 * Builds a window of four tabs that exercise the viewer components on fixed data, with all Swing
 * construction inside the invokeLater runnable in main. Simulator serves both as the text
 * interpreter and as the listener of the control panel and toolbar, so typed lines and button
 * commands meet in run. run checks the command, then drives the HWSystem on a new thread and
 * prints to whichever Writer setOutput last installed. The memory tab shares one int array between
 * a panel and the windows its button opens, the schematic tab joins four nodes with four nets
 * built by net, and the waves tab gives two signals over 16 cycles.
 */
package zenlera.jhdl.examples;

import zenlera.jhdl.apps.Viewers.MemoryView.MemoryViewer;
import zenlera.jhdl.apps.Viewers.MemoryView.MemoryViewerPanel;
import zenlera.jhdl.apps.Viewers.Schematic.SchematicCanvas;
import zenlera.jhdl.apps.Viewers.Schematic.SchematicCanvasEvent;
import zenlera.jhdl.apps.Viewers.Schematic.SchematicMouseEvent;
import zenlera.jhdl.apps.Viewers.Schematic.SchematicNet;
import zenlera.jhdl.apps.Viewers.Schematic.SchematicNode;
import zenlera.jhdl.apps.Viewers.SimControl.SimControlActionEvent;
import zenlera.jhdl.apps.Viewers.SimControl.SimControlActionListener;
import zenlera.jhdl.apps.Viewers.SimControl.SimControlPanel;
import zenlera.jhdl.apps.Viewers.SimControl.SimControlToolBar;
import zenlera.jhdl.apps.Viewers.Waves.BrowserWavesPanel;
import zenlera.jhdl.base.HWSystem;
import zenlera.jhdl.base.Net;
import zenlera.jhdl.base.PortRecord;
import zenlera.jhdl.util.cli.CLInterpreter;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Example of the viewer components. It does the simulator's part and no more: it hands in an
 * interpreter and a listener that run the HWSystem stand-in, memory contents, a schematic and
 * signal data.
 */
public class ViewersExample {

    /**
     * Runs "cycle N", "step N" and "reset" lines, and the same commands from the simulation
     * controls, on the HWSystem in a thread of their own, and prints what it ran.
     */
    static class Simulator implements CLInterpreter, SimControlActionListener {
	HWSystem hws = new HWSystem();
	/**
	 * Messages go to standard output until setOutput replaces this writer.
	 */
	Writer out = new OutputStreamWriter(System.out);

	public void setOutput(Writer out) {
	    this.out = out;
	}

	public void interpret(String line) {
	    StringTokenizer st = new StringTokenizer(line);
	    try {
		// The first token, upper-cased, is the command and the optional second is the count, so a
		// line holding only a command word runs with a count of 1; tokens after the second are
		// ignored.
		run(st.nextToken().toUpperCase(), st.hasMoreTokens() ? Integer.parseInt(st.nextToken()) : 1);
	    } catch (RuntimeException e) {
		// An empty line, a count that is not an integer and an unknown command (the
		// IllegalArgumentException from run) all arrive here as RuntimeExceptions.
		print("Cannot run \"" + line + "\": try cycle N, step N or reset\n");
	    }
	}

	public void simControlActionPerformed(SimControlActionEvent e) {
	    run(e.getActionCommand(), e.getNum());
	}

	/**
	 * The check runs on the caller's thread so that interpret can report a bad command; the work
	 * itself runs on a fresh thread per call, so the caller does not wait for the HWSystem.
	 */
	void run(final String command, final int n) {
	    if (!command.equals(SimControlActionEvent.CYCLE) && !command.equals(SimControlActionEvent.STEP)
		&& !command.equals(SimControlActionEvent.RESET))
		throw new IllegalArgumentException(command);
	    new Thread() {
		public void run() {
		    // Anything other than CYCLE or STEP is RESET here, since run rejected every other
		    // command; reset ignores n, though the message still prints it.
		    if (command.equals(SimControlActionEvent.CYCLE))
			hws.cycle(n);
		    else if (command.equals(SimControlActionEvent.STEP))
			hws.step(n);
		    else
			hws.reset();
		    print("Ran " + command + " " + n + "\n");
		}
	    }.start();
	}

	/**
	 * A failed write is dropped, so output trouble never stops a run.
	 */
	void print(String text) {
	    try {
		out.write(text);
		// OutputStreamWriter buffers, so each message is flushed to appear at once.
		out.flush();
	    } catch (IOException e) {
	    }
	}
    }

    public static void main(String[] args) {
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Simulation", simulation());
		tabs.addTab("Memory", memory());
		tabs.addTab("Schematic", schematic());
		tabs.addTab("Waves", waves());
		JFrame frame = new JFrame("Viewers example");
		// Closing the window ends the whole program.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(tabs);
		frame.setSize(800, 500);
		frame.setVisible(true);
	    }
	});
    }

    static JPanel simulation() {
	Simulator simulator = new Simulator();
	// The simulator is handed in twice, as the panel's interpreter and as the listener of its
	// commands; the toolbar is wired the same way, so both controls reach one run method.
	SimControlPanel controls = new SimControlPanel(true, simulator);
	controls.addSimControlActionListener(simulator);
	simulator.hws.addSimulatorCallback(controls.getSimIndicatorComponent());
	SimControlToolBar toolBar = new SimControlToolBar(false, simulator);
	toolBar.addSimControlActionListener(simulator);
	JPanel panel = new JPanel(new BorderLayout());
	panel.add(toolBar, BorderLayout.NORTH);
	panel.add(controls, BorderLayout.CENTER);
	return panel;
    }

    static JPanel memory() {
	// 16 words of 8 bits; values from 128 up read as negative.
	final int[] values = new int[16];
	// Each word is i * 37 cut to 8 bits, e.g. i = 7 gives 259 & 0xff = 3, and i = 4 gives 148,
	// which reads as negative.
	for (int i = 0; i < values.length; i++)
	    values[i] = (i * 37) & 0xff;
	JPanel panel = new JPanel(new BorderLayout());
	// The panel and every window opened below wrap the same array in separate table models, so
	// each keeps its own display format.
	panel.add(new MemoryViewerPanel(values, 8), BorderLayout.CENTER);
	JButton open = new JButton("Open Memory Viewer");
	open.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		new MemoryViewer(values, 8).setVisible(true);
	    }
	});
	panel.add(open, BorderLayout.NORTH);
	return panel;
    }

    static JPanel schematic() {
	final SchematicCanvas canvas = new SchematicCanvas();
	// Columns run 0 to 3, and alu's output f wires back to reg in an earlier column as the "back"
	// net.
	SchematicNode in = new SchematicNode("in", 0, new String[0], new String[] {"o"});
	SchematicNode reg = new SchematicNode("reg", 1, new String[] {"d", "fb"}, new String[] {"q"});
	SchematicNode alu = new SchematicNode("alu", 2, new String[] {"a"}, new String[] {"y", "f"});
	SchematicNode out = new SchematicNode("out", 3, new String[] {"i"}, new String[0]);
	canvas.setSchematic(new SchematicNode[] {in, reg, alu, out}, new SchematicNet[] {
	    net(canvas, "x", 1, in, "o", reg, "d"),
	    net(canvas, "bus", 4, reg, "q", alu, "a"),
	    net(canvas, "y", 1, alu, "y", out, "i"),
	    net(canvas, "back", 1, alu, "f", reg, "fb")});

	final JLabel events = new JLabel("Rest the mouse on a wire or cell; click a wire to select it");
	canvas.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// The cast assumes that every event which is not a SchematicMouseEvent is a
		// SchematicCanvasEvent.
		events.setText(e.getActionCommand() + ": " + ((e instanceof SchematicMouseEvent)
		    ? ((SchematicMouseEvent)e).getName() : ((SchematicCanvasEvent)e).getStringValue()));
	    }
	});
	final JComboBox zoom = new JComboBox(new String[] {"0.5", "1.0", "2.0", "3.0"});
	zoom.setSelectedItem("1.0");
	zoom.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// The item becomes the scale, e.g. "2.0" doubles the canvas's preferred size; setZoom also
		// fires ZOOMCHANGED, which this label shows.
		canvas.setZoom(Double.parseDouble((String)zoom.getSelectedItem()));
	    }
	});
	JPanel top = new JPanel();
	top.add(new JLabel("Zoom"));
	top.add(zoom);
	JPanel panel = new JPanel(new BorderLayout());
	panel.add(top, BorderLayout.NORTH);
	panel.add(new JScrollPane(canvas), BorderLayout.CENTER);
	panel.add(events, BorderLayout.SOUTH);
	return panel;
    }

    /**
     * A net from a driver's output port to a sink's input port, one atomic Net per bit.
     */
    static SchematicNet net(SchematicCanvas canvas, String name, int width,
			    SchematicNode driver, String outPort, SchematicNode sink, String inPort) {
	SchematicNet net = new SchematicNet(canvas);
	PortRecord from = new PortRecord(outPort, width);
	PortRecord to = new PortRecord(inPort, width);
	// Each bit gets its own Net at both ends, e.g. "bus" of width 4 adds bits 0 to 3 to reg's q
	// and alu's a.
	for (int bit = 0; bit < width; bit++) {
	    Net atomic = new Net(name, bit);
	    net.addConnection(driver, from, atomic);
	    net.addConnection(sink, to, atomic);
	}
	return net;
    }

    static BrowserWavesPanel waves() {
	String[] enable = {"0", "1", "1", "X", "0", "1", "0", "0", "1", "1", "1", "X", "X", "0", "1", "0"};
	String[] count = new String[16];
	String[] cycles = new String[16];
	for (int i = 0; i < 16; i++) {
	    // The count steps every other cycle as (i / 2) * 3 in hex, e.g. i = 9 gives 12, shown as
	    // "c".
	    count[i] = Integer.toHexString((i / 2) * 3);
	    cycles[i] = Integer.toString(i);
	}
	// Names, data rows and widths are parallel, one entry per signal; cycles names the 16 columns
	// "0" to "15".
	return new BrowserWavesPanel(new String[] {"enable", "count[7:0]"},
				     new Object[][] {enable, count}, new int[] {1, 8}, cycles);
    }
}
