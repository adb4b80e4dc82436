package zenlera.jhdl.apps.Viewers.Schematic;

import zenlera.jhdl.apps.Viewers.laf.JHDLUIManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Draws the SchematicNodes its caller hands in, column by column, and the SchematicNets that
 * join them, routed between the columns. A click toggles the selection of the wire under the
 * mouse and clears the others', unless Shift is down; resting the mouse sends a
 * SchematicMouseEvent, and a zoom change a SchematicCanvasEvent, to the ActionListeners.
 */
public class SchematicCanvas extends JPanel {

  public static final String SELECTION = "Schematic.Selection";
  static {
    JHDLUIManager.getAppDefaults().put(SELECTION, Color.red);
  }

  /**
   * The least routing space left of each column, room for TRACKS vertical tracks. A channel
   * has a track for each net and widens as SchematicNet takes them.
   */
  static final int CHANNEL_WIDTH = 80;
  static final int TRACKS = 8;
  /**
   * Space below each node of a column; the column's horizontal tracks start there.
   */
  static final int ROW_GAP = 30;

  // The routing tables read and written by SchematicNet, in unzoomed coordinates. Index c of
  // the column tables is the channel left of column c.
  double zoom = 1.0;
  boolean selectingMultiple = false;
  String lastSelectedWire;
  int numLevels;
  int offset = 40;
  int allocFeedBack;
  int[] allocHor;
  int[][] physicalRow;
  int[] physicalColumn;
  boolean viewNonDrivingCells = false;
  boolean[][][][] allocVert;
  int[] columnWidths;

  SchematicNode[] nodes = new SchematicNode[0];
  SchematicNet[] nets = new SchematicNet[0];
  private Dimension unzoomedSize = new Dimension(0, 0);
  private Vector listeners = new Vector();
  SchematicCounter counter;

  public SchematicCanvas() {
    setBackground(JHDLUIManager.getTextBackground());
    counter = new SchematicCounter(this);
    counter.setDaemon(true);
    counter.start();
    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        selectingMultiple = e.isShiftDown();
        for (int i = 0; i < nets.length; i++) {
          nets[i].toggleSelection(e.getX(), e.getY());
        }
        repaint();
      }
    });
    addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent e) {
        // Each move starts the counter's delay again.
        counter.x = e.getX();
        counter.y = e.getY();
        counter.count = 0;
        counter.resume();
      }
    });
  }

  /**
   * Places the nodes, stacked top to bottom in their columns, fills the routing tables, sets
   * each net's busSize to the most bits at one of its ports and routes the nets in the order
   * given.
   */
  public void setSchematic(SchematicNode[] nodes, SchematicNet[] nets) {
    this.nodes = nodes;
    this.nets = nets;
    numLevels = 0;
    for (int i = 0; i < nodes.length; i++) {
      numLevels = Math.max(numLevels, nodes[i].getColumn() + 1);
    }

    // Room above the nodes for one feedback track per net, 5 units apart.
    offset = Math.max(40, 15 + 5 * nets.length);
    int channels = numLevels + 2;
    physicalColumn = new int[channels];
    columnWidths = new int[channels];
    physicalRow = new int[channels][];
    int[] columnBottom = new int[channels];
    for (int c = 0; c < channels; c++) {
      columnWidths[c] = CHANNEL_WIDTH;
    }
    int height = 0;
    for (int i = 0; i < nodes.length; i++) {
      int c = nodes[i].getColumn();
      nodes[i].y = columnBottom[c] + offset;
      columnBottom[c] += nodes[i].getHeight() + ROW_GAP;
      height = Math.max(height, columnBottom[c]);
    }
    for (int c = 0; c < channels; c++) {
      physicalRow[c] = new int[] {columnBottom[c]};
    }

    // Horizontal tracks stack 5 units apart below the nodes, one per net at the most.
    height += 5 * nets.length;
    for (int i = 0; i < nets.length; i++) {
      nets[i].busSize = 1;
      Vector connections = nets[i].getConnections();
      for (int j = 0; j < connections.size(); j++) {
        nets[i].busSize = Math.max(nets[i].busSize, ((NetConnection)connections.elementAt(j)).values.size());
      }
    }
    // SchematicNet widens columnWidths for each track it takes in a channel. Tracks are chosen
    // by row alone, so a first routing finds the widths and a second routes the nets on the
    // columns laid out from them.
    int x = 0;
    for (int pass = 0; pass < 2; pass++) {
      x = 0;
      for (int c = 0; c < channels; c++) {
        x += columnWidths[c];
        physicalColumn[c] = x;
        x += SchematicNode.WIDTH;
      }
      for (int i = 0; i < nodes.length; i++) {
        nodes[i].x = physicalColumn[nodes[i].getColumn()] + offset;
      }
      allocFeedBack = 0;
      allocHor = new int[channels];
      // A net takes one track in a channel at the most.
      allocVert = new boolean[4][channels][(height + offset) / 50 + 2][Math.max(TRACKS, nets.length)];
      for (int i = 0; i < nets.length; i++) {
        // createWires adds the names of each wire it routes, so the last routing's go first.
        nets[i].wireNames.clear();
        nets[i].isBus.clear();
        nets[i].createWires();
      }
    }
    unzoomedSize = new Dimension(x + offset, height + 2 * offset);
    revalidate();
    repaint();
  }

  public Dimension getPreferredSize() {
    return new Dimension((int)(unzoomedSize.width * zoom), (int)(unzoomedSize.height * zoom));
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    g.setColor(JHDLUIManager.getTextForeground());
    for (int i = 0; i < nodes.length; i++) {
      nodes[i].paint(g, zoom);
    }
    for (int i = 0; i < nets.length; i++) {
      nets[i].paint(g);
    }
  }

  /**
   * Redraws at the new scale and sends SchematicCanvasEvent.ZOOMCHANGED with it.
   */
  public void setZoom(double zoom) {
    this.zoom = zoom;
    revalidate();
    repaint();
    fireEvent(new SchematicCanvasEvent(this, ActionEvent.ACTION_PERFORMED, SchematicCanvasEvent.ZOOMCHANGED, zoom));
  }

  /**
   * Called by the SchematicCounter once the mouse has rested at x, y (zoomed coordinates): sends
   * MOUSEOVERWIRE with the name of the wire there or else MOUSEOVERCELL with the node's name.
   * Nothing is sent when the mouse is over neither.
   */
  public void setMouseOver(int x, int y) {
    for (int i = 0; i < nets.length; i++) {
      if (nets[i].getSelected(x, y)) {
        fireEvent(new SchematicMouseEvent(this, ActionEvent.ACTION_PERFORMED, SchematicMouseEvent.MOUSEOVERWIRE, nets[i].getNameInfo()));
        return;
      }
    }
    for (int i = 0; i < nodes.length; i++) {
      if (nodes[i].contains((int)(x / zoom), (int)(y / zoom))) {
        fireEvent(new SchematicMouseEvent(this, ActionEvent.ACTION_PERFORMED, SchematicMouseEvent.MOUSEOVERCELL, nodes[i].getNodeName()));
        return;
      }
    }
  }

  public void addActionListener(ActionListener listener) {
    listeners.addElement(listener);
  }

  private void fireEvent(ActionEvent event) {
    Object[] targets = listeners.toArray();
    for (int i = 0; i < targets.length; i++) {
      ((ActionListener)targets[i]).actionPerformed(event);
    }
  }
}
