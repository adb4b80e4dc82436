package zenlera.jhdl.apps.Viewers.Schematic;

import zenlera.jhdl.apps.Viewers.laf.JHDLUIManager;
import zenlera.jhdl.base.Net;
import zenlera.jhdl.base.PortRecord;
import zenlera.jhdl.util.SortedVector;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 *  The SchematicNet class keeps track of the wires in the
 *  schematic.
 */
public class SchematicNet {

  /*
   *  All of the connections associated with the net.
   */
  SortedVector connections;

  /*
   *  Parent schematic canvas of net.
   */
  SchematicCanvas parent;


  /**
   * Each wire is a Vector of int[2] {x, y} points in unzoomed coordinates. wireNames (String[2])
   * and isBus (boolean[2]) are read with the same index as wires. Slot 0 is the sink end and slot
   * 1 is the driver end.
   */
  Vector wires;
  Vector wireNames,connectionWireNames;
  Vector isBus;


  Vector busElements;




  String busName,info,nameInfo,selectedBit;
  /**
   * Indexed by column and sized numLevels + 2 in createWires.
   */
  int [] vertPath,horPath;
  int feedBackPath;
  int [] smallestRow,largestRow;
  int smallestColumn,largestColumn;
  int [] physicalColumn;
  boolean feedBack;
  public boolean selected;
  /**
   * Set once any connected port is wider than one bit and never cleared here.
   */
  boolean bus;



  public int busSize;

  Color netColor;
  String netColorString;
  Color selectedColor;



    /**
     * Creates an Array of connections for the SchematicNet.
     *
     * @param pn Parent SchematicCanvas to be associated with.
     */

  public SchematicNet(SchematicCanvas pn) {
    parent = pn;
    connections = new SortedVector();
    wireNames = new Vector();
    connectionWireNames = new Vector();
    wires = new Vector();
    isBus = new Vector();
    feedBack = false;
    selected = false;
    bus = false;
    busName = "";
    selectedBit = null;
    busSize = 0;

    //Just initialize colors to empty string for now
    netColorString = "";
    //Set variables to current internal variables.
    updateColors();
    info = "";
    nameInfo = "";

  }


  /**
   * Updates all relevant colors for the current internal net representation.
   */

  public void updateColors(){
      // An empty name means the default text colour.
      if ("".equals(netColorString)){
          netColor = JHDLUIManager.getTextForeground();}
      else{
          netColor = JHDLUIManager.getColor(netColorString);
          // An unknown colour name also falls back to the text foreground.
          if (netColor == null){
              netColor = JHDLUIManager.getTextForeground();
          }
      }
      selectedColor = JHDLUIManager.getColor("Schematic.Selection");


  }

  /**
   * Updates the name that will appear when mouse over a wireName.
   *
   * @param wName New name for wireNames
   */
  public void updateInfo(String wName) {
    nameInfo = wName;
  }


  public void AddMessage(String message) {
    info = info + message;
  }


  /**
   * Returns the bus name of the net.
   *
   * @return The bus name
   */
  public String toString() {
    return busName;
  }

  /**
   * Checks if a selected bus is a bit of a bus
   *
   * @param wName name of net
   */
  private void isBitOfBus(String wName) {
    // Only a single bit such as "d(3)" is kept, not a range such as "d(7:0)".
    if/* only select bits of busses */ ((wName.indexOf( '(') != -1) && (wName.indexOf( ':') == -1)) {
      selectedBit = wName;
    }
  }


  /**
   * Toggles the Selection Status of the current wireName.
   *
   * @param xin x location of mouse event
   * @param yin y location of mouse event
   *
   */
  public boolean toggleSelection(int xin, int yin) {
    // Mouse coordinates are divided by zoom to match the wire points, e.g. zoom 2.0 and xin 101
    // give 50.
    int x = (int)(xin/( parent.zoom));
    int y = (int)(yin/( parent.zoom));
    selectedBit = null;
    // A segment is hit if the point lies within 2 units of it. The first hit toggles once and
    // returns.
    for (int i = 0; i < wires.size(); i++) {
      Vector wire = (Vector) wires.elementAt(i);
      for (int j = 1; j < wire.size(); j++) {
        int[] temp1 = (int[]) wire.elementAt(j - 1);
        int[] temp2 = (int[]) wire.elementAt(j);
        int[] loc1,loc2;
        // test which direction the wire is.
        if (temp1[0]==temp2[0]) { // vertical wire
          // loc1 is the lower end (larger y), so the span runs from loc2[1] to loc1[1].
          if (temp1[1] > temp2[1]) {
            loc1 = temp1;
            loc2 = temp2;
          } else {
            loc1 = temp2;
            loc2 = temp1;
          }
          if ((x >= loc1[0] -2) && (x <= loc1[0] + 2) &&  (y >= loc2[1] -2) &&  (y <= loc1[1] + 2)) {
            // wire was selected here
            // first toggle selection
            selected = !selected;

            // now see if its one of the ends we are selecting.
	    if (selected) {
              // The last segment selects the driver-end bit, and the first segment (or any segment
              // of a non-bus net) selects the sink-end bit. A middle segment of a bus leaves
              // selectedBit null, so paint highlights every segment.
              if (j == wire.size()-1) // bottom wire
                isBitOfBus((((String[])wireNames.elementAt(i)) [1]));
              else if ((j == 1) || (!bus)) // top wire or wholebus selected
                isBitOfBus( ( (String[] ) wireNames.elementAt(i)) [0]);
            }
            return selected;
          }
        } else { // horizontal wire
          // loc1 is the right end (larger x).
          if (temp1[0] > temp2[0]) {
            loc1 = temp1;
            loc2 = temp2;
          } else {
            loc1 = temp2;
            loc2 = temp1;
          }
          if ((x >= loc2[0] -2) && (x <= loc1[0] +2) &&  (y >= loc1[1] -2) &&  (y <= loc1[1] +2)) {
            // wire was selected here
            // first toggle selection
            selected = !selected;
	    if (selected) {
              if (j == wire.size()-1) // bottom wire
                isBitOfBus((((String[])wireNames.elementAt(i)) [1]));
              else if ((j == 1) || (!bus)) // top wire or wholebus
                isBitOfBus( ( (String[] ) wireNames.elementAt(i)) [0]);
            }
          return selected;
          }
        }
      }
    }
    // If this wire is selected and we are not selecting multiple
    // wires then clear selection.
      if (!parent.selectingMultiple) {
        selected = false;
      }

    return selected;
  }

    /**
     * Returns whether or not schematicNet is selected.
     *
     * @return Whether or not SchematicNet is selected.
     */
  public boolean isSelected() {
    return selected;
  }


    /**
     * Get the name of the SchematicNet's bus.
     *
     * @return Name of the SchematicNet's bus.
     */
  public String getName() {
    String name = busName;
    // Strips the bit index, e.g. "data(7:0)" gives "data".
    if (name.indexOf ('(') != -1)
      name = name.substring(0,name.indexOf('('));
    return name;
  }


    /**
     * Checks if wireName was clicked.  If so, then updates name.
     *
     * @param xin x location of mouse event
     * @param yin y location of mouse event
     *
     * @return Whether or not wireName was clicked.
     */
  public boolean getSelected(int xin,int yin) {
    int x = (int)(xin/( parent.zoom));
    int y = (int)(yin/( parent.zoom));
    for (int i = 0; i < wires.size(); i++) {
      Vector wire = (Vector) wires.elementAt(i);
      for (int j = 1; j < wire.size(); j++) {
        int[] temp1 = (int[]) wire.elementAt(j - 1);
        int[] temp2 = (int[]) wire.elementAt(j);
        int[] loc1,loc2;
        // test which direction the wire is.
        if (temp1[0]==temp2[0]) { // vertical wire
          // sort points
          if (temp1[1] > temp2[1]) {
            loc1 = temp1;
            loc2 = temp2;
          } else {
            loc1 = temp2;
            loc2 = temp1;
          }

          if ((x >= loc1[0] -2) && (x <= loc1[0] + 2) &&  (y >= loc2[1] -2) &&  (y <= loc1[1] + 2)) {
            String name;
            // The first segment is tested before the last, so a two-point wire shows the sink name
            // here. toggleSelection tests the last segment first.
            if (j == 1) // top wire
              name = ( (String[])wireNames.elementAt(i)) [0];
            else if (j == wire.size()-1) // bottom wire
              name = ( (String[])wireNames.elementAt(i)) [1];
            else if (bus) { // actually indicates we have a bus in the middle of this path
              name = busName;
            } else {
              // just show the name of the top wire
              name = ( (String[])wireNames.elementAt(i)) [0];
            }
            String wName = name;

            if (wName.indexOf ('(') != -1)
              wName = wName.substring(0,wName.indexOf('('));
            // lastSelectedWire gets the name without its bit index, while nameInfo keeps the full
            // name.
            parent.lastSelectedWire = wName;
            updateInfo(name);

            return true;
          }
        } else { // horizontal wire
          // sort points
          if (temp1[0] > temp2[0]) {
            loc1 = temp1;
            loc2 = temp2;
          } else {
            loc1 = temp2;
            loc2 = temp1;
          }
          if ((x >= loc2[0] -2) && (x <= loc1[0] +2) &&  (y >= loc1[1] -2) &&  (y <= loc1[1] +2)) {
            String name;
            if (j == 1) // top wire
              name = ( (String[])wireNames.elementAt(i)) [0];
            else if (j == wire.size()-1) // bottom wire
              name = ( (String[])wireNames.elementAt(i)) [1];
            else if (bus) { // actually indicates we have a bus in the middle of this path
              name = busName;
            } else {
              // just show the name of the top wire
              name = ( (String[])wireNames.elementAt(i)) [0];
            }
            String wName = name;

            if (wName.indexOf ('(') != -1)
              wName = wName.substring(0,wName.indexOf('('));

            parent.lastSelectedWire = wName;
            updateInfo(name);
            return true;
          }
        }
      }
    }
    return false;
  }

    /**
     * Gets current name info for wireName.
     *
     * @return Current name info for wireName.
     */
  public String getNameInfo() {
    return nameInfo;
  }


  /**
   * Get connection for a particular node and port.
   * If this port is not present, a record is added.
   *
   * @param sNode SchematicNode that is associated with input data.
   * @param record PortRecord associated with input data.
   * @param net Net that is associated with data.
   * @return Net connection associated with input.
   */
  public NetConnection addConnection(SchematicNode sNode,PortRecord record,Net net) {
    int i=0;
    // Matching is by identity of node and record. A repeat connection only adds the net's atomic
    // index to the existing record.
    while(i<connections.size()) { // is this connection in the list yet ?
      NetConnection temp = (NetConnection) connections.elementAt(i);
      if ((sNode == temp.node) && (record == temp.record)) {
        temp.addValue(net.getAtomicIndex());
        return temp;
      }
      i++;
    }
    // if not, create a new NetCon object ...

    NetConnection nc = new NetConnection(sNode,record,net);

    if (record.getPortWidth() > 1)
      bus = true;
    nc.addValue(net.getAtomicIndex());
    // Now add nc
    connections.addElement(nc);
    // The first net added names the bus.
    if (busName.equals(""))
      busName = net.getName();
    return nc;
  }

  /**
   * Standard routing algorithm for find a wire path to route.
   *
   */
  public void createWires() {
    //reconstruct the vector of connections as wires.
    wires = new Vector();

    // now we don't just want to bus a bunch, but rather all busses all bussed ...
    if ( !((busSize == 1) || (busName.indexOf("(") != -1)) ) {
      busName = busName + "(" + (busSize-1) +":0)";
    }

    //Following arrays and variables hold high and low rows for each
    // cell
    smallestRow = new int[parent.numLevels + 2]; //one extra for input and one extra for output
    largestRow = new int[parent.numLevels + 2]; //one extra for input and one extra for output
    for (int i=0;i<(parent.numLevels + 2); i++){
      // Sentinels so that any real row replaces them; a column with no ports keeps 100000 and 0.
      smallestRow[i]=100000;
      largestRow[i]=0;
    }
    // smallestColumn ends as the leftmost driver column and largestColumn as the rightmost sink
    // column.
    smallestColumn=parent.numLevels+2;
    largestColumn=0;
    int isFeedBack=0;
    // find largest and smallest row and column of connected ports
    for (int i=0;i< connections.size();i++) {
      NetConnection nc = (NetConnection)connections.elementAt(i);
      nc.sortValues();
      if ((nc.node.getColumn()) > largestColumn && nc.node.isInPort(nc.record.getPortName())) {
        largestColumn = nc.node.getColumn();
      }
      if ((nc.node.getColumn()) < smallestColumn && nc.node.isOutPort(nc.record.getPortName())) {
        smallestColumn = nc.node.getColumn();
      }
      // isFeedBack ends as the rightmost driver column.
      if ((nc.node.getColumn()) > isFeedBack && nc.node.isOutPort(nc.record.getPortName())) {
        isFeedBack = nc.node.getColumn();
      }


      int [] loc = nc.node.getLocation(nc.record.getPortName());
      if (nc.node.isInPort(nc.record.getPortName())) {
        if (loc[1] < smallestRow[nc.node.getColumn()]) {
          smallestRow[nc.node.getColumn()] = loc[1];
        }
        if (loc[1] > largestRow[nc.node.getColumn()]) {
          largestRow[nc.node.getColumn()] = loc[1];
        }
      } else if (nc.node.isOutPort(nc.record.getPortName())) {
        if (loc[1] < smallestRow[nc.node.getColumn()+1]) {
          smallestRow[nc.node.getColumn()+1] = loc[1];
        }
        if (loc[1] > largestRow[nc.node.getColumn()+1]) {
          largestRow[nc.node.getColumn()+1] = loc[1];
        }
      }
    }

    //need to do a second iteration to see if there is feedback
    //note: in the case of multiple input multiple output, only
    //first feedback route is used.
    for (int i=0;i< connections.size();i++) {
      NetConnection nc = (NetConnection)connections.elementAt(i);
      // Feedback exists when some sink sits at or left of a driver. Each feedback net gets its own
      // track 5 units further up, e.g. offset 100 and allocFeedBack 2 give 75.
      if (((nc.node.getColumn()) <= isFeedBack) && (nc.node.isInPort(nc.record.getPortName()))) {
        feedBack = true;
        feedBackPath = parent.offset-(15+(parent.allocFeedBack*5));
        parent.allocFeedBack++;
        break;
      }
    }
    //now the third iteration on the components,
    //finds a horizontal path for the columns between first column with
    //a net and last column with a net.  Also keep track of high and low
    //in each column.
    vertPath = new int[parent.numLevels + 2]; // one extra for input and one extra for output
    horPath = new int[parent.numLevels + 2]; //one extra for input and one extra for output

    // Horizontal tracks are needed only in columns strictly between the first driver and the last
    // sink.
    for (int i=smallestColumn+1;i<largestColumn;i++) {
      if (feedBack) {
        horPath[i] = feedBackPath;
      } else {
        // When the preset rows are used up, extra tracks stack 5 units below the last one. For
        // example, last row 200, 3 rows and allocHor 4 give 200 + 2*5 = 210, plus offset.
        if (parent.allocHor[i] >= parent.physicalRow[i].length) {
          //offset wire away from last custom wire and by increments of 5 pixels
          horPath[i] = (parent.physicalRow[i][(parent.physicalRow[i].length)-1] + ( (parent.allocHor[i] - parent.physicalRow[i].length) +1)*5) + parent.offset;
	} else {
          horPath[i] = parent.physicalRow[i][parent.allocHor[i]]+parent.offset;
        }
        // check for largest and smallest
        if (horPath[i] < smallestRow[i]) {
          smallestRow[i] = horPath[i];
        }
        if (horPath[i] > largestRow[i]) {
          largestRow[i] = horPath[i];
        }
        if (horPath[i] < smallestRow[i+1]) {
          smallestRow[i+1] = horPath[i];
        }
        if (horPath[i] > largestRow[i+1]) {
          largestRow[i+1] = horPath[i];
        }
        //check for allocation
        parent.allocHor[i]++;
      }
    }
    // forth iteration on each column finds a vertical path for each column
    for (int i=0;i<vertPath.length;i++) {
      vertPath[i] = 0;
      // note the order the allocatePath routine is called
      // the columns on the left most side get priority to
      // the center and right-most side of the row
      if (feedBack) {
        smallestRow[i] = feedBackPath;
        if (largestRow[i] == 0) {
          largestRow[i] = feedBackPath;
        }
      }
      // An out-of-range index is swallowed, leaving vertPath[i] at 0.
      try {
      	allocatePath(smallestRow[i], largestRow[i], i,parent.physicalColumn[i]); // Alloc free space
      }catch(ArrayIndexOutOfBoundsException aioobe){
      }
    }
    //get connections and iterate through first through the input ports
    //and find the output ports that are associated.
    for (int i=0;i< connections.size();i++) {
      NetConnection nc = (NetConnection)connections.elementAt(i);
      // The outer loop walks sinks and the inner loop walks drivers, skipping the port itself by
      // node name and port name.
      if (!nc.node.isOutPort(nc.record.getPortName())) {
        int [] conn1 = nc.node.getLocation(nc.record.getPortName());
        int [] conn2;
	for (int j=0;j< connections.size();j++) {
          boolean [] isbus  = new boolean[2];
          Vector wire  = new Vector();
          if (nc.record.getPortWidth() > 1) {
            isbus[0] = true;
          } else {
            isbus[0] = false;
          }
          wire.addElement(conn1);
          NetConnection ncn = (NetConnection)connections.elementAt(j);
          // make sure not to connect port to itself
          if (!ncn.node.getNodeName().equals(nc.node.getNodeName()) || !ncn.record.getPortName().equals(nc.record.getPortName())) {
            // only connect to ports that are not input ports
            if (!ncn.node.isInPort(ncn.record.getPortName())) {
              String [] wireName = new String[2];
              wireName[0] = nc.getName();
              wireName[1] = ncn.getName();
              wireNames.addElement(wireName);
              conn2 = ncn.node.getLocation(ncn.record.getPortName());
              // Check if this has >1 wires
              if (ncn.record.getPortWidth() > 1) {
		isbus[1] = true;
              } else {
		isbus[1] = false;
              }
              isBus.addElement(isbus);
			int level1 = nc.node.getColumn();
            // Sinks in the last column are routed only when non-driving cells are shown. An unrouted
            // wire keeps just its sink point, so wires stays in step with wireNames and isBus.
            if ((level1 < parent.numLevels) || (parent.viewNonDrivingCells)){
				int level2 = ncn.node.getColumn();
				// Left-to-right route: over to this column's vertical track, then a pair of points
				// on each intermediate horizontal track, then down the driver column's track.
				if (level1 > level2) { // normal
				  int[] temp = new int[2];
				  temp[0] = vertPath[level1];
				  temp[1] = conn1[1];
				  wire.addElement(temp);
				  // Runs from level1-1 down to level2+1 and adds no points when the columns are
				  // adjacent. It ends because level1 > level2.
				  for (int k=level1-1;k!=level2;k--) {
					temp = new int[2];
					temp[0] = vertPath[k+1];
					temp[1] = horPath[k];
					wire.addElement(temp);
					temp = new int[2];
					temp[0] = vertPath[k];
					temp[1] = horPath[k];
					wire.addElement(temp);
				  }
				  temp = new int[2];
				  temp[0] = vertPath[ncn.node.getColumn()+1];
				  temp[1] = conn2[1];
				  wire.addElement(temp);


				} else { // feed back
				  // first go horizontally to the vertical path of this column
				  int [] temp = new int[2];
				  temp[0] = vertPath[nc.node.getColumn()];
				  temp[1] = conn1[1];
				  wire.addElement(temp);
				  //then go to the feedback path and along it
				  temp = new int[2];
				  temp[0] = vertPath[nc.node.getColumn()];
				  temp[1] = feedBackPath;
				  wire.addElement(temp);
				  temp = new int[2];
				  temp[0] = vertPath[ncn.node.getColumn()+1];
				  temp[1] = feedBackPath;
				  wire.addElement(temp);
				  // then go vertically to the row of conn2
				  temp = new int[2];
				  temp[0] = vertPath[ncn.node.getColumn()+1];
				  temp[1] = conn2[1];
				  wire.addElement(temp);
				}
				// finally connect to conn2
				wire.addElement(conn2);
			}
			wires.addElement(wire);
          }
        }
      }
    }


    }
  }

  /**
   * Draws a line or bus, depending on the type of wire.
   *
   * @param g Graphics Object to draw wire segments
   * @param x1 The first x coordinate of the point to draw.
   * @param y1 The first y coordinate of the point to draw.
   * @param x2 the second x coordinate of the point to draw.
   * @param y2 the second y coordinate of the point to draw.
   * @param isbus whether or not wire is a bus
   */
  void drawSegment(Graphics g, int x1, int y1, int x2, int y2, boolean  isbus) {
    int xo,yo;
    if (isbus) {
      if (x2 > x1) xo = x1; else xo = x2;
      if (y2 > y1) yo = y1; else yo = y2;

      // A bus is a filled band 2 units thick starting 1 unit to the left, e.g. (10,20) to (30,20)
      // gives rect x 9, y 20, w 22, h 2.
      g.fillRect(xo-1,yo,Math.abs(x2 - x1) + 2,Math.abs(y2 - y1) + 2);
    }
    else
      g.drawLine(x1,y1,x2,y2);
  }


    /**
     * Allocates a vertical routing track in a column.
     *
     * @param r1 topRow
     * @param r2 bottomRow
     * @param c1 column in which the allocatePath is attempting
     * @param pC1 position on column
     */
  public void allocatePath(int r1, int r2, int c1, int pC1) {
    // Nothing to allocate for an empty span, so vertPath keeps the value already set (0 from
    // createWires).
    if (r1 > r2)
      return;
    int row1 = r1;
    int row2 = r2;
    int i,j;
    int row;
    int WireLength;
    int length;
    // check for wire lengths that are actually free space.
    if (row1==row2) {
      vertPath[c1] = pC1 + parent.offset;
      return;
    }
    // find length of vertical wire, i.e. long, med, medium, or short
    WireLength = ( (row1 %50) + (row2 - row1))/50 + 1;
    if (WireLength > 4)
      length = 3;
    else if (WireLength > 2)
      length = 2;
    else if (WireLength > 1)
      length = 1;
    else
      length = 0;
    // Band of the top row; negative rows clamp to band 0.
    row = row1/50;
    if (row < 0) {
      row = 0;
    }

    // Takes the first free track in the start band for this length class and grows the column
    // width to fit, e.g. track 2 needs 55.
    for (i=0;i<parent.allocVert[length][c1][0].length;i++) {
      if (!parent.allocVert[length][c1][row][i]) {
        if (((i+1)*5)+40 > (parent.columnWidths[c1])) {
          (parent.columnWidths[c1]) = ((i+1)*5)+40;
        }
        // allocate area of low utilization wiring
        for (j=0;j<parent.allocVert[length][c1].length;j++) {
          // The chosen track is marked taken in class 3 for every band of the column.
          parent.allocVert[3][c1][j][i] = true;
        }
        // Tracks step 5 units left of the column position, e.g. pC1 300, track 2 and offset 10
        // give 280.
        vertPath[c1] = (pC1 - (20+i*(5))) + parent.offset;
        boolean finished = false;
        // vertPath allocate one space below
        if (row-1 >= 0) {
          // Also reserves bands just above the start for short (one band) and medium (two bands)
          // classes.
          parent.allocVert[1][c1][row-1][i] = true;
        }
        // vertPath allocate two spaces below
        for (j=1;j<3;j++) {
          if (row-j>=0) {
            parent.allocVert[2][c1][row-j][i] = true;
          }
        }
        // Marks bands from the start to row2/50; running past the table ends the marking early.
        try {
          while (!finished) {
            parent.allocVert[0][c1][row][i] = true;
            parent.allocVert[1][c1][row][i] = true;
            parent.allocVert[2][c1][row][i] = true;
            if (row == (row2/50)) {
              finished = true;
            }
            row++;
          }
        }catch(ArrayIndexOutOfBoundsException  e) {
          return;
        }

        // If no track is free, vertPath[c1] is left unchanged.
        return; // alloc free space
      }
    }
  }

    /**
     * Returns the connections for the net.
     *
     * @return Connections for the net.
     */
  public Vector getConnections() {
    return connections;
  }


  /**
   * Paints the net on the screen.
   *
   * @param g Easel on which to paint screen.
   */
  public void paint(Graphics g) {

    // When selected, an end segment of a non-bus port whose name is not the selected bit is drawn
    // in the net colour.
    if (selected) {
      for (int i=0;i< wires.size();i++) {
        Vector wire = (Vector)wires.elementAt(i);
        for (int j=0;j<wire.size()-1;j++) {
          int [] location1 = (int[])wire.elementAt(j);
          int [] location2 = (int[])wire.elementAt(j+1);
          g.setColor(selectedColor);
          // j == 0 is tested first, so on a two-point wire the sink end's bus flag is used.
          if (j == 0) {
            if (!((boolean[])isBus.elementAt(i))[0] && (selectedBit != null) && (!selectedBit.equals( ((String[])wireNames.elementAt(i)) [0])))
              g.setColor(netColor);
            drawSegment(g,(int)(parent.zoom * location1[0]),(int)(parent.zoom * location1[1]),(int)(parent.zoom * location2[0]),(int)( parent.zoom * location2[1]),((boolean[])isBus.elementAt(i))[0]);
          } else if (j == (wire.size() -2)){
              if (!((boolean[])isBus.elementAt(i))[1] && (selectedBit != null) && (!selectedBit.equals( ((String[])wireNames.elementAt(i)) [1])))
                g.setColor(netColor);
              drawSegment(g,(int)(parent.zoom * location1[0]),(int)(parent.zoom * location1[1]),(int)(parent.zoom * location2[0]),(int)(parent.zoom * location2[1]),((boolean[])isBus.elementAt(i))[1]);
          } else {
            drawSegment(g,(int)( parent.zoom * location1[0]),(int)( parent.zoom * location1[1]),(int)( parent.zoom * location2[0]),(int)(parent.zoom * location2[1]),bus);
          }
        }
      }

    } else {
      g.setColor(netColor);
      for (int i=0;i< wires.size();i++) {
        Vector wire = (Vector)wires.elementAt(i);
        for (int j=0;j<wire.size()-1;j++) {
          int [] location1 = (int[])wire.elementAt(j);
          int [] location2 = (int[])wire.elementAt(j+1);
          if (j == 0) {
            drawSegment(g,(int)( parent.zoom * location1[0]),(int)(parent.zoom *  location1[1]),(int)(parent.zoom *  location2[0]),(int)(parent.zoom *  location2[1]),((boolean[])isBus.elementAt(i))[0]);
          } else if (j == (wire.size() -2)) {
            drawSegment(g,(int)( parent.zoom * location1[0]),(int)(parent.zoom *  location1[1]),(int)(parent.zoom *  location2[0]),(int)(parent.zoom *  location2[1]),((boolean[])isBus.elementAt(i))[1]);
          } else {
            drawSegment(g,(int)( parent.zoom * location1[0]),(int)( parent.zoom * location1[1]),(int)( parent.zoom * location2[0]),(int)( parent.zoom * location2[1]),bus);
          }
        }
      }
    }
  }
}
