package zenlera.jhdl.apps.Viewers.Schematic;

/**
 *  This Class is used to create a delay before setting the mouse-over
 *  location on the schematic canvas.
 */
public class SchematicCounter extends Thread{

  SchematicCanvas sc;
  public volatile int x, y;

  public volatile int count;

  public SchematicCounter(SchematicCanvas sc) {
    this.sc = sc;
    x=y=count=0;
  }

  /**
   * Sleeps 10 ms per pass, so setMouseOver fires about 100 ms after count was last set to 0.
   */
  public void run() {
    while(true) {
      try{sleep(10);} catch (InterruptedException e) {
      }
      if (count==10) {
	sc.setMouseOver(x,y);
	// Blocks until resumed. count then moves past 10, so it will not fire again unless count is
	// set back below 10.
	suspend();
      }
      count++;
    }
  }
}
