package de.mibetix.launcher.gui.app;

import de.mibetix.launcher.utils.Plate;

/**
 * The launcher's app window. Its package holds icon.png, the icon of the launcher's dialogs.
 */
public class AppPlate extends Plate {

  private static final long serialVersionUID = 1L;

}
