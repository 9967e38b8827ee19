/*
 * Swing button built from its label text; it adds nothing to JButton.
 */
package de.mibetix.launcher.utils;

import javax.swing.JButton;

public class ActionButton extends JButton {

  private static final long serialVersionUID = 1L;

  public ActionButton(String text) {
    super(text);
  }

}
