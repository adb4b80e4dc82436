package zenlera.jhdl.apps.Viewers.laf;

import java.awt.Color;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Colours of the viewers. The viewers register their defaults in the shared application
 * defaults; a key that is not there is looked up in Swing's UIManager.
 */
public class JHDLUIManager {

    private static final UIDefaults appDefaults = new UIDefaults();

    public static UIDefaults getAppDefaults() {
	return appDefaults;
    }

    /**
     * Returns null for a key that neither holds.
     */
    public static Color getColor(Object key) {
	Color color = appDefaults.getColor(key);
	return (color != null) ? color : UIManager.getColor(key);
    }

    public static Color getTextForeground() {
	return getColor("textText");
    }

    public static Color getTextBackground() {
	return getColor("text");
    }
}
