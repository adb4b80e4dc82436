package zenlera.jhdl.apps.Viewers.MemoryView;

import zenlera.jhdl.util.BVFormat;
import zenlera.jhdl.util.BVFormat.BVFormatException;

import javax.swing.table.AbstractTableModel;

/**
 * Address and value of each memory word, the value in the current BVFormat. Shared by
 * MemoryViewer and MemoryViewerPanel.
 */
class MemoryTableModel extends AbstractTableModel
{
  int[] values;
  int width;
  private BVFormat format;

  MemoryTableModel(int[] values, int width)
  {
    this.values = values;
    this.width = width;
    try
    {
      format = new BVFormat("h");
    }
    catch (BVFormatException e)
    {
    }
  }

  /**
   * A bad string throws before anything changes, so the old format stays.
   */
  void changeDataFormat(String formatString) throws BVFormatException
  {
    format = new BVFormat(formatString);
    fireTableDataChanged();
  }

  public int getRowCount()
  {
    return values.length;
  }

  public int getColumnCount()
  {
    return 2;
  }

  public String getColumnName(int column)
  {
    return (column == 0) ? "Address" : "Value";
  }

  public Object getValueAt(int row, int column)
  {
    return (column == 0) ? Integer.toString(row) : format.format(values[row], width);
  }
}
