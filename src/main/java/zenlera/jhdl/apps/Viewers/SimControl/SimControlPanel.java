/*
 * Builds a Swing panel of Cycle, Step and Reset buttons with count fields, and turns button clicks
 * into SimControlActionEvents for registered listeners. Clicks come back into actionPerformed,
 * which reads and parses the matching count field, then calls each listener in registration order.
 * The field references are assigned while the sub-panels are built, so the constructors build
 * those first. The interpreter constructor also adds a command-line panel, a command field and a
 * simulation indicator, and hands the text fields to a TextFieldFocusRetainer.
 */
package zenlera.jhdl.apps.Viewers.SimControl;

import zenlera.jhdl.util.cli.CLITextField;
import zenlera.jhdl.util.cli.CLInterpreter;
import zenlera.jhdl.util.cli.CLInterpreterPanel;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SimControlPanel
    extends JPanel
    implements ActionListener {

    // instance vars
    JTextField cycleTextfield;
    JTextField stepTextfield;
    JTextField clitextfield;
    CLInterpreterPanel clip;

    // constants
    static final int TEXTFIELD_SIZE = 7;
    static final String COMMAND_CYCLE = "Cycle";
    static final String COMMAND_MULTICYCLE = "MULTICYCLE";
    static final String COMMAND_RESET = "Reset";
    static final String COMMAND_STEP = "Step";
    static final String COMMAND_MULTISTEP = "MULTISTEP";

    /**
     * Holds SimControlActionListener objects in registration order; duplicates are kept, so a
     * listener added twice is called twice per event.
     */
    protected ArrayList simControlActionListeners
	= new ArrayList(2);

    private SimIndicatorComponent _simIndicator;
    
    /**
     * Stacks the controls vertically inside a flow-laid panel; no command field, indicator or
     * focus retainer is set up here.
     */
    public SimControlPanel(boolean multiclock){
	setLayout(new FlowLayout());
	add(getCycleStepPanel(multiclock, BoxLayout.Y_AXIS));
    }

    public SimControlPanel(boolean multiclock, 
			   CLInterpreter interpreter){
	BoxLayout layout = new BoxLayout(this, BoxLayout.Y_AXIS);
	setLayout(layout);
	
	// Must run before the textFields array below, because it is what assigns cycleTextfield and
	// stepTextfield.
	add(getCycleStepPanel(multiclock, BoxLayout.X_AXIS));
	clip = new CLInterpreterPanel(interpreter);
	add(clip);
	JPanel bottom = new JPanel();
	bottom.add(new JLabel("Command"));
	clitextfield = new CLITextField(interpreter);
	FocusManager.disableSwingFocusManager();
	bottom.add(clitextfield);

	_simIndicator = new SimIndicatorComponent();
	bottom.add(_simIndicator);
	
	add(bottom);
	// The command field goes first because TextFieldFocusRetainer starts with fields[0] as its
	// remembered field; stepTextfield exists only when multiclock built the step panel.
	JTextField[] textFields;
	if (multiclock) {
	    textFields = new JTextField [3];
	    textFields[0] = clitextfield;
	    textFields[1] = cycleTextfield;
	    textFields[2] = stepTextfield;
	} else {
	    textFields = new JTextField [2];
	    textFields[0] = clitextfield;
	    textFields[1] = cycleTextfield;
	}
	// The retainer is not stored; the focus and mouse listeners it registers keep it reachable.
	new TextFieldFocusRetainer(this, textFields);
    }

    public SimIndicatorComponent getSimIndicatorComponent() {
	return _simIndicator;
    }
    
    public void actionPerformed(ActionEvent e){
	
	String cmd = e.getActionCommand();
	int num;
	
	// Only the button's "Cycle" command lands here; Enter in the count field sends "MULTICYCLE",
	// which matches no branch and fires nothing.
	if (cmd.equals(COMMAND_CYCLE)){
	    // The untouched placeholder means one cycle; otherwise the text must be an integer, e.g.
	    // "25" gives num 25, while "2x" shows a dialog and sends nothing.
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
		
	    // Listeners run synchronously on the calling thread, each receiving the same event object.
	    Iterator it = simControlActionListeners.iterator();
	    SimControlActionListener sl;
	    while (it.hasNext()){
		sl = (SimControlActionListener) it.next();
		sl.simControlActionPerformed(event);
	    }
	    
	} else if (cmd.equals(COMMAND_STEP)){
	    // Same rule as cycles: "MULTISTEP" means 1, digits are parsed, anything else aborts with a
	    // dialog.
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
	    
	    // Reset reads no field; its count is fixed at 1.
	    SimControlActionEvent event = 
		new SimControlActionEvent(this, 
					  0,
					  SimControlActionEvent.RESET,
					  1);
    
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
     * Without stepAlso only the cycle panel is returned, so no step field or reset button exists;
     * with it, the leading glue pushes the three panels to the far end along the given axis.
     */
    private Component getCycleStepPanel(boolean stepAlso, int boxAlignment){

	if (!stepAlso){
	    return getCyclePanel();
	}

	Box panel = new Box(boxAlignment);
	panel.add(Box.createGlue());
	panel.add(getCyclePanel());
	panel.add(getStepPanel());
	panel.add(getResetPanel());

	return panel;

    }

    private JPanel getCyclePanel(){
	JPanel panel = new JPanel();
	JButton cycleButton = new JButton(COMMAND_CYCLE);
	cycleButton.addActionListener(this);
	panel.add(cycleButton);
	// Assigns the field actionPerformed reads; the placeholder is preselected so typing replaces
	// it, and FocusTextField reselects it on every focus event.
	cycleTextfield = 
	    new FocusTextField(COMMAND_MULTICYCLE, TEXTFIELD_SIZE);
	cycleTextfield.selectAll();
	cycleTextfield.setActionCommand(COMMAND_MULTICYCLE);
	cycleTextfield.addActionListener(this);
	panel.add(cycleTextfield);

	return panel;
    }
    
    private JPanel getResetPanel(){
	JPanel panel = new JPanel();

	JButton resetButton = new JButton(COMMAND_RESET);
	resetButton.addActionListener(this);
	panel.add(resetButton);

	return panel;
    }
    
    private JPanel getStepPanel(){
	JPanel panel = new JPanel();

	JButton stepButton = new JButton(COMMAND_STEP);
	stepButton.addActionListener(this);
	panel.add(stepButton);
	stepTextfield = 
	    new FocusTextField(COMMAND_MULTISTEP, TEXTFIELD_SIZE);
	stepTextfield.selectAll();
	stepTextfield.setActionCommand(COMMAND_MULTISTEP);
	stepTextfield.addActionListener(this);
	panel.add(stepTextfield);

	return panel;
    }
    
}
