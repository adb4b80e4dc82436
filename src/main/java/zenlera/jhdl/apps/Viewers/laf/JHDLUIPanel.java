package zenlera.jhdl.apps.Viewers.laf;

import javax.swing.JPanel;

/**
 * A panel whose colours come from JHDLUIManager.
 */
public abstract class JHDLUIPanel extends JPanel {

    /**
     * The groups of application defaults, such as "Waves", whose changes affect this panel.
     */
    public abstract String[] getAffectingGroups();

    /**
     * Reads this panel's colours again from JHDLUIManager.
     */
    public abstract void updateAppUI();
}
