package zenlera.jhdl.base;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Stand-in for the simulator core's hardware system (the core is not part of this project). It
 * simulates no circuit: it counts clock cycles and steps and calls its SimulatorCallbacks as a
 * run goes, so that the viewers can be driven. One run or reset goes at a time; others started
 * meanwhile wait their turn.
 */
public class HWSystem {

    private ArrayList callbacks = new ArrayList();
    private int clock = 0;
    private int step = 0;

    public void addSimulatorCallback(SimulatorCallback callback) {
	callbacks.add(callback);
    }

    public void cycle(int n) {
	run(n, true);
    }

    public void step(int n) {
	run(n, false);
    }

    /**
     * Sets the counts back to 0 and calls simulatorReset.
     */
    public synchronized void reset() {
	clock = 0;
	step = 0;
	for (Iterator it = callbacks.iterator(); it.hasNext();)
	    ((SimulatorCallback)it.next()).simulatorReset();
    }

    /**
     * Calls simulatorUpdate after each cycle or step and simulatorRefresh at the end. Each
     * cycle or step stands for a millisecond of simulation. A count below 1 runs nothing.
     */
    private synchronized void run(int n, boolean cycles) {
	if (n < 1)
	    return;
	for (int i = 0; i < n; i++) {
	    if (cycles)
		clock++;
	    else
		step++;
	    try {
		Thread.sleep(1);
	    } catch (InterruptedException ie) {
	    }
	    for (Iterator it = callbacks.iterator(); it.hasNext();)
		((SimulatorCallback)it.next()).simulatorUpdate(clock, step);
	}
	for (Iterator it = callbacks.iterator(); it.hasNext();)
	    ((SimulatorCallback)it.next()).simulatorRefresh(clock, step);
    }
}
