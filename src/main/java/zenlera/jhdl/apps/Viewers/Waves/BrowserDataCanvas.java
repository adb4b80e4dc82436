package zenlera.jhdl.apps.Viewers.Waves;

import zenlera.jhdl.apps.Viewers.laf.JHDLUIManager;
import zenlera.jhdl.apps.Viewers.laf.JHDLUIPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.UIDefaults;

/**
 * Displays the wave data from the hierarchy browser, for corresponding
 * to nets on the browser.
 */
public class BrowserDataCanvas extends JHDLUIPanel {

    /* Colors that are used in the canvas */
    public static final String MULTIBIT = "Waves.MultiBit";   //DARKBLUE
    public static final String SINGLEBIT = "Waves.SingleBit";   //red
    public static final String UNDEFINED_VALUE = "Waves.UndefinedValue";   //VERYLIGHTGRAY.
    public static final String CLOCK = "Waves.ClockColor"; //DARKGREEN
    
    public static final Color DARKBLUE = new Color(0,0,75);
    public static final Color BLUE = new Color(0,0,220);
    public static final Color VERYLIGHTGRAY = new Color(220,220,220);
    public static final Color DARKGREEN = new Color(0,75,0);
    public static final Color GREEN = new Color(0,200,0);
    public static final Color LIGHTGREEN = new Color(175,200,175);   
    static {
	// Registers the default colours under these keys. updateAppUI reads them back through
	// JHDLUIManager, so other values stored under the keys take their place.
	UIDefaults appDefaults = JHDLUIManager.getAppDefaults();
	appDefaults.put(MULTIBIT, DARKBLUE);
	appDefaults.put(SINGLEBIT, Color.red);
	appDefaults.put(UNDEFINED_VALUE, VERYLIGHTGRAY);
	appDefaults.put(CLOCK, DARKGREEN);
    }

    /**
     * Only changes to the "Waves" group trigger updateAppUI.
     */
    private static final String[] affectingGroups = new String[]{"Waves"};
    public String[] getAffectingGroups() { return affectingGroups; }

    /* BrowserDataCanvas is not affected by changes w/strokes / borders.
       Fonts will be affected by a System font change, so ignore these.
     */
    public void updateAppUI() {
	lettering_color = JHDLUIManager.getColor(MULTIBIT);
	cell_color = JHDLUIManager.getColor(MULTIBIT);
	binary_waveform_color = JHDLUIManager.getColor(SINGLEBIT);
	undefined_value_color = JHDLUIManager.getColor(UNDEFINED_VALUE);
	cycle_color = JHDLUIManager.getColor(CLOCK);
	cell_edge_color = JHDLUIManager.getColor(CLOCK);
	intermediate_edge_color = JHDLUIManager.getColor(CLOCK);
	background_color = JHDLUIManager.getTextBackground();
	setBackground(background_color);
	setForeground(JHDLUIManager.getTextForeground());
    }   
    public void updateUI() {
	super.updateUI();
	updateAppUI();
    }

    
    //these store the colors used by BrowserDataCanvas - change these for settings
    protected Color lettering_color;
    protected Color cell_color;
    protected Color binary_waveform_color;
    protected Color background_color;
    protected Color undefined_value_color;
    protected Color cycle_color;
    protected Color cell_edge_color;
    protected Color intermediate_edge_color;
    
    //the default and minimum sizes
    public static final int DEFAULT_X_SIZE = 700;
    public static final int DEFAULT_Y_SIZE = 275;
    public static final int MINIMUM_X_SIZE = 5;
    public static final int MINIMUM_Y_SIZE = 5;

    //the parent panel
    public BrowserWavesPanel parent;
    //the CyclePanel associated with this
    private CyclePanel cyclePanel;
    
    //a String Array used to hold the cycle numbers
    public String[] cycleNames;
    //the x position where the canvas starts
    public int xOffset;
    //the table width
    public int tableWidth;
    //the default quantized unit size
    public int QUANT;
    //holds the wavedata of all signals we wish to display
    private Object[][] data;
    //should be used with data so we know what kind of data to print out
    private int[] widths;

    //the starting cycle for viewing in the table
    public int viewStartCycle;
    private int markerLocation;
    private int mLocMax;
    private boolean clickedOnMarker;
    private int previousLocation;
    //the increment is 1 unless the zoom ratio is 0 then its whatever is needed to fill up the area
    public int inc;
    
    public void updateSelectedRow(int index) {
    }

    public void updateMarker(int place) {
	// Converts a cycle index to a pixel position using the current QUANT.
	markerLocation = place * QUANT;
    }

    /**
     * updates the data with new data, makes the old data gc'able
     *
     *@param network the new Data matrix to be placed into BrowserDataCanvas
     *@param signalWidth the array specifying how many bits long each line will be
     *
     */
    public void updateData(Object[][] network, int[] signalWidth, String[] cycNames, int startCycle, int columns) {
	// The arrays are kept by reference, not copied. The fifth argument becomes tableWidth, the
	// number of columns drawn.
	data = network;
	widths = signalWidth;
	cycleNames = cycNames;
	viewStartCycle = startCycle;
	tableWidth = columns;
	// Refreshes the value canvas for the marker against the new data.
	updateValues();
    }
    
    public BrowserDataCanvas(BrowserWavesPanel parentPanel) {
	super();
	//set all the variables
	parent = parentPanel;
	//set up the cycle panel
	cyclePanel = new CyclePanel(this);
	
	data = null;
	cycleNames = null;
	// A table width of 1 keeps the QUANT division in paintData from dividing by zero before data
	// arrives.
	tableWidth = 1;
	viewStartCycle = 0;
	setSize(DEFAULT_X_SIZE, DEFAULT_Y_SIZE);
	setMinimumSize(new Dimension(MINIMUM_X_SIZE, MINIMUM_Y_SIZE));
	
	inc = 1;
	xOffset = 0;
	markerLocation = 0;
	// mLocMax holds this placeholder until paintCycles first measures the cells.
	mLocMax = DEFAULT_X_SIZE;
	setOpaque(true);

	updateAppUI();
	//add the listeners
	addMouseListener(new CanvasMouseAdapter());
	addMouseMotionListener(new CanvasMouseMotionAdapter());
	// The cycle panel gets its own listeners, so dragging in either component moves the same
	// marker.
	cyclePanel.addMouseListener(new CanvasMouseAdapter());
	cyclePanel.addMouseMotionListener(new CanvasMouseMotionAdapter());
    }

    public void paintComponent(Graphics g) {	
	super.paintComponent(g);
	paintData(g);
    }

    //computes the quantization and increment for the requested table width
    public int checkTableWidth(int twidth) {
	//the real width
	int trueWidth = getWidth() - xOffset;
	//save the old quant incase we get an exception, if an ArithmeticException is thrown then we
	//have "zoomed in" too far and need to reset the QUANT
	int tempQUANT = QUANT;
	
	try {
	    // Integer division: a trueWidth of 700 with twidth 100 gives QUANT 7 pixels per cycle and
	    // returns 100; twidth 2000 gives QUANT 0, which is handled below. A twidth of 0 throws,
	    // and the old QUANT is kept.
	    QUANT = trueWidth / twidth;
	} catch (ArithmeticException ae) {
	    JOptionPane.showMessageDialog(this, "Cannot zoom in any more", "Error", JOptionPane.ERROR_MESSAGE);
	    QUANT = tempQUANT;
	}
	//figure out the inc
	if (QUANT == 0) {
	    QUANT = 1;
	    // When cycles outnumber pixels, each pixel covers inc cycles. For example, twidth 2000
	    // over 700 pixels gives inc 3 with QUANT 1; inc is rounded up so that every cycle fits.
	    inc = (twidth + trueWidth - 1) / trueWidth;
	    //limit how far we can zoom out
	    if (inc >= 1024) {
		JOptionPane.showMessageDialog(this, "Cannot zoom out any more", "Error", JOptionPane.ERROR_MESSAGE);
		inc /= 2;
		twidth /= 2;
	    }
	    return twidth;
	} else {
	    inc = 1;
	    return trueWidth / QUANT;
	}
    }

    /**
     * starts at the offset and works down the screen and (calling other paint functions depending on the width of the signal)
     *
     */
    private void paintData(Graphics g) {

	//just show a white board if no data to be printed
	int trueWidth = getWidth() - xOffset;
	int currHeight = parent.offset;
	
	//find QUANT
	QUANT = trueWidth / tableWidth;
	if (QUANT == 0) QUANT = 1;
	
	// QUANT is set before this check, so the cycle panel and updateValues still get a usable QUANT
	// of at least 1 when there is no data.
	if ((data == null) || (widths == null)) return;
	
	int dIndex = 0;
	int length = widths.length;
	// The canvas grows to fit every row (height plus padding above and below) but never shrinks
	// below its current height.
	int reqY = currHeight + (length * (parent.heightIncrement + 2*parent.pad));
	int currY = getHeight();
	reqY = (reqY > currY ? reqY : currY);
	setSize(trueWidth + xOffset, reqY);
	while (dIndex < widths.length) {
	    if (widths[dIndex] == 1) paintBinary(g, dIndex, currHeight, QUANT);
	    else 	 paintString(g, dIndex, currHeight, QUANT);
	    currHeight +=  parent.heightIncrement + (2*parent.pad);//the height plus the spaces on the top and on the bottom
	    dIndex++;
	}	      
	//paint the marker:
	g.setColor(Color.black);
	// The marker is drawn in XOR mode, so drawing it twice at the same spot restores the pixels.
	// mouseDragged relies on this to erase the old marker.
	g.setXORMode(Color.cyan);
	g.fillRect(markerLocation, 0, 3, getHeight());
	g.setPaintMode();
    }
       
    /**
     * Starts parsing through the index of the data and draws a high line for "1" or "-1",
     * a low line for "0", writes "X" for "X" and fills any other value with the
     * undefined color
     *
     *@param sIndex parse the data on this row
     *@param currHeight the current y offset from the top of the array
     *@param QUANT the number of pixels wide each quantization is 
     */
    private void paintBinary(Graphics g, int sIndex, int currHeight, int QUANT) {
	int offsetX = xOffset;
	int height = parent.heightIncrement;
	int pad = parent.pad;
	int dIndex = 0;
	
	//setup prev
	boolean prev = false;
	try {
	    // prev starts at the first sample, so the first cell draws no vertical edge. A null first
	    // sample leaves prev false.
	    if (((String)data[sIndex][dIndex]).equals("1") || ((String)data[sIndex][dIndex]).equals("-1")) prev = true;
	} catch (NullPointerException npe) {
	}
	while (dIndex < tableWidth) {
	    try {
		// "-1" is drawn high, like "1".
		if (((String)data[sIndex][dIndex]).equals("1") || ( ((String)data[sIndex][dIndex]).equals("-1") )) {
		    drawBinary(g, true, prev, offsetX, currHeight, QUANT, height);
		    prev = true;				    
		}
		else if (((String)data[sIndex][dIndex]).equals("0")) {
		    drawBinary(g, false, prev, offsetX, currHeight, QUANT, height);
		    prev = false;
		}
		else if (((String)data[sIndex][dIndex]).equals("X")) {
		    // An "X" only paints a letter and leaves prev unchanged, so the next level change is
		    // measured against the last 0 or 1.
		    paintCenteredString(g, currHeight + height, offsetX, offsetX + QUANT, "X");
		}
		else {
		    g.setColor(undefined_value_color);
		    g.fillRect(offsetX, currHeight - pad + 1, QUANT, height + (2*pad) - 1);
		    g.setColor(Color.black);
		}
	    }
	    // A missing (null) sample is filled undefined, like one past the end of the row.
	    catch (ArrayIndexOutOfBoundsException | NullPointerException aioobe) {
		g.setColor(undefined_value_color);
		g.fillRect(offsetX, currHeight - pad + 1, QUANT, height + (2*pad) - 1);
		g.setColor(Color.black);
	    }
	    // Each drawn cell stands for inc samples and advances QUANT pixels.
	    dIndex += inc;
	    offsetX += QUANT;
	}
    }
       
    /**                             
     * draws onto graphics the symbol at the current location specified by the graphics object
     *called only by paintBinary(), draws the current binary wire that has a value of 'value'
     *
     *@param g graphics object
     *@param value what the value is currently
     *@param prev the last value
     *@param x is the current x location
     *@param y is the current y location
     *@param x_offset is the position where to stop drawing the wire
     */
    private void drawBinary(Graphics g, boolean value, boolean prev, int x, int y, int x_offset, int y_offset) {
	g.setColor(binary_waveform_color);
	//print the little connecting line if needed
	if (value != prev) //draw a reflected L
	    g.drawLine(x, y + y_offset, x, y);
	if (value) //draw the other part of the line
	    g.drawLine(x, y, x + x_offset, y);
	else
	    g.drawLine(x, y + y_offset, x + x_offset, y + y_offset);
    }
    
    /**
     * Starts parsing through the index of the data and constructs a rect around each
     * Data line.  If it runs out of bounds of the data array, then the rect is
     * colored undefined_value_color
     *
     *@param sIndex parse the data on this row
     *@param Y the current y offset from the top of the array
     *@param QUANT the number of pixels wide each quantization is 
     */
    private void paintString(Graphics g, int sIndex, int Y, int QUANT) {
	int currX = xOffset;//has the last x position
	int trueX = xOffset;//the true x position
	int height = parent.heightIncrement;
	int pad = parent.pad;
	
	// currX marks where the current run of equal values began. A label is centred across the whole
	// run once the sample inc ahead differs.
	int dIndex = 0;
	// The last column is handled after the loop. It always closes the final run and prints its
	// label.
	while (dIndex < tableWidth - 1) {
	    try {
		if (((String)data[sIndex][dIndex]).equals("?")) {
		    // The lookahead index can run past the row. The out-of-range catch then fills the cell
		    // undefined and starts a new run.
		    if(!((String)data[sIndex][dIndex]).equals((String)data[sIndex][dIndex + inc])) {
			currX = trueX + QUANT;
		    }
		    g.setColor(undefined_value_color);
		    g.fillRect(trueX, Y - pad + 1, QUANT, height + (2*pad) - 1);
		    trueX += QUANT;
		} else {
		    //just paint the borders
		    g.setColor(cell_color);
		    g.drawLine(trueX, Y - pad, trueX + QUANT, Y - pad);
		    g.drawLine(trueX, Y + height + pad, trueX + QUANT, Y + height + pad);
		    
		    if(!((String)data[sIndex][dIndex]).equals((String)data[sIndex][dIndex + inc])) {
			//paint the centered string
			g.setColor(lettering_color);
			paintCenteredString(g, Y + height, currX, trueX + QUANT, (String)data[sIndex][dIndex]);
			//paint the transition line
			g.setColor(cell_color);
			g.drawLine(trueX + QUANT, Y - pad, trueX + QUANT, Y + pad + height);
			currX = trueX + QUANT;
		    }
		    trueX += QUANT;
		}
	    } catch (ArrayIndexOutOfBoundsException | NullPointerException aioobe) {
		g.setColor(undefined_value_color);
		g.fillRect(trueX, Y - pad + 1, QUANT, height + (2*pad) - 1);
		currX = trueX + QUANT;
		trueX += QUANT;
	    }
	    dIndex += inc;
	}
	try {
	    // The final run's label is painted even when the column is "?".
	    if (((String)data[sIndex][tableWidth - 1]).equals("?")) {
		g.setColor(undefined_value_color);
		g.fillRect(trueX, Y - pad + 1, QUANT, height + (2*pad) - 1);
	    } else {
		g.setColor(cell_color);
		g.drawLine(trueX, Y - pad, trueX + QUANT, Y - pad);
		g.drawLine(trueX, Y + height + pad, trueX + QUANT, Y + height + pad);
	    }
	    g.setColor(lettering_color);
	    paintCenteredString(g, Y + height, currX, trueX + QUANT, (String)data[sIndex][tableWidth - 1]);
	} catch (ArrayIndexOutOfBoundsException | NullPointerException aioobe) {
	    g.setColor(undefined_value_color);
	    g.fillRect(trueX, Y - pad, QUANT, height + (2*pad));
	}
    }

    /**
     * This is a little method to print borders separating the 
     * cycles.
     *
     * @param g the graphics object
     * @param currHeight the y where it is to be drawn
     * @param QUANT the quantity
     */
    private void paintBorder(Graphics g, int currHeight, int QUANT) {
	//first paint the top line
	g.drawLine(0 + xOffset, currHeight - parent.pad, tableWidth * QUANT + xOffset, currHeight - parent.pad);
	//then paint the bottom
	g.drawLine(0 + xOffset, currHeight + parent.heightIncrement + parent.pad, tableWidth * QUANT + xOffset, currHeight + parent.heightIncrement + parent.pad);
    }

    /**
     * paints the little boxes that show what cycle
     * each data bit corresponds to.
     *
     *@param g the graphics object
     */
    public void paintCycles(Graphics g) {
	FontMetrics FM = g.getFontMetrics();
	//the xposition where to start the lines
	int X = xOffset;
	int lastEdge = X;
	int Y = 0;
	int Height = 24;//height of the cycle edges
	// "-1" means that no cycle has been seen yet.
	String lastCycleNumber = "-1";
	boolean compressed = false;
	String cycleNumber;
	g.setColor(Color.black);
	for (int cIndex = 0; cIndex < tableWidth; cIndex+=inc) {
	    if (cycleNames == null) {
		System.out.println("BrowserDataCanvas.paintCycles() cycleNames == null");
		X += QUANT;
		continue;
	    }
	    if (cycleNames[cIndex] == null) {
		System.out.println("BrowserDataCanvas.paintCycles() cycleNames[" + cIndex + "] == null");
		X += QUANT;
		continue;
	    }
	    // Only the first token of a cycle name is compared when merging cells.
	    StringTokenizer st = new StringTokenizer(cycleNames[cIndex]);
	    cycleNumber = st.nextToken();
	    //check to compress the cycles
	    if ( FM.stringWidth(cycleNames[cIndex]) > QUANT) {
		if (cycleNumber.equals(lastCycleNumber)) {
		    g.setColor(intermediate_edge_color);
		    g.drawLine(X,Y,X,Height);
		    g.setColor(Color.black);
		} else {
		    if (compressed) {
			g.setColor(cycle_color);
			paintCenteredString(g, Y + 7 + 2*parent.pad, lastEdge, X, lastCycleNumber);
			g.setColor(cell_edge_color);
			//and then draw the little edge
			g.drawLine(lastEdge, Y, lastEdge, Height);
			g.setColor(Color.black);
			lastEdge = X;
			lastCycleNumber = cycleNumber;				
		    }
		    else {
			g.setColor(cell_edge_color);
			//and then draw the little edge
			g.drawLine(lastEdge, Y, lastEdge, Height);
			g.setColor(Color.black);
			lastEdge = X;
			lastCycleNumber = cycleNumber;	
		    }
		}
		// The last column has no successor to close its merged span, so the span is closed here.
		if (cIndex == tableWidth - 1) {//paint the last one
		    g.setColor(cycle_color);
		    paintCenteredString(g, Y + 7 + 2*parent.pad, lastEdge, X + QUANT, cycleNumber);
		    g.setColor(cell_edge_color);
		    //and then draw the little edge
		    g.drawLine(lastEdge, Y, lastEdge, Height);
		    g.setColor(Color.black);
		}
		compressed = true;
	    } else { //make sure to paint this one
		if (compressed) {//paint the last one
		    g.setColor(cycle_color);
		    paintCenteredString(g, Y + 7 + 2*parent.pad, lastEdge, X, lastCycleNumber);
		    g.setColor(cell_edge_color);
		    //and then draw the little edge
		    g.drawLine(lastEdge, Y, lastEdge, Height);
		    g.setColor(Color.black);
		    lastEdge = X;
		    lastCycleNumber = cycleNumber;
		}
		//now paint the current one
		g.setColor(cycle_color);
		paintCenteredString(g, Y + 7 + 2*parent.pad, X, X + QUANT, cycleNames[cIndex]);
		g.setColor(cell_edge_color);
		//and then draw the little edge
		g.drawLine(X, Y, X, Height);
		g.setColor(Color.black);
		lastEdge = X;
		lastCycleNumber = cycleNumber;
		compressed = false;
	    }
	    X += QUANT;
	    lastCycleNumber = cycleNumber;
	}
	// mLocMax is the last pixel of the last cell and is used to clamp the marker on release and
	// while dragging.
	mLocMax = X - 1;
	//draw the marker:
	g.setColor(Color.black);
	g.setXORMode(Color.cyan);
	// The cycle-panel marker sits one pixel right of the canvas marker. mouseDragged uses the same
	// +1.
	g.fillRect(markerLocation + 1, 0, 3, cyclePanel.getHeight());
	g.setPaintMode();
   }
      
   /**
    * Takes care of edge conditions and if the string won't fit will
    * display '.'
    * 
    *@param g the graphics object to write the string onto
    *@param y the y where to write the string
    */
   public void paintCenteredString(Graphics g, int Y, int xStart, int xEnd, String toPaint) {
       FontMetrics FM = g.getFontMetrics();
       int stringWidth = FM.stringWidth(toPaint);
       int avalWidth = xEnd - xStart;
       // A reversed range paints nothing. A string too wide for the range is replaced by ".".
       if (avalWidth < 0) return;
       else if (stringWidth > avalWidth) {
	   toPaint = ".";
	   stringWidth = FM.stringWidth(toPaint);
       }
	 
       // For example, a range 20 pixels wide with a string 8 pixels wide starts the string 6
       // pixels in.
       int startLoc = (avalWidth - stringWidth) / 2;
       g.drawString(toPaint, startLoc + xStart, Y + 3);
   }
  
   /**
    * Refreshes the value canvas showing the proper cycle value.
    */
   public void updateValues() {
       if (QUANT == 0) 
	   QUANT = 1;
       // Converts marker pixels to a cycle. Marker 70 with QUANT 7 and inc 1 gives cycle 10;
       // marker 50 with QUANT 1 and inc 4 gives cycle 200.
       int cycle = (markerLocation * inc) / QUANT;
       parent.updateValueCanvas(cycle);
   }
   
   public CyclePanel getCyclePanel() {
       return cyclePanel;
   }

   class CanvasMouseMotionAdapter extends MouseMotionAdapter {
       int previousCycle = 0;
       
       public void mouseDragged(MouseEvent me) {
	   int viewHeight = parent.dScroll.getViewport().getViewPosition().y;
	   int viewSize = parent.dScroll.getViewport().getExtentSize().height;
	   
	   // Draws straight onto both components, outside paintComponent, so the marker follows the
	   // pointer without a full repaint.
	   Graphics g = getGraphics();//the graphics of the canvas
	   Graphics cg = cyclePanel.getGraphics();//the graphics of the cycle panel
	   g.setColor(Color.black);
	   cg.setColor(Color.black);
	   g.setXORMode(Color.cyan);
	   cg.setXORMode(Color.cyan);
	   //clear the old location
	   g.fillRect(previousLocation, viewHeight, 3, viewSize);
	   cg.fillRect(previousLocation + 1, viewHeight, 3, viewSize);					  
	   //draw the new one
	   g.fillRect(me.getX(), viewHeight, 3 , viewSize);
	   cg.fillRect(me.getX() + 1, viewHeight, 3 , viewSize);
	   //revert to previous drawing mode
	   g.setPaintMode();   
	   cg.setPaintMode();					
	   g.dispose();
	   cg.dispose();
	   //set previousLocation = x
	   previousLocation = me.getX();
	   //update the cycle value
	   try {
	       // The value canvas is updated only when the pointer crosses into another cell.
	       // Positions past the last cell are clamped to mLocMax. Each cell covers inc cycles,
	       // as in updateValues.
	       if (me.getX()/QUANT != previousCycle) {
		   if (me.getX() > mLocMax) parent.updateValueCanvas((mLocMax * inc) / QUANT);
		   else parent.updateValueCanvas((me.getX() * inc) / QUANT);
	       }
	   } catch (ArrayIndexOutOfBoundsException aioobe){}
	   previousCycle = me.getX() / QUANT;
       }
   }
   
    class CanvasMouseAdapter extends MouseAdapter {
	boolean exited = false;
	boolean dragging = false;
	
	public void mousePressed(MouseEvent me) {
	    // Each adapter instance keeps its own dragging and exited state. previousLocation and
	    // markerLocation are shared by the canvas and the cycle panel.
	    previousLocation = markerLocation;
	    dragging = true;
	}
	public void mouseReleased(MouseEvent me) {
	    // If the pointer left the component during a drag, the marker returns to 0. Otherwise it
	    // is clamped to the range 0 to mLocMax.
	    if (exited || (me.getX() < 0))//make sure the marker is set to zero
		markerLocation = 0;
	    else if (me.getX() > mLocMax)
		markerLocation = mLocMax;
	    else 
		markerLocation = me.getX();
	    updateValues();
	    //redraw the appropriate region.(the drag marker removed...)
	    repaint();
	    dragging = false;
	    exited = false;
	}
	public void mouseExited(MouseEvent me) {
	    if (dragging)
		exited = true;
	}
	public void mouseEntered(MouseEvent me) {  
	    if (dragging)
		exited = false;
	}
    }

    public void repaint() {
	super.repaint();
	// repaint can run before the constructor assigns cyclePanel, so it is checked here.
	if (cyclePanel != null)
	    cyclePanel.repaint();
    }
  
}
