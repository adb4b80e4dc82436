package zenlera.jhdl.apps.Viewers.MemoryView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Frame holding a HistogramPanel and the buttons that open HistogramDialog or close it. Most
 * settings are static, so every HistogramWindow shares them. Each setter also pushes its value
 * into this window's panel.
 */
public class HistogramWindow extends JFrame implements ActionListener {

  // Parameters and handles.
  private boolean firstClick;
  /**
   * Handed to the panel without going through set_scale, so numTicksY keeps its own default of 12,
   * the same count set_scale(6) would give.
   */
  private int scale = 6;

  public static int memWidth = 9;
  public static int PANEL_HEIGHT = 350;
  public static int PANEL_WIDTH = 600;
  public static int numRecs = 64; // Num records in table
  public static int numTicksY = 12; // Num y-axiss tick marks (excl. 0)
  /**
   * The panel recomputes this from numRecs on every paint.
   */
  public static int numTicksX = HistogramWindow.numRecs/8;// Num x-axis tick marks
  public static int numMemoryLocations = 10000;
  public static int values[];
  public HistogramPanel histogram;

  /**
   * Histogram Window Constructor.
   *
   */
  public HistogramWindow()
  {
    // The static values may not be allocated yet, so the panel gets a zeroed array of its own.
    this(PANEL_HEIGHT, PANEL_WIDTH, numRecs, numTicksY, numTicksX, new int[numMemoryLocations], null);
  }

  /**
   * Histogram Window Constructor.
   *
   * @param handle  Handle to MemoryViewer instance
   */
  public HistogramWindow(MemoryViewer handle)
  {
    this(PANEL_HEIGHT, PANEL_WIDTH, numRecs, numTicksY, numTicksX, values, handle);
  }

  /**
   * Histogram Window Constructor when a handle to a MemoryViewer is NOT given.
   *
   * @param PANEL_HEIGHT Height of Histogram panel.
   * @param PANEL_WIDTH  Width of Histogram panel. 
   * @param numRecs      Number of records.
   * @param numTicksY    Number of tick marks on y-axis.
   * @param numTicksX    Number of tick marks on x-axis.
   * @param initialVals  Initial values to display in histogram.
   */
  public HistogramWindow(int PANEL_HEIGHT,int PANEL_WIDTH,int numRecs,int numTicksY,int numTicksX, int initialVals[])
  {
    this(PANEL_HEIGHT, PANEL_WIDTH, numRecs, numTicksY, numTicksX, initialVals, null);
  }

  /**
   * Histogram Window Constructor.
   *
   * @param PANEL_HEIGHT Height of Histogram panel.
   * @param PANEL_WIDTH  Width of Histogram panel. 
   * @param numRecs      Number of records.
   * @param numTicksY    Number of tick marks on y-axis.
   * @param numTicksX    Number of tick marks on x-axis.
   * @param initialVals  Initial values to display in histogram.
   * @param viewerHandle MemoryViewer handle (if null, MemoryViewer is not used).
   */
  public HistogramWindow(int PANEL_HEIGHT,int PANEL_WIDTH,int numRecs,int numTicksY,int numTicksX, int initialVals[], MemoryViewer viewerHandle)
  {
    // Every construction replaces the static values array with a new zeroed array of
    // numMemoryLocations entries. That array bounds numRecs in set_numRecs; the panel draws
    // initialVals instead.
    super("Histogram Table");

    firstClick     = true;

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent we) { dismiss(); }
    });

    // Create data arrays.
    values = new int[numMemoryLocations];

    // Create buttons.
    JButton changeButton = new JButton("Change/View Parameters");
    changeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae)
      { changeParameters(); }
    });

    JButton dismissButton = new JButton("Dismiss");
    dismissButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae)
      { dismiss(); }
    });

    // Layout button panel. 
    JPanel buttons = new JPanel(new FlowLayout());
    buttons.add(changeButton);
    buttons.add(dismissButton);

    // Construct main frame.
    getContentPane().setLayout(new BorderLayout());

    // Histogram. 
    histogram = new HistogramPanel(this, viewerHandle, PANEL_HEIGHT, PANEL_WIDTH, numRecs, numTicksY, numTicksX, initialVals, memWidth);
    histogram.setBorder(BorderFactory.createLoweredBevelBorder());
    // Set on the panel directly, so the window's tick count is not rederived here.
    histogram.set_scale(scale);
    getContentPane().add(histogram, BorderLayout.CENTER);

    // Button panel
    getContentPane().add(buttons, BorderLayout.SOUTH);

    // Create initial table and show this window.
    pack();
    setVisible(true);

  }

  /**
   * Handles change parameters button click.
   */
  private void changeParameters()
  {
    new HistogramDialog(this);
  }

  /**
   * Hides/closes this window.
   */
  private void dismiss()
  {
    dispose();
  }

  /**
   * Handles action events.
   *
   * @param e Action event to be handled.
   */
  public void actionPerformed(ActionEvent e)
  {
    // Only the action command "Quit" has any effect.
    String command = e.getActionCommand();

    // On quit, dispose.
    if(command.equals("Quit")) dismiss();
  }

  /**
   * Updates histogram to reflect values v.
   *
   * @param v Int array of values.
   */
  public void updateHistogram(int v[])
  {
    histogram.updateHistogram(v);
    repaint();
  }

  /**
   * Sets scale for histogram display.
   *
   * @param val Scale measured downwards from top of y-axis (i.e., value 100 with range [-100, 100])
   */
  public void set_scale(int val)
  { 
    // A scale below 1 gives fewer than 2 ticks, which the panel's paint cannot divide by.
    scale = val;

    // Derive the number of y-axis ticks from the scale.
    if(scale <= 10) // Use twice the scale if <= 10
      this.set_numTicksY(scale*2);
    else if(scale > 10 && scale <= 20) // Round up to an even number if > 10 and <= 20
    {
      // Example: scale 15 becomes 16 with 16 ticks; scale 7 stays 7 with 14 ticks; scale 25 stays
      // 25 with 20 ticks. The rounded scale is what both the window and the panel store.
      if(scale%2 == 1)
        scale += 1;
      this.set_numTicksY(scale);
    }
    else // If beyond limits, set limit to 20 ticks.
      this.set_numTicksY(20);
    histogram.set_scale(scale);
  }

  /**
   * Sets number of records plotted in histogram.
   *
   * @param n Number of records.
   */
  public void set_numRecs(int n)
  {
    // Clamped to the values array, which holds 10000 entries after construction.
    if(n > values.length)
      numRecs = values.length;
    else
      numRecs = n;
    histogram.set_numRecs(numRecs);
  }

  /**
   * Sets number of y-axis ticks.
   *
   * @param n Number of y-axis ticks.
   */
  public void set_numTicksY(int n)
  {
    numTicksY = n;
    histogram.set_numTicksY(n);
  }

  /**
   * Sets number of x-axis ticks.
   *
   * @param n Number of x-axis ticks.
   */
  public void set_numTicksX(int n)
  {
    numTicksX = n;
    histogram.set_numTicksX(n);
  }

  /**
   * Sets panel HEIGHT in pixels.
   *
   * @param n Panel HEIGHT in pixels.
   */
  public void set_PANEL_HEIGHT(int n)
  {
    PANEL_HEIGHT = n;
    histogram.set_PANEL_HEIGHT(n);
  }

  /**
   * Sets panel WIDTH in pixels.
   *
   * @param n Panel WIDTH in pixels.
   */
  public void set_PANEL_WIDTH(int n)
  {
    PANEL_WIDTH = n;
    histogram.set_PANEL_WIDTH(n);
  }

  /**
   * Sets memory width in bits.
   *
   * @param n Memory width in bits.
   */
  public void set_memWidth(int n)
  {
    memWidth = n;
    histogram.set_memWidth(n);
  }

  /**
   * Returns the number of records.
   *
   * @return The number of records.
   */
  public int get_numRecs()
  { return numRecs; }

  /**
   * Returns the number of y-axis ticks.
   *
   * @return The number of y-axis ticks.
   */
  public int get_numTicksY()
  { return numTicksY; }

  /**
   * Returns the number of x-axis ticks.
   *
   * @return The number of x-axis ticks.
   */
  public int get_numTicksX()
  { return numTicksX; }

  /**
   * Returns the scale of the histogram.
   *
   * @return The scale.
   */
  public int get_scale()
  { return scale; }

  /**
   * Returns the panel height.
   */
  public int get_PANEL_HEIGHT()
  { return PANEL_HEIGHT; }

  /**
   * Returns the panel width.
   */
  public int get_PANEL_WIDTH()
  { return PANEL_WIDTH; }

  /**
   * Returns the number of memory locations.
   */
  public int get_numMemoryLocations()
  { return numMemoryLocations; }

  /**
   * Returns the memory width in bits.
   */
  public int get_memWidth()
  { return memWidth; }

  /**
   * Testing main method.
   *
   * @param args Command line args.
   */
  public static void main(String args[]) throws IOException
  {
    // Create some values.
    BigInteger vals[] = new BigInteger[numMemoryLocations];
    for(int q=0; q<numMemoryLocations; q++)
      vals[q] = BigInteger.ZERO;
    int vs[] = new int[numMemoryLocations];
    for(int z=0; z<numMemoryLocations; z++)
    {
      vs[z] = vals[z].intValue();
    }

    // Built with all zeros first, then updated to show the random values.
    HistogramWindow frame = new HistogramWindow(PANEL_HEIGHT, PANEL_WIDTH, numRecs, numTicksY, numTicksX, vs);

    // Random number generator.
    Random r = new Random();
    // Only the first numRecs entries get random values, from -6 to 6 because nextInt can be
    // negative. The rest stay 0.
    for(int i=0; i<numRecs; i++)
      vals[i] = BigInteger.valueOf(r.nextInt() % 7);

    for(int z=0; z<numMemoryLocations; z++)
    {
      vs[z] = vals[z].intValue();
    }
    frame.updateHistogram(vs);
    frame.show();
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
	Component comp = getFocusOwner();
	if( comp instanceof JButton )
	{
          // firstClick flips on every Enter over a focused button, so only every second press
          // clicks it. Enter on other components does nothing.
          if(firstClick)
	    ((JButton)comp).doClick();
          firstClick = !firstClick;
	}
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
}
