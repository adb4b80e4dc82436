package zenlera.jhdl.apps.Viewers.MemoryView;

import zenlera.jhdl.util.BVFormat.BVFormatException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Panel showing the memory contents its caller hands in, as a table of address and value. The
 * values start in hexadecimal; "Custom Format..." opens MemoryDataDialog_ to change that.
 */
public class MemoryViewerPanel extends JPanel
{
  MemoryTableModel model;

  /**
   * @param values The memory words.
   * @param width  Width of a word in bits.
   */
  public MemoryViewerPanel(int[] values, int width)
  {
    super(new BorderLayout());
    model = new MemoryTableModel(values, width);
    add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);

    JButton formatButton = new JButton("Custom Format...");
    formatButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        new MemoryDataDialog_(MemoryViewerPanel.this);
      }
    });
    add(formatButton, BorderLayout.SOUTH);
  }

  public void changeDataFormat(String format) throws BVFormatException
  {
    model.changeDataFormat(format);
  }
}
