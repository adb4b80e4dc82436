package zenlera.jhdl.apps.Viewers.Schematic;

import java.awt.Graphics;
import java.util.Arrays;

/**
 * A cell, or a top-level input or output, drawn as a box in its column of the schematic: input
 * ports on its left edge and output ports on its right, one every PORT_SPACING units.
 */
public class SchematicNode {

  public static final int WIDTH = 40;
  public static final int PORT_SPACING = 20;

  String name;
  int column;
  String[] inPorts, outPorts;
  /**
   * Top left corner in unzoomed canvas coordinates, set by SchematicCanvas.
   */
  int x, y;

  public SchematicNode(String name, int column, String[] inPorts, String[] outPorts) {
    this.name = name;
    this.column = column;
    this.inPorts = inPorts;
    this.outPorts = outPorts;
  }

  public String getNodeName() {
    return name;
  }

  public int getColumn() {
    return column;
  }

  public boolean isInPort(String portName) {
    return Arrays.asList(inPorts).contains(portName);
  }

  public boolean isOutPort(String portName) {
    return Arrays.asList(outPorts).contains(portName);
  }

  /**
   * Returns {x, y} of the port in unzoomed canvas coordinates, or null for a port the node
   * lacks.
   */
  public int[] getLocation(String portName) {
    int i = Arrays.asList(inPorts).indexOf(portName);
    if (i >= 0)
      return new int[] {x, y + (i + 1) * PORT_SPACING};
    i = Arrays.asList(outPorts).indexOf(portName);
    if (i >= 0)
      return new int[] {x + WIDTH, y + (i + 1) * PORT_SPACING};
    return null;
  }

  int getHeight() {
    return (Math.max(Math.max(inPorts.length, outPorts.length), 1) + 1) * PORT_SPACING;
  }

  boolean contains(int px, int py) {
    return (px >= x) && (px <= x + WIDTH) && (py >= y) && (py <= y + getHeight());
  }

  /**
   * Draws the box with the node's name above it.
   */
  void paint(Graphics g, double zoom) {
    g.drawRect((int)(x * zoom), (int)(y * zoom), (int)(WIDTH * zoom), (int)(getHeight() * zoom));
    g.drawString(name, (int)(x * zoom), (int)(y * zoom) - 3);
  }
}
