package zenlera.jhdl.util.cli;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * Command field: Enter gives the typed line to the interpreter and clears the field.
 */
public class CLITextField extends JTextField {

    public CLITextField(final CLInterpreter interpreter) {
	super(20);
	addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		String line = getText();
		setText("");
		interpreter.interpret(line);
	    }
	});
    }
}
