package zenlera.jhdl.apps.Viewers.MemoryView;

import zenlera.jhdl.util.BVFormat.BVFormatException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Window showing the memory contents its caller hands in. "Custom Format..." opens
 * MemoryDataDialog; "Histogram" opens a HistogramWindow that plots these values.
 */
public class MemoryViewer extends JFrame
{
  MemoryTableModel model;

  /**
   * @param values The memory words.
   * @param width  Width of a word in bits.
   */
  public MemoryViewer(int[] values, int width)
  {
    super("Memory Viewer");
    model = new MemoryTableModel(values, width);
    getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);

    JButton formatButton = new JButton("Custom Format...");
    formatButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        new MemoryDataDialog(MemoryViewer.this);
      }
    });
    JButton histogramButton = new JButton("Histogram");
    histogramButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        openHistogram();
      }
    });
    JPanel buttons = new JPanel();
    buttons.add(formatButton);
    buttons.add(histogramButton);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
  }

  public void changeDataFormat(String format) throws BVFormatException
  {
    model.changeDataFormat(format);
  }

  /**
   * The values for HistogramPanel, which reads them as signed at the histogram's memory width.
   */
  public int[] getHistogramValues()
  {
    return model.values;
  }

  /**
   * Plots every word, signed at this memory's width, on a scale that holds the largest value.
   */
  private void openHistogram()
  {
    HistogramWindow window = new HistogramWindow(this);
    window.set_memWidth(model.width);
    window.set_numRecs(model.values.length);
    window.set_scale(1 << (model.width - 1));
  }
}
