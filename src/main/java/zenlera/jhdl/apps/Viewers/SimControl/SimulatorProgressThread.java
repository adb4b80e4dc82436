package zenlera.jhdl.apps.Viewers.SimControl;

import javax.swing.AbstractButton;

/* A thread that shows simulator progress by repeatedly calling
 * the setSelected method of the button it is passed.
 */

class SimulatorProgressThread extends Thread {

    /**
     * Times in milliseconds: one blink is 750 on plus 500 off, 1250 in all.
     */
    public static final long DURATION_ON = 750;
    public static final long DURATION_OFF = 500;

    private boolean _simulationInProgress;
    private AbstractButton _button;

    SimulatorProgressThread(AbstractButton button) {
	_button = button;
	// A daemon thread, so a blinking indicator never keeps the JVM alive.
	this.setDaemon(true);
	_simulationInProgress = true;
    }

    public void run() {
	// The flag is checked only here, so the thread can run for up to one full period after
	// simulationStopped.
	while (this.simulationInProgress()) {
	    try {
		_button.setSelected(true);
		this.sleep(DURATION_ON);
		_button.setSelected(false);
		this.sleep(DURATION_OFF);
	    } catch (InterruptedException ie) {
		// NOP
	    }
	}
    }

    synchronized void simulationStopped() {
	_simulationInProgress = false;
    }

    private synchronized boolean simulationInProgress() {
	return _simulationInProgress;
    }

}
