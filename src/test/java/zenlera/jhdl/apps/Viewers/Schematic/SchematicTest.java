/*
 * Tests the schematic canvas on a chain of four nodes, in, reg, alu and out, joined by five nets.
 * x and y are plain one-bit links, bus is 4 bits wide, back runs from alu back to reg, and far
 * skips from in over two nodes to out. Each net must be routed as one wire of horizontal and
 * vertical segments from its sink to its driver. Normal routes cross a column on a track below its
 * node, while feedback routes run above the schematic. The tests also check bit selection, clicks,
 * hover events and zoom.
 */
package zenlera.jhdl.apps.Viewers.Schematic;

import static org.junit.Assert.*;

import zenlera.jhdl.apps.Viewers.laf.JHDLUIManager;
import zenlera.jhdl.base.Net;
import zenlera.jhdl.base.PortRecord;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class SchematicTest {

    SchematicCanvas canvas = new SchematicCanvas();
    /**
     * Each node takes a name, a position from 0 to 3, its input ports and then its output ports;
     * in has only outputs and out only inputs.
     */
    SchematicNode in = new SchematicNode("in", 0, new String[0], new String[] {"o", "p"});
    SchematicNode reg = new SchematicNode("reg", 1, new String[] {"d", "fb"}, new String[] {"q"});
    SchematicNode alu = new SchematicNode("alu", 2, new String[] {"a"}, new String[] {"y", "f"});
    SchematicNode out = new SchematicNode("out", 3, new String[] {"i", "j"}, new String[0]);
    SchematicNet x, bus, y, back, far;
    /**
     * nextEvent polls this list, waiting until the canvas has delivered an event to it.
     */
    Vector events = new Vector();

    /**
     * Adds, for each bit, one connection at the driver's output port and one at the sink's input
     * port, both on a Net with the same name and bit index; for example, a width of 4 gives eight
     * connections.
     */
    SchematicNet net(String name, int width, SchematicNode driver, String outPort, SchematicNode sink, String inPort) {
	SchematicNet net = new SchematicNet(canvas);
	PortRecord from = new PortRecord(outPort, width), to = new PortRecord(inPort, width);
	for (int bit = 0; bit < width; bit++) {
	    net.addConnection(driver, from, new Net(name, bit));
	    net.addConnection(sink, to, new Net(name, bit));
	}
	return net;
    }

    @Before
    public void build() {
	x = net("x", 1, in, "o", reg, "d");
	bus = net("bus", 4, reg, "q", alu, "a");
	y = net("y", 1, alu, "y", out, "i");
	back = net("back", 1, alu, "f", reg, "fb");
	far = net("far", 1, in, "p", out, "j");
	// Every node and net is handed over in one call, and the routes the tests read are in place
	// after it.
	canvas.setSchematic(new SchematicNode[] {in, reg, alu, out}, new SchematicNet[] {x, bus, y, back, far});
	canvas.addActionListener(e -> events.add(e));
    }

    int[] point(SchematicNet net, int i) {
	// Point i of the net's first wire, as an {x, y} pair.
	return (int[])((Vector)net.wires.elementAt(0)).elementAt(i);
    }

    BufferedImage paint() {
	BufferedImage image = new BufferedImage(1200, 800, BufferedImage.TYPE_INT_RGB);
	canvas.setSize(canvas.getPreferredSize());
	canvas.paint(image.getGraphics());
	return image;
    }

    @Test
    public void everyWireRunsFromItsSinkToItsDriverAndBusesAreThick() {
	for (SchematicNet net : new SchematicNet[] {x, bus, y, back, far}) {
	    assertEquals(1, net.wires.size());
	    Vector wire = (Vector)net.wires.elementAt(0);
	    NetConnection sink = null, driver = null;
	    for (Object o : net.connections) {
		NetConnection nc = (NetConnection)o;
		// A connection on one of its node's input ports is the sink, and any other is the driver;
		// for the 4-bit bus the last bit's pair wins, and it uses the same ports.
		if (nc.node.isInPort(nc.record.getPortName()))
		    sink = nc;
		else
		    driver = nc;
	    }
	    assertArrayEquals(sink.node.getLocation(sink.record.getPortName()), point(net, 0));
	    assertArrayEquals(driver.node.getLocation(driver.record.getPortName()), point(net, wire.size() - 1));
	    // Each step changes only x or only y, so every segment is horizontal or vertical.
	    for (int i = 1; i < wire.size(); i++)
		assertTrue(point(net, i)[0] == point(net, i - 1)[0] || point(net, i)[1] == point(net, i - 1)[1]);
	}
	// A bus is named with its bit range, high bit first.
	assertEquals("bus(3:0)", bus.toString());
	assertEquals(4, bus.busSize);

	BufferedImage image = paint();
	int black = JHDLUIManager.getTextForeground().getRGB();
	// The bus at y 60 is drawn two rows thick, 60 and 61, while the one-bit wire x at x 200 covers
	// only row 60.
	assertEquals(black, image.getRGB(320, 60));
	assertEquals(black, image.getRGB(320, 61));
	assertEquals(black, image.getRGB(200, 60));
	assertNotEquals(black, image.getRGB(200, 61));
	assertEquals(black, image.getRGB(reg.x, reg.y));
    }

    @Test
    public void aNormalRouteCrossesEachColumnOnItsTrack() {
	// far leaves out's pin at x 480 and ends at in's pin at x 160, both at y 80. It crosses column
	// 2 on track h2 below alu and column 1 on track h1 below reg, and moves between them on the
	// vertical tracks v[3], v[2] and v[1].
	int[] v = far.vertPath;
	int h1 = canvas.physicalRow[1][0] + canvas.offset, h2 = canvas.physicalRow[2][0] + canvas.offset;
	int[][] expected = {{480, 80}, {v[3], 80}, {v[3], h2}, {v[2], h2}, {v[2], h1}, {v[1], h1}, {v[1], 80}, {160, 80}};
	for (int i = 0; i < expected.length; i++)
	    assertArrayEquals(expected[i], point(far, i));
	assertTrue(h1 > reg.y + reg.getHeight() && h2 > alu.y + alu.getHeight());
	// Column 1 counts one allocated horizontal track, the one far uses.
	assertEquals(1, canvas.allocHor[1]);
    }

    @Test
    public void aFeedbackRouteRunsAboveTheSchematic() {
	int[] v = back.vertPath;
	// The feedback track lies 15 pixels above the canvas's offset.
	int fb = canvas.offset - 15;
	// back leaves reg's fb pin at x 240 and goes up at v[1] left of reg. It runs across at fb and
	// comes down at v[3] right of alu to alu's f pin at x 400.
	int[][] expected = {{240, 80}, {v[1], 80}, {v[1], fb}, {v[3], fb}, {v[3], 80}, {400, 80}};
	for (int i = 0; i < expected.length; i++)
	    assertArrayEquals(expected[i], point(back, i));
	assertTrue(v[1] < reg.x && v[3] > alu.x + SchematicNode.WIDTH);
	// One feedback track is counted.
	assertEquals(1, canvas.allocFeedBack);
    }

    @Test
    public void manyNetsRouteInsideTheirChannels() {
	// Two nodes with 16 ports on each side. Nets c0 to c15 join a's outputs to b's inputs in
	// reverse order, so every pair crosses, and nets f0 to f15 feed back from b to a.
	String[] o = new String[16], i = new String[16], f = new String[16], g = new String[16];
	for (int k = 0; k < 16; k++) {
	    o[k] = "o" + k;
	    i[k] = "i" + k;
	    f[k] = "f" + k;
	    g[k] = "g" + k;
	}
	SchematicNode a = new SchematicNode("a", 0, f, o), b = new SchematicNode("b", 1, i, g);
	SchematicNet[] nets = new SchematicNet[32];
	for (int k = 0; k < 16; k++) {
	    nets[k] = net("c" + k, 1, a, o[k], b, i[15 - k]);
	    nets[16 + k] = net("f" + k, 1, b, g[k], a, f[k]);
	}
	canvas.setSchematic(new SchematicNode[] {a, b}, nets);

	// Every bend lies in a channel: right of the canvas's margin, beside the cells, and below
	// the top.
	for (SchematicNet net : nets) {
	    Vector wire = (Vector)net.wires.elementAt(0);
	    for (int k = 1; k < wire.size() - 1; k++) {
		int[] p = (int[])wire.elementAt(k);
		assertTrue(net + " " + Arrays.toString(p), p[0] > canvas.offset && p[1] >= 0
			   && (p[0] < a.x || p[0] > a.x + SchematicNode.WIDTH) && (p[0] < b.x || p[0] > b.x + SchematicNode.WIDTH));
	    }
	}
    }

    @Test
    public void allocatePathTakesTheFirstFreeTrackInTheBand() {
	// Only the nodes are set, so the net built next starts with nothing routed beside it.
	canvas.setSchematic(new SchematicNode[] {in, reg}, new SchematicNet[0]);
	SchematicNet net = new SchematicNet(canvas);
	net.vertPath = new int[4];
	// Each row is {first y, second y, expected x of vertPath[1]}; the calls run in order on one
	// net and canvas, so each result depends on the calls before it.
	int[][] calls = {{100, 100, 240}, {60, 120, 220}, {110, 130, 215}, {160, 170, 220}, {130, 110, 220}};
	for (int[] c : calls) {
	    net.allocatePath(c[0], c[1], 1, 200);
	    assertEquals(Arrays.toString(c), c[2], net.vertPath[1]);
	}
    }

    @Test
    public void oneBitOfABusIsSelectedAndNamedByItself() {
	// Bit 3 of a's 4-bit port q drives b's 1-bit port d.
	SchematicNode a = new SchematicNode("a", 0, new String[0], new String[] {"q"});
	SchematicNode b = new SchematicNode("b", 1, new String[] {"d"}, new String[0]);
	SchematicNet bit = new SchematicNet(canvas);
	bit.addConnection(a, new PortRecord("q", 4), new Net("d", 3));
	bit.addConnection(b, new PortRecord("d", 1), new Net("d", 3));
	canvas.setSchematic(new SchematicNode[] {a, b}, new SchematicNet[] {bit});

	assertTrue(bit.getSelected(200, 60));
	// The selected name carries the bit, d(3), while lastSelectedWire keeps only the net's name.
	assertEquals("d(3)", bit.getNameInfo());
	assertEquals("d", canvas.lastSelectedWire);
	assertTrue(bit.toggleSelection(200, 60));
	assertEquals("d(3)", bit.selectedBit);
	// A point 10 pixels below the wire does not select it.
	assertFalse(bit.getSelected(200, 70));
    }

    @Test
    public void aClickTogglesTheWiresSelectionAndShiftKeepsTheOthers() {
	// A plain click on the bus selects it, and it then paints red.
	click(MouseEvent.MOUSE_CLICKED, 320, 60);
	assertTrue(bus.isSelected());
	assertEquals(Color.red.getRGB(), paint().getRGB(320, 61));
	// A shift-click on x adds it to the selection and keeps the bus.
	canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, InputEvent.SHIFT_DOWN_MASK, 200, 60, 1, false));
	assertTrue(bus.isSelected() && x.isSelected());
	// A plain click on y selects it and drops the others, and a second click on y deselects it.
	click(MouseEvent.MOUSE_CLICKED, 440, 60);
	assertTrue(y.isSelected());
	assertFalse(bus.isSelected() || x.isSelected());
	click(MouseEvent.MOUSE_CLICKED, 440, 60);
	assertFalse(y.isSelected());
    }

    void click(int id, int px, int py) {
	// Dispatches a one-click event of the given kind with no modifier keys.
	canvas.dispatchEvent(new MouseEvent(canvas, id, 0, 0, px, py, 1, false));
    }

    ActionEvent nextEvent() throws InterruptedException {
	// Waits up to about two seconds, 200 times 10 ms, then takes the oldest event; if none has
	// come, remove(0) throws.
	for (int i = 0; i < 200 && events.isEmpty(); i++)
	    Thread.sleep(10);
	return (ActionEvent)events.remove(0);
    }

    @Test
    public void restingTheMouseNamesTheWireOrCellUnderIt() throws Exception {
	// Resting on the bus reports the wire with its full bus name.
	click(MouseEvent.MOUSE_MOVED, 320, 60);
	SchematicMouseEvent e = (SchematicMouseEvent)nextEvent();
	assertEquals(SchematicMouseEvent.MOUSEOVERWIRE, e.getActionCommand());
	assertEquals("bus(3:0)", e.getName());

	// The point 260, 90 lies inside reg, so a cell event naming reg is expected.
	click(MouseEvent.MOUSE_MOVED, 260, 90);
	e = (SchematicMouseEvent)nextEvent();
	assertEquals(SchematicMouseEvent.MOUSEOVERCELL, e.getActionCommand());
	assertEquals("reg", e.getName());
    }

    @Test
    public void aZoomChangeRedrawsAtTheNewScale() throws Exception {
	int width = canvas.getPreferredSize().width;
	// At zoom 2.0 the canvas reports the change, its preferred width doubles, drawing lands at
	// doubled coordinates, and a click at 640, 120, which is twice 320, 60, hits the bus.
	canvas.setZoom(2.0);
	SchematicCanvasEvent e = (SchematicCanvasEvent)nextEvent();
	assertEquals(SchematicCanvasEvent.ZOOMCHANGED, e.getActionCommand());
	assertEquals(2.0, e.getDoubleValue(), 0);
	assertEquals(2 * width, canvas.getPreferredSize().width);
	assertEquals(JHDLUIManager.getTextForeground().getRGB(), paint().getRGB(2 * reg.x, 2 * reg.y + 10));
	click(MouseEvent.MOUSE_CLICKED, 640, 120);
	assertTrue(bus.isSelected());
    }
}
