package zenlera.jhdl.apps.Viewers.SimControl;

import java.util.EventListener;

/**
 * Receives the Cycle, Step and Reset commands of SimControlPanel and SimControlToolBar.
 */
public interface SimControlActionListener extends EventListener {

    public void simControlActionPerformed(SimControlActionEvent e);
}
