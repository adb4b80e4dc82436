/*
 * Edits three histogram parameters of a HistogramWindow. The constructor copies the window's
 * record count, scale and memory width into text fields and shows the dialog at once. Write parses
 * each non-empty field, passes it through the window's setters, repaints and closes. Dismiss and
 * Escape close without applying anything.
 */
package zenlera.jhdl.apps.Viewers.MemoryView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class HistogramDialog extends JDialog
{
  /**
   * Window whose getters seed the fields and whose setters receive the edited numbers.
   */
  private HistogramWindow parent;
  private JTextField xField;
  private JTextField yField;
  private JTextField bField;

  /**
   * Construct new HistogramDialog.
   *
   * @param parent Parent HistogramWindow.
   */
  public HistogramDialog(HistogramWindow parent)
  {
    this.parent = parent;
    setTitle("Histogram Parameters: ");

    // Three rows of label plus field; the grid fills row by row, so each label must be added just
    // before its field.
    JPanel tPanel = new JPanel(new GridLayout(3,2));

    JLabel xLabel = new JLabel("X-axis limit:  ");
    JLabel yLabel = new JLabel("Y-axis limit:  ");
    JLabel bLabel = new JLabel("Mem. Width (bits): ");

    // Each field starts from the window's current value, so a field left untouched reapplies that
    // value on Write.
    xField = new JTextField(Integer.toString(parent.get_numRecs()), 5);
    xField.setEditable(true);
    yField = new JTextField(Integer.toString(parent.get_scale()), 5);
    yField.setEditable(true);
    bField = new JTextField(Integer.toString(parent.get_memWidth()), 5);
    bField.setEditable(true);

    tPanel.add(xLabel);
    tPanel.add(xField);
    tPanel.add(yLabel);
    tPanel.add(yField);
    tPanel.add(bLabel);
    tPanel.add(bField);

    tPanel.setPreferredSize(new Dimension(300,100));

    JPanel bPanel = new JPanel(new GridLayout(1,2));
    JButton viewButton = new JButton("Write");
    viewButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        write();
      }
    });

    JButton dismissButton = new JButton("Dismiss");
    dismissButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dismiss();
      }
    });

    bPanel.add(viewButton);
    bPanel.add(dismissButton);

    bPanel.setPreferredSize(new Dimension(300,25));

    Container cont = getContentPane();
    cont.setLayout(new BorderLayout());
    cont.add(tPanel, BorderLayout.CENTER);
    cont.add(bPanel, BorderLayout.SOUTH);

    pack();
    setVisible(true);
  }
  /**
   * Handles user interaction when the Write button is pressed.
   */
  private void write()
  {
    // Get text.
    String x = xField.getText();
    String y = yField.getText();
    String b = bField.getText();

    // Set the numRecs, scale and memWidth parameters.
    if(x.length() > 0)
      parent.set_numRecs(Integer.parseInt(x.trim()));
    if(y.length() > 0)
      parent.set_scale(Integer.parseInt(y.trim()));
    if(b.length() > 0)
      parent.set_memWidth(Integer.parseInt(b.trim()));

    // The setters only store the numbers; the repaint makes the panel redraw with them.
    parent.repaint();
    dispose();
  }

  /**
   * Handle key events.
   *
   * @param e KeyEvent to handle.
   */
  protected void processKeyEvent(KeyEvent e)
  {
    switch(e.getKeyCode())
    {
      // On return, simulate a button click.
      case KeyEvent.VK_ENTER:
        // Enter clicks a focused button. In a text field it only moves focus to the next
        // component, so it never applies the values directly.
        Component comp = getFocusOwner();
	if( comp instanceof JButton )
	  ((JButton)comp).doClick();
	else if (comp instanceof JTextField)
	  comp.transferFocus();
	break;

      // On escape, dispose.
      case KeyEvent.VK_ESCAPE:
	dismiss();
        break;

      // Otherwise, pass to parent.
      default:
	super.processKeyEvent(e);
	break;
    }
  }
  /**
   * Dismisses dialog WITHOUT writing the parameters.
   */
  private void dismiss()
  {
    dispose();
  }

}
