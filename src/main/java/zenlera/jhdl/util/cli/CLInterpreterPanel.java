/*
 * Gives the interpreter a Writer at construction, so every later write the interpreter makes
 * appends its characters to the read-only text area.
 */
package zenlera.jhdl.util.cli;

import java.awt.BorderLayout;
import java.io.Writer;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Scrolling, read-only text that shows what the interpreter prints.
 */
public class CLInterpreterPanel extends JPanel {

    JTextArea text = new JTextArea(8, 40);

    public CLInterpreterPanel(CLInterpreter interpreter) {
	super(new BorderLayout());
	text.setEditable(false);
	add(new JScrollPane(text), BorderLayout.CENTER);
	interpreter.setOutput(new Writer() {
	    public void write(char[] cbuf, int off, int len) {
		text.append(new String(cbuf, off, len));
	    }
	    // flush and close do nothing, since each write already reaches the area.
	    public void flush() {
	    }
	    public void close() {
	    }
	});
    }
}
