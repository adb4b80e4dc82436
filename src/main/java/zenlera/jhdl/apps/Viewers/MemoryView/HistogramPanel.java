package zenlera.jhdl.apps.Viewers.MemoryView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Draws values as a bar chart around a horizontal zero axis, with 75-pixel margins left and right
 * and 50 at top and bottom. Each value is sign-extended from memWidth bits, so positive values
 * rise above the axis and negative values hang below it.
 */
class HistogramPanel extends JPanel
{
  // Parameters and data for panel.
  int scale = 10000;

	final Color bg = new Color(240,240,240);
	final Color fg = Color.black;
  public int PANEL_HEIGHT;
  public int PANEL_WIDTH;
  public int numRecs;
  public int numTicksY; // Num y-axiss tick marks (excl. 0)
  public int numTicksX; // Num x-axis tick marks
  public int values[];
  public int fix = 0;
  public int memWidth;

  public MemoryViewer viewerHandle;
  public HistogramWindow windowHandle;

  /**
   * Constructs new HistogramPanel with default parameters.
   */
  public HistogramPanel()
  { 
		// PANEL_WIDTH and PANEL_HEIGHT are still 0 here, and windowHandle and values stay null.
		// paint needs windowHandle, and also values unless viewerHandle is set.
		setBackground(bg);
    setForeground(fg);
		setPreferredSize(new Dimension(PANEL_WIDTH,PANEL_HEIGHT));
  }

  /**
   * Constructs new HistogramPanel with set parameters.
   *
   * @param handle           Handle to HistogramWindow within which this panel is contained.
   * @param viewer           Handle to MemoryViewer (if used by MemoryViewer)
   * @param PANEL_HEIGHT     Panel height.
   * @param PANEL_WIDTH      Panel width.
   * @param numRecs          Number of records.
   * @param numTicksY        Number of tick marks on y-axis.
   * @param numTicksX        Number of tick marks on x-axis.
   * @param values           Integer array of values to plot
   * @param memWidth         Width of memory values
   */
  public HistogramPanel(HistogramWindow handle, MemoryViewer viewer, int PANEL_HEIGHT, int PANEL_WIDTH, int numRecs, int numTicksY, int numTicksX, int values[], int memWidth)
  {
    this.PANEL_HEIGHT = PANEL_HEIGHT;
    this.PANEL_WIDTH = PANEL_WIDTH;
    this.numRecs = numRecs;
    this.numTicksY = numTicksY;
    this.numTicksX = numTicksX;
    this.values = values;
    this.memWidth = memWidth;
    windowHandle = handle;
    viewerHandle = viewer;

		setBackground(bg);
    setForeground(fg);
		setPreferredSize(new Dimension(PANEL_WIDTH,PANEL_HEIGHT));
  }

  /**
   * Computed on each call, so sizes changed through set_PANEL_WIDTH and set_PANEL_HEIGHT take
   * effect without another setPreferredSize.
   */
  public Dimension getPreferredSize()
  { return new Dimension(PANEL_WIDTH, PANEL_HEIGHT); }

  /**
   * Sets scale for histogram display.
   *
   * @param val Scale measured downwards from top of y-axis (i.e., value 100 with range [-100, 100])
   */
  public void set_scale(int val)
  { scale = val;
  }

  /**
   * Paints panel.
   *
   * @param g Graphics object to draw the panel onto.
   */
  public void paint(Graphics g)
  {
    int     tick_width;  // width of tick marks on x-axis.

    // Size is read from the window's content pane on every paint, less 35 pixels of height, so the
    // plot follows resizes. These calls update this panel's own fields through the window.
    Dimension dim = windowHandle.getContentPane().getSize();
    windowHandle.set_PANEL_WIDTH(dim.width);
    windowHandle.set_PANEL_HEIGHT(dim.height - 35);

    g.clearRect(0,0,PANEL_WIDTH,PANEL_HEIGHT);

    Font currentFont = new Font("SansSerif",Font.BOLD,12);
    FontMetrics currentMetrics = getFontMetrics(currentFont);
    g.setFont(currentFont);
    String label = "Hi";

    if(viewerHandle != null)
    {
      // With a viewer, values are fetched again on every paint, replacing whatever updateHistogram
      // stored.
      values = viewerHandle.getHistogramValues();
    }

    // Adjust number of ticks and tick mark width along x-axis based on number of records.
    tick_width = 0;
    // Example: 64 records gives 7 x-axis ticks, one every 10 records.
    if(numRecs < 20)
    {
      numTicksX = numRecs;
      tick_width = 1;
    }
    else if(numRecs < 200)
    {
      numTicksX = (numRecs/10) + 1;
      tick_width = 10;
    }
    else if(numRecs < 2000)
    {
      numTicksX = (numRecs/100) + 1;
      tick_width = 100;
    }
    else
    {
      numTicksX = (numRecs/1000) + 1;
      tick_width = 1000;
    }

    // Store x-axis width increment.
    double unit_width = (double)(PANEL_WIDTH-150)/numRecs;

    // Plot the histogram.
    g.setColor(Color.red);
    for(int i=0; i<numRecs; i++)
    {
      // Records past the end of values get no bar.
      if(i < values.length)
      {
        // Example: height 350 and scale 6 gives 125/6 pixels per unit, so a value of 3 draws a bar
        // 62 pixels tall. Values larger than scale run past the ends of the axis.
        int val = TwosComplement(values[i]);
        if(val > 0)  // if positive value
          g.fillRect(75+(int)(i*unit_width),PANEL_HEIGHT/2-(int)(val*((double)(PANEL_HEIGHT/2-50)/scale)),(int)unit_width,(int)(val*((double)(PANEL_HEIGHT/2-50)/scale)));
        else  // if negative value
          g.fillRect(75+(int)(i*unit_width),PANEL_HEIGHT/2,(int)unit_width,Math.abs((int)(val*((double)(PANEL_HEIGHT/2-50)/scale))));
      }
    }

    // Draw axes
    g.setColor(Color.black);
    g.drawLine(75, 50, 75, PANEL_HEIGHT - 50); // y-axis
    g.drawLine(74, 50, 74, PANEL_HEIGHT - 50); // y-axis
    g.drawLine(75, PANEL_HEIGHT/2, PANEL_WIDTH - 75, PANEL_HEIGHT/2); // x-axis
    g.drawLine(75, PANEL_HEIGHT/2 + 1, PANEL_WIDTH - 75, PANEL_HEIGHT/2 + 1); // x-axis


    // Draw y-axis markers.
    for(int k=0; k < numTicksY + 1; k++)
      if(k != numTicksY/2)
        g.drawLine(75, (PANEL_HEIGHT/2-50)/(numTicksY/2)*k + 50, 80, (PANEL_HEIGHT/2-50)/(numTicksY/2)*k + 50);


    // Draw x-axis markers.
    for(int j=0; j < numTicksX; j++)
    {
      g.drawLine(75 + (int)(j*unit_width*tick_width), PANEL_HEIGHT/2 - 7, 75 + (int)(j*unit_width*tick_width), PANEL_HEIGHT/2 + 7);
    }

    // Don't forget last mark.
    g.drawLine(PANEL_WIDTH - 75, PANEL_HEIGHT/2 - 7, PANEL_WIDTH - 75, PANEL_HEIGHT/2 + 7);

    // Draw y-axis labels/values.
    for(int i=0; i < numTicksY + 1; i++)
    {
      // The middle index is the zero line and is labeled "0". numTicksY must be at least 2,
      // because tick spacing divides by numTicksY/2 in integer arithmetic.
      if(i != numTicksY/2)
      {
        // Example with 12 ticks: i = 0 gives factor 1.0, so the label equals scale. i = 3 gives
        // 0.5, and i = 9 gives 0.5 again, drawn with a minus sign below the axis.
        double scale_factor = Math.abs(1.0 - (1.0/(numTicksY/2)*i));
        label = Integer.toString((int)(scale*scale_factor));
        int labelWidth = currentMetrics.stringWidth(label);
        if(i < (numTicksY/2) + 1)
          g.drawString("" + Math.round(scale*scale_factor), 65 - labelWidth, 50 + (PANEL_HEIGHT/2-50)/(numTicksY/2)*i);
        else
          g.drawString("-" + Math.round(scale*scale_factor), 60 - labelWidth, 58 + (PANEL_HEIGHT/2-50)/(numTicksY/2)*i);
      }
      else
      {
        label = "0";
        int labelWidth = currentMetrics.stringWidth(label);
        g.drawString(label, 65 - labelWidth, 5 + PANEL_HEIGHT/2);
      }
    }

    // Draw x-axis labels/values.
    for(int m=1; m < numTicksX; m++)
    {
      label = Integer.toString(m*tick_width);
      g.drawString(label, 70 + (int)(m*unit_width*tick_width), PANEL_HEIGHT/2 + 15);
    }

    // Plot the last value as well.
    if(!label.equals(Integer.toString(numRecs)))
      g.drawString(Integer.toString(numRecs), PANEL_WIDTH - 75, PANEL_HEIGHT/2 + 15);

  }

  /**
   * This function takes an integer and 
   * returns its 2's complement if it is a negative
   * value.  The end result is that the leading one bit
   * in the number is always the sign bit for the number.
   *
   * @param num     Number to be considered.
   *
   * @return num's original 2's complement if it is negative, else num. 
   */
  public int TwosComplement(int num)
  {
    // Example with memWidth 9: 511 has bit 8 set; ~511 masked to 9 bits is 0, plus 1 is 1, so the
    // result is -1. 256 gives -256, and 255 is returned as is. The shift and mask hold for
    // memWidth from 1 to 31.
    if((num & (1 << (memWidth-1))) != 0) // the signed (left most bit) is set to 1 
    {
      int mask = (int)Math.pow(2,memWidth) - 1;
      num = ~num;
      num = num & mask;
      num = num + 1;
      num = num * -1;
    }
    return num;
  }

  /**
   * Updates histogram with new values.
   *
   * @param vals Integer array of values to use.
   */
  public void updateHistogram(int vals[])
  {
    values = vals;
  }

  /**
   * Sets number of records plotted in histogram.
   *
   * @param n Number of records.
   */
  public void set_numRecs(int n)
  {
    numRecs = n;
  }

  /**
   * Sets number of y-axis ticks.
   *
   * @param n Number of y-axis ticks.
   */
  public void set_numTicksY(int n)
  {
    numTicksY = n;
  }

  /**
   * Sets number of x-axis ticks.
   *
   * @param n Number of x-axis ticks.
   */
  public void set_numTicksX(int n)
  {
    numTicksX = n;
  }

  /**
   * Sets panel HEIGHT in pixels.
   *
   * @param n Panel HEIGHT in pixels.
   */
  public void set_PANEL_HEIGHT(int n)
  {
    PANEL_HEIGHT = n;
  }

  /**
   * Sets panel WIDTH in pixels.
   *
   * @param n Panel WIDTH in pixels.
   */
  public void set_PANEL_WIDTH(int n)
  {
    PANEL_WIDTH = n;
  }

  /**
   * Sets memory width in bits.
   *
   * @param n Memory width in bits.
   */
  public void set_memWidth(int n)
  {
    memWidth = n;
  }
}
