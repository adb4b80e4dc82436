/*
 * Carries a simulator command (cycle, step or reset) and its repeat count from the control panel
 * or toolbar to their listeners.
 */
package zenlera.jhdl.apps.Viewers.SimControl;

import java.awt.event.ActionEvent;

public class SimControlActionEvent extends ActionEvent {

    int num;

    public static final String CYCLE = "CYCLE";
    public static final String RESET = "RESET";
    public static final String STEP = "STEP";

    public SimControlActionEvent(Object source, 
				 int id,
				 String command,
				 int num){
	super(source, id, command);
	this.num = num;
    }

    public int getNum(){
	return num;
    }
    
}
