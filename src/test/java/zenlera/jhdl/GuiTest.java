package zenlera.jhdl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Finds components and answers message dialogs for the GUI tests.
 */
public class GuiTest {

    /**
     * The first component of the type under c, depth first, whose button text is text (any
     * text when null).
     */
    public static <T extends Component> T find(Container c, Class<T> type, String text) {
	for (Component child : c.getComponents()) {
	    if (type.isInstance(child) && (text == null
		|| (child instanceof AbstractButton && text.equals(((AbstractButton)child).getText()))))
		return type.cast(child);
	    if (child instanceof Container) {
		T found = find((Container)child, type, text);
		if (found != null)
		    return found;
	    }
	}
	return null;
    }

    public static void onEdt(Runnable action) throws Exception {
	SwingUtilities.invokeAndWait(action);
    }

    /**
     * Runs the action on the event thread and closes the message dialog it shows; returns the
     * message, or null when it showed none.
     */
    public static String closeMessage(Runnable action) throws Exception {
	final String[] message = {null};
	final AtomicBoolean done = new AtomicBoolean();
	Thread closer = new Thread() {
	    public void run() {
		while (!done.get()) {
		    for (Window w : Window.getWindows()) {
			JOptionPane pane = (w instanceof JDialog && w.isShowing()) ? find((JDialog)w, JOptionPane.class, null) : null;
			if (pane != null) {
			    message[0] = String.valueOf(pane.getMessage());
			    SwingUtilities.invokeLater(w::dispose);
			    return;
			}
		    }
		    try {
			Thread.sleep(20);
		    } catch (InterruptedException e) {
		    }
		}
	    }
	};
	closer.start();
	onEdt(action);
	done.set(true);
	closer.join();
	return message[0];
    }
}
