package zenlera.jhdl.base;

/**
 * Stand-in for the simulator core's callback interface (the core is not part of this project):
 * what a HWSystem tells the components that follow its simulation.
 */
public interface SimulatorCallback {

    public void simulatorReset();

    /**
     * Called after each cycle or step of a run.
     */
    public void simulatorUpdate(int clock, int step);

    /**
     * Called once when a run is over.
     */
    public void simulatorRefresh(int clock, int step);
}
