package zenlera.jhdl.base;

/**
 * Stand-in for the simulator core's PortRecord (the core is not part of this project): the name
 * and width of a cell's port.
 */
public class PortRecord {

    private String portName;
    private int portWidth;

    public PortRecord(String portName, int portWidth) {
	this.portName = portName;
	this.portWidth = portWidth;
    }

    public String getPortName() {
	return portName;
    }

    public int getPortWidth() {
	return portWidth;
    }
}
