package zenlera.jhdl.apps.Viewers.Schematic;

import java.awt.event.ActionEvent;

/**
 *  This class is used to send mouse-over events for cells and wires.
 */

public class SchematicMouseEvent extends ActionEvent {

  /**
   * Mouse location is over a cell
   */

  static final String MOUSEOVERCELL = "MouseOverCell";
  /**
   * Mouse is over a wire
   */
  static final String MOUSEOVERWIRE = "MouseOverWire";


  /**
   * Full name of the cell or wire under the mouse, passed in unchanged.
   */
  String name;


  /**
   * Creates new SchematicMouseEvent.
   *
   * @param source Event source
   * @param id ID of the event.
   * @param command Holds the type of changes that took place (in this case cell or wire was selected).
   * @param nameIn  Name of Cell or Wire that the mouse is over.
   */
  public SchematicMouseEvent(Object source, int id, String command, String nameIn) {
    super(source,id,command);

    // Only the name is added; the command string says whether it is a cell or a wire.
    name = nameIn;

  }

  /**
   * Gets the name of the Wire or Cell.
   * @return Name of Cell or Wire
   */

public String getName(){
    return(name);
}

}
