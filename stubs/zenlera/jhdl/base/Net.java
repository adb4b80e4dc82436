package zenlera.jhdl.base;

/**
 * Stand-in for the simulator core's Net (the core is not part of this project): one bit of a
 * named wire.
 */
public class Net {

    private String name;
    private int atomicIndex;

    /**
     * @param name        The wire's name, e.g. "d".
     * @param atomicIndex The bit of the wire this net is, e.g. 3.
     */
    public Net(String name, int atomicIndex) {
	this.name = name;
	this.atomicIndex = atomicIndex;
    }

    public String getName() {
	return name;
    }

    public int getAtomicIndex() {
	return atomicIndex;
    }
}
