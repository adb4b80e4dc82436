/*
 * Tests the simulator control panel and tool bar. The Cycle, Step and Reset buttons send an action
 * with a count to each registered listener, and a bad cycle count is answered with a message and
 * sends nothing. A typed command reaches the interpreter, and the interpreter's output shows in
 * the panel. The run indicator is read during a simulator cycle and after it.
 */
package zenlera.jhdl.apps.Viewers.SimControl;

import static org.junit.Assert.*;
import static zenlera.jhdl.GuiTest.*;

import zenlera.jhdl.base.HWSystem;
import zenlera.jhdl.base.SimulatorCallback;
import zenlera.jhdl.util.cli.CLInterpreter;
import zenlera.jhdl.util.cli.CLInterpreterPanel;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JTextArea;

import org.junit.Test;

public class SimControlTest {

    /**
     * Records the lines it is given, and prints each back.
     */
    static class Recorder implements CLInterpreter, SimControlActionListener {
	/**
	 * Keeps both interpreted lines and button actions, the latter as command and count, in arrival
	 * order.
	 */
	ArrayList<String> got = new ArrayList<String>();
	Writer out;

	public void interpret(String line) {
	    got.add(line);
	    try {
		// The prefix lets the test tell the interpreter's output from the typed line once it shows
		// in the panel.
		out.write("ran " + line + "\n");
	    } catch (IOException e) {
		// interpret cannot throw a checked exception, so a write failure is rethrown unchecked.
		throw new RuntimeException(e);
	    }
	}

	public void setOutput(Writer out) {
	    this.out = out;
	}

	public void simControlActionPerformed(SimControlActionEvent e) {
	    got.add(e.getActionCommand() + " " + e.getNum());
	}
    }

    @Test
    public void theButtonsSendTheirCountsToEveryListener() throws Exception {
	Recorder first = new Recorder(), second = new Recorder();
	SimControlPanel panel = new SimControlPanel(true, first);
	panel.addSimControlActionListener(first);
	panel.addSimControlActionListener(second);

	// The field's 5 becomes CYCLE 5, while Step and Reset each send a count of 1.
	panel.cycleTextfield.setText("5");
	onEdt(() -> {
	    find(panel, JButton.class, "Cycle").doClick();
	    find(panel, JButton.class, "Step").doClick();
	    find(panel, JButton.class, "Reset").doClick();
	});
	assertEquals("[CYCLE 5, STEP 1, RESET 1]", first.got.toString());
	// The second listener gets the same three actions in the same order.
	assertEquals(first.got, second.got);

	panel.cycleTextfield.setText("abc");
	// abc is not a number, so the message is shown and nothing is sent; the count stays at 3.
	assertEquals("Malformed cycle count number, try again...",
		     closeMessage(() -> find(panel, JButton.class, "Cycle").doClick()));
	assertEquals(3, first.got.size());
    }

    @Test
    public void theSingleClockToolBarHasOneCycleControl() throws Exception {
	Recorder recorder = new Recorder();
	// Built with false, the tool bar should have a single Cycle button.
	SimControlToolBar toolBar = new SimControlToolBar(false, recorder);
	toolBar.addSimControlActionListener(recorder);
	int cycleButtons = 0;
	// Any button other than Cycle adds 100, so the sum is 1 only when Cycle is the one button.
	for (java.awt.Component c : toolBar.getComponents())
	    if (c instanceof JButton)
		cycleButtons += ((JButton)c).getText().equals("Cycle") ? 1 : 100;
	assertEquals(1, cycleButtons);

	toolBar.cycleTextfield.setText("7");
	onEdt(() -> find(toolBar, JButton.class, "Cycle").doClick());
	// With the multicycle command in the field, Cycle sends a count of 1.
	toolBar.cycleTextfield.setText(SimControlToolBar.COMMAND_MULTICYCLE);
	onEdt(() -> find(toolBar, JButton.class, "Cycle").doClick());
	assertEquals("[CYCLE 7, CYCLE 1]", recorder.got.toString());
    }

    @Test
    public void aTypedCommandReachesTheInterpreterAndItsOutputShows() throws Exception {
	Recorder recorder = new Recorder();
	SimControlPanel panel = new SimControlPanel(false, recorder);
	panel.clitextfield.setText("cycle 3");
	// Posting the field's action acts as pressing Enter; the field is cleared after the line is
	// handed on.
	onEdt(() -> panel.clitextfield.postActionEvent());
	assertEquals("[cycle 3]", recorder.got.toString());
	assertEquals("", panel.clitextfield.getText());
	// The text area is read on the event thread, where the output is shown.
	onEdt(() -> assertEquals("ran cycle 3\n", find(panel.clip, JTextArea.class, null).getText()));
    }

    @Test
    public void theIndicatorBlinksFromTheFirstUpdateUntilTheRefresh() throws Exception {
	HWSystem hws = new HWSystem();
	final SimIndicatorComponent indicator = new SimIndicatorComponent(hws);
	final ArrayList<Boolean> seen = new ArrayList<Boolean>();
	// Records the indicator's state during the update and again at the refresh of one cycle.
	hws.addSimulatorCallback(new SimulatorCallback() {
	    public void simulatorReset() {
	    }
	    public void simulatorUpdate(int clock, int step) {
		seen.add(indicator.isEnabled());
		// A click while it blinks leaves it shown as running.
		indicator.doClick();
		seen.add(indicator.isSelected());
	    }
	    public void simulatorRefresh(int clock, int step) {
		seen.add(indicator.isEnabled() || indicator.isSelected());
	    }
	});
	hws.cycle(1);
	// The indicator is enabled during the update and stays selected after the click, but is
	// neither by the refresh; a click after the cycle leaves it unselected.
	assertEquals("[true, true, false]", seen.toString());
	indicator.doClick();
	assertFalse(indicator.isSelected());
    }
}
