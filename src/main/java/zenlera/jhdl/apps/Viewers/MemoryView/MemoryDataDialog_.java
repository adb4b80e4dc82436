/*
 * Offers the same custom BVFormat prompt as MemoryDataDialog, but sends the string to a
 * MemoryViewerPanel's changeDataFormat. The constructor builds a label-and-field row over OK and
 * Dismiss buttons and makes the dialog visible immediately. OK forwards the text and shows an
 * error box on BVFormatException, closing after either outcome. Dismiss and Escape close without
 * forwarding.
 */
package zenlera.jhdl.apps.Viewers.MemoryView;

import zenlera.jhdl.util.BVFormat.BVFormatException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *   @see MemoryDataDialog
 *
 */
class MemoryDataDialog_ extends JDialog
{
  /**
   * Panel that receives the format string; the dialog never reads anything back from it.
   */
  private MemoryViewerPanel parent;
  private JTextField formatField;
  private JComboBox selectList;

  /**
   * Construct new MemoryDataDialog_.
   *
   * @param parent Parent MemoryViewerPanel.
   */
  public MemoryDataDialog_(MemoryViewerPanel parent)
  {
    this.parent = parent;
    setTitle("Custom BVFormat");

    // One row: the label takes the left cell and the field the right, by add order.
    JPanel tPanel = new JPanel(new GridLayout(1,2));

    JLabel jLabel = new JLabel("Custom BVFormat string:");

    formatField = new JTextField(8);
    formatField.setEditable(true);

    tPanel.add(jLabel);
    tPanel.add(formatField);

    tPanel.setPreferredSize(new Dimension(400,25));

    JPanel bPanel = new JPanel(new GridLayout(1,2));
    JButton okButton = new JButton("OK");
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setFormat();
      }
    });

    JButton dismissButton = new JButton("Dismiss");
    dismissButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dismiss();
      }
    });

    bPanel.add(okButton);
    bPanel.add(dismissButton);

    bPanel.setPreferredSize(new Dimension(400,25));

    Container cont = getContentPane();
    cont.setLayout(new BorderLayout());
    cont.add(tPanel, BorderLayout.CENTER);
    cont.add(bPanel, BorderLayout.SOUTH);

    pack();
    setVisible(true);
  }

  /**
   * Handles user interaction when OK is pressed.
   */
  private void setFormat()
  {
    // Get text.
    String formatString = formatField.getText();
    // Set memory props.
    try
    {
      // Raw field text, untrimmed. Validation happens inside changeDataFormat, which may reject it
      // with BVFormatException.
      parent.changeDataFormat(formatString);
    }
    catch (BVFormatException e)
    {
      JOptionPane.showMessageDialog(this, "Bad BVFormat String", "Error", JOptionPane.ERROR_MESSAGE);
    }
    // Reached after success or once the modal error box is closed, so a bad string still ends the
    // dialog.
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
        // Enter activates a focused button or moves focus out of the text field, so the format is
        // never applied straight from the field.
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
   * Dismisses dialog WITHOUT changing the format.
   */
  private void dismiss()
  {
    dispose();
  }
}
