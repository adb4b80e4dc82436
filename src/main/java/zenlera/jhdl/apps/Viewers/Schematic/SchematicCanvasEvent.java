package zenlera.jhdl.apps.Viewers.Schematic;

import java.awt.event.ActionEvent;

/**
 *  This class is used to send zoom and printing change events from the
 *  schematic canvas.
 */

public class SchematicCanvasEvent extends ActionEvent {

  /* 
   * Zoom level was changed
   */
    public static final String ZOOMCHANGED = "Zoom Changed";
  /* 
   * Show Page Number
   */
    public static final String PRINTING = "Printing page ";
  /* 
   * Cancelled Printing
   */
    public static final String PRINTINGCANCELLED = "Cancelled print job.";
  /* 
   * Finished Printing
   */
    public static final String PRINTINGDONE = "Finished Printing.";
  /* 
   * Printing Start
   */
    public static final String PRINTINGSTARTING = "Preparing to print...";


  /**
   * valueStr and valueDbl are set by every constructor with a value; valueInt is set only by the
   * double and int constructors.
   */
  private String valueStr;
  private double valueDbl;
  private int valueInt;


  /**
   * Creates new SchematicCanvas Event without a value.
   *
   * @param source Event source
   * @param id ID of the event.
   * @param command Holds the type of changes that took place.
   */
  public SchematicCanvasEvent(Object source, int id, String command) {
    super(source,id,command);
  }

  /**
   * Creates new SchematicCanvas Event with a String value.
   *
   * @param source Event source
   * @param id ID of the event.
   * @param command Holds the type of changes that took place.
   * @param value  New value, parsed as a double
   */
  public SchematicCanvasEvent(Object source, int id, String command, String value) {
    super(source,id,command);
    valueStr = value;
    // Throws NumberFormatException if value is not a number, or NullPointerException if it is
    // null, so the event is never built with a bad value.
    valueDbl = Double.parseDouble(value);
  }

  /**
   * Creates new SchematicCanvas Event with a double value.
   *
   * @param source Event source
   * @param id ID of the event.
   * @param command Holds the type of changes that took place.
   * @param value  New value
   */

  public SchematicCanvasEvent(Object source, int id, String command, double value) {
      super(source,id,command);
      valueDbl = value;
      // The cast truncates toward zero, e.g. 2.75 gives 2 and -2.75 gives -2; NaN gives 0.
      valueInt = (int) value;
      // Double.toString always has a decimal part, e.g. 2.0 gives "2.0".
      valueStr = Double.toString(value);
  }

  /**
   * Creates new SchematicCanvas Event with an integer value.
   *
   * @param source Event source
   * @param id ID of the event.
   * @param command Holds the type of changes that took place.
   * @param value  New value
   */

  public SchematicCanvasEvent(Object source, int id, String command, int value) {
      super(source,id,command);
      valueDbl = value;
      valueInt = value;
      valueStr = Integer.toString(value);
  }

/**
 * Gets the String value of the event.
 * @return String value
 */

public String getStringValue(){
    return(valueStr);
}


/**
 * Gets the double value of the event.
 * @return double value
 */


public double getDoubleValue(){
    return(valueDbl);
}


/**
 * Gets the integer value of the event.
 * @return integer value
 */

public int getIntegerValue(){
    return(valueInt);
}

}
