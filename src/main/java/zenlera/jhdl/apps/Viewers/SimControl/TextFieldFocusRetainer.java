package zenlera.jhdl.apps.Viewers.SimControl;

import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

/** TextFieldFocusRetainer catches two events:
    1) the top level panel recieves Focus - if so: restore
    focus to the last recorded TextField.
    2) Any TextField recieved Focus - if so: set the
    lastTextFieldFocus to this one.
*/
class TextFieldFocusRetainer implements FocusListener, MouseListener {

    private JTextField lastTextFieldFocus;

    /** Constructor for TextFieldFocusRetainer, which initilizes
        the last text field focused to be the first one supplied
        in textFields and adds a focus listener to be fired with
        events.
    */
    public TextFieldFocusRetainer(JPanel panel, JTextField[] fields) {

	// fields must hold at least one element; the first one gets focus back before any field has
	// had focus.
	lastTextFieldFocus = fields[0];

	for (int fi = 0; fi < fields.length; fi++) {
	    fields[fi].addFocusListener(this);
	}
	// Null while the panel is not inside a window. The NullPointerException below then puts the
	// mouse listener on the panel instead.
	Container topLevelAncestor = panel.getTopLevelAncestor();
	/* next can catch when mouse enters anywhere on the GUI,
	   calls it only once when the mouse is on the GUI, not
	   for every component on the GUI. NOT always supported  */
	try { /* when it is not supported throws NullPointerException */
	    topLevelAncestor.addMouseListener(this);
	} catch (NullPointerException npe){
	    panel.addMouseListener(this);
	}
	panel.addFocusListener(this);
    }

    /** Textfield (or it's container don't have to recieve
	mouse - listeners 
    */

    public void focusGained(FocusEvent e) {
	// Only the panel and the fields are registered, so a failed cast means the panel got focus,
	// and focus goes back to the last field.
	try{
	    JTextField tField = 
		(JTextField) e.getComponent();
	    lastTextFieldFocus = tField;
	}
	catch (ClassCastException cce){
	    System.err.println("\n\nJPanel got focus\n\n");
	    lastTextFieldFocus.requestFocus();
	}
    }
    
    public void focusLost(FocusEvent e) {} 

    public void mouseClicked(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    /**
     * Entering the listened area moves focus to the last field that had it.
     */
    public void mouseEntered(MouseEvent e) {
	lastTextFieldFocus.requestFocus();
    }
    public void mouseExited(MouseEvent e) {}


}
