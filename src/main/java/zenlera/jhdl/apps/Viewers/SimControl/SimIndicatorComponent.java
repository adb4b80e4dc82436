package zenlera.jhdl.apps.Viewers.SimControl;

import zenlera.jhdl.base.HWSystem;
import zenlera.jhdl.base.SimulatorCallback;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

/**
 * A disabled red radio button that blinks while the simulator runs. The blinking comes from a
 * SimulatorProgressThread, which exists only between an update and the next refresh.
 */
public class SimIndicatorComponent extends JRadioButton implements SimulatorCallback, ActionListener {

    private SimulatorProgressThread _componentUpdateThread;
    
    public SimIndicatorComponent() {
	super();
	setForeground(Color.red);
	setEnabled(false);
	addActionListener(this);
    }

    /**
     * Create a component and register the newly created SimulatorCallback with the specified
     * HWSystem.
     *
     * @param hws the HWSystem to register the newly created SimulatorCallback with.
     */
    public SimIndicatorComponent(HWSystem hws) {
	this();
	hws.addSimulatorCallback(this);
    }

    /**
     * Implement SimulatorCallback.simulatorReset.
     */
    public void simulatorReset() {
    }

    /* Implement SimulatorCallback.simulatorUpdate
     */
    public void simulatorUpdate(int clock, int step) {
	// Only the first update after a refresh starts a thread; later updates leave the running one
	// alone.
	if (null == _componentUpdateThread) {
	    setEnabled(true);
	    _componentUpdateThread = new SimulatorProgressThread(this);
	    _componentUpdateThread.start();
	}
    }

    /* Implement SimulatorCallback.simulatorRefresh
     */
    public void simulatorRefresh(int clock, int step) {
	// Stops the blinking and clears the dot; the next update starts a new thread.
	_componentUpdateThread.simulationStopped();
	setEnabled(false);
	setSelected(false);
	_componentUpdateThread = null;
    }

    /* Implement ActionListener.actionPerformed so that a click
     * doesn't change the selection state shown by the indicator.
     */
    public void actionPerformed(ActionEvent ae) {
	// Undoes the toggle from a user click: selected only while a blink thread exists.
	if (null == _componentUpdateThread) {
	    setSelected(false);
	} else {
	    setSelected(true);
	}
    }
    
}
