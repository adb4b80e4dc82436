package zenlera.jhdl.apps.Viewers.Schematic;

import zenlera.jhdl.base.Net;
import zenlera.jhdl.base.PortRecord;

import java.util.Collections;
import java.util.Vector;

/**
 * One port of a SchematicNode joined to a SchematicNet, with the bits of the wire that reach
 * it. Connections sort left to right: by column, then node name, then port name.
 */
public class NetConnection implements Comparable {

  SchematicNode node;
  PortRecord record;
  String wireName;
  /**
   * The atomic indices (Integer) of the wire's bits at this port.
   */
  Vector values;

  public NetConnection(SchematicNode node, PortRecord record, Net net) {
    this.node = node;
    this.record = record;
    wireName = net.getName();
    values = new Vector();
  }

  public void addValue(int value) {
    values.addElement(Integer.valueOf(value));
  }

  public void sortValues() {
    Collections.sort(values);
  }

  /**
   * The wire's name with its bits, e.g. "d(3)" or "d(7:0)". A one-bit port on bit 0 gives the
   * name alone. Expects sortValues to have run.
   */
  public String getName() {
    int low = ((Integer)values.firstElement()).intValue();
    int high = ((Integer)values.lastElement()).intValue();
    if ((high == 0) && (record.getPortWidth() == 1))
      return wireName;
    return wireName + "(" + ((high == low) ? "" + high : high + ":" + low) + ")";
  }

  public int compareTo(Object o) {
    NetConnection other = (NetConnection)o;
    if (node.getColumn() != other.node.getColumn())
      return node.getColumn() - other.node.getColumn();
    if (!node.getNodeName().equals(other.node.getNodeName()))
      return node.getNodeName().compareTo(other.node.getNodeName());
    return record.getPortName().compareTo(other.record.getPortName());
  }
}
