package de.mibetix.launcher.utils;

import javax.swing.JFrame;

/**
 * A launcher window; popups open over it.
 */
public class Plate extends JFrame {

  private static final long serialVersionUID = 1L;

}
