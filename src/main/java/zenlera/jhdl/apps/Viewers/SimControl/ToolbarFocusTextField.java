package zenlera.jhdl.apps.Viewers.SimControl;

import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/** ToolbarFocusTextField - JTextField subclass that selects all of its
    text when it gains keyboard focus.
*/
class ToolbarFocusTextField extends JTextField {
    
    ToolbarFocusTextField(String initialtext, int size){
	super(initialtext, size);
    }

    /**
     * Runs on focus lost as well as gained, so all text is selected either way and typing replaces
     * the old count.
     */
    protected void processFocusEvent(FocusEvent e){
	super.processFocusEvent(e);
	selectAll();
    }


}
