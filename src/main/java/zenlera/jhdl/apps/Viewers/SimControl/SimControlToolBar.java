/*
 * Offers the same Cycle, Step and Reset controls as a toolbar, adding buttons and count fields
 * straight onto it and translating clicks into SimControlActionEvents for registered listeners.
 * actionPerformed parses the count field that the add methods assigned, then calls each listener
 * in registration order. Unlike the panel, it sets up no focus retainer and no simulation
 * indicator.
 */
package zenlera.jhdl.apps.Viewers.SimControl;

import zenlera.jhdl.util.cli.CLITextField;
import zenlera.jhdl.util.cli.CLInterpreter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class SimControlToolBar
    extends JToolBar
    implements ActionListener {

    // instance vars
    JTextField cycleTextfield;
    JTextField stepTextfield;
    JTextField clitextfield;

    // constants
    static final int TEXTFIELD_SIZE = 7;
    static final String COMMAND_CYCLE = "Cycle";
    static final String COMMAND_MULTICYCLE = "MULTICYCLE";
    static final String COMMAND_RESET = "Reset";
    static final String COMMAND_STEP = "Step";
    static final String COMMAND_MULTISTEP = "MULTISTEP";

    /**
     * Listeners in registration order; a listener added twice is notified twice.
     */
    protected ArrayList simControlActionListeners
	= new ArrayList(2);

    public SimControlToolBar(boolean multiclock){
	addCycleStepPanel(multiclock);
    }

    /**
     * The command label and field are appended after the simulation controls, so they sit last on
     * the toolbar.
     */
    public SimControlToolBar(boolean multiclock, CLInterpreter interpreter){
	addCycleStepPanel(multiclock);
	add(new JLabel("Command"));
	clitextfield = new CLITextField(interpreter);
	add(clitextfield);
    }

    public void actionPerformed(ActionEvent e){
	
	String cmd = e.getActionCommand();
	int num;
	
	// Reached only from the Cycle button; Enter in the count field sends "MULTICYCLE" and falls
	// through every branch.
	if (cmd.equals(COMMAND_CYCLE)){
	    // "MULTICYCLE" left in place means a single cycle; "10" gives num 10, while non-numeric
	    // text shows a dialog and no event is sent.
	    if (COMMAND_MULTICYCLE.equals(cycleTextfield.getText())){
		num = 1;
	    } else {		
		try{
		    num = Integer.parseInt(cycleTextfield.getText());
		} catch(NumberFormatException nfe){
		    if (!(COMMAND_MULTICYCLE.equals(cycleTextfield.getText()))){
			JOptionPane.showMessageDialog(this, 
						      "Malformed cycle count number, try again...");
		    }
		    return;
		} catch(Exception exc){
		    JOptionPane.showMessageDialog(this, 
						  "Error: " + exc.getMessage());
		    return;
		}
	    }

	    SimControlActionEvent event = 
		new SimControlActionEvent(this, 
					  0,
					  SimControlActionEvent.CYCLE,
					  num);
		
	    Iterator it = simControlActionListeners.iterator();
	    SimControlActionListener sl;
	    while (it.hasNext()){
		sl = (SimControlActionListener) it.next();
		sl.simControlActionPerformed(event);
	    }
	    
	} else if (cmd.equals(COMMAND_STEP)){
	    // Steps follow the cycle rule: "MULTISTEP" means 1, digits are parsed, anything else
	    // aborts with a dialog.
	    if (COMMAND_MULTISTEP.equals(stepTextfield.getText())){
		num = 1;
	    } else {
		try{
		    num = Integer.parseInt(stepTextfield.getText());
		} catch(NumberFormatException nfe){
		    if (!(COMMAND_MULTISTEP.equals(stepTextfield.getText()))){
			JOptionPane.showMessageDialog(this, 
						      "Malformed step count number, try again...");		
		    }
		    return;
		} catch(Exception exc){
		    JOptionPane.showMessageDialog(this, 
						  "Error: " + exc.getMessage());
		    return;
		}
	    }

	    SimControlActionEvent event = 
		new SimControlActionEvent(this, 
					  0,
					  SimControlActionEvent.STEP,
					  num);
		
	    Iterator it = simControlActionListeners.iterator();
	    SimControlActionListener sl;
	    while (it.hasNext()){
		sl = (SimControlActionListener) it.next();
		sl.simControlActionPerformed(event);
	    }

	} else if (cmd.equals(COMMAND_RESET)){
	    
	    // Reset ignores both fields and always sends a count of 1.
	    SimControlActionEvent event = 
		new SimControlActionEvent(this, 
					  0,
					  SimControlActionEvent.RESET,
					  1);
    
	    // Listeners are called synchronously, one after another, with the same event.
	    Iterator it = simControlActionListeners.iterator();
	    SimControlActionListener sl;
	    while (it.hasNext()){
		sl = (SimControlActionListener) it.next();
		sl.simControlActionPerformed(event);
	    }
	}
    }
    
    public void addSimControlActionListener(SimControlActionListener listener){
	simControlActionListeners.add(listener);
    }
    
    public void removeSimControlActionListener(SimControlActionListener listener){
	simControlActionListeners.remove(listener);
    }
    
    /**
     * Without stepAlso only the cycle button and field are added, and stepTextfield stays unset.
     * Otherwise the glue added first pushes the controls after it to the far end of the toolbar.
     */
    private void addCycleStepPanel(boolean stepAlso){

	if (!stepAlso){
	    addCyclePanel();
	    return;
	}

	add(Box.createGlue());
	addCyclePanel();
	addStepPanel();
	addResetPanel();
    }

    private void addCyclePanel(){
	JButton cycleButton = new JButton(COMMAND_CYCLE);
	cycleButton.addActionListener(this);
	add(cycleButton);
	// Assigns the field actionPerformed reads for the Cycle branch; its action command differs
	// from the button's, so Enter here does not trigger a cycle.
	cycleTextfield = 
	    new ToolbarFocusTextField(COMMAND_MULTICYCLE, TEXTFIELD_SIZE);
	cycleTextfield.selectAll();
	cycleTextfield.setActionCommand(COMMAND_MULTICYCLE);
	cycleTextfield.addActionListener(this);
	add(cycleTextfield);
    }
    
    private void addResetPanel(){
	JButton resetButton = new JButton(COMMAND_RESET);
	resetButton.addActionListener(this);
	add(resetButton);
    }
    
    private void addStepPanel(){
	JButton stepButton = new JButton(COMMAND_STEP);
	stepButton.addActionListener(this);
	add(stepButton);
	// Set only when addCycleStepPanel was given stepAlso; the preselected placeholder is replaced
	// by the first typed character.
	stepTextfield = 
	    new ToolbarFocusTextField(COMMAND_MULTISTEP, TEXTFIELD_SIZE);
	stepTextfield.selectAll();
	stepTextfield.setActionCommand(COMMAND_MULTISTEP);
	stepTextfield.addActionListener(this);
	add(stepTextfield);
    }
    
}
