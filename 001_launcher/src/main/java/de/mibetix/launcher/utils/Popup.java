/*
 * Shows a small modal dialog over the given Plate with a white background, the app icon when it
 * loads, and one OK button; clicking the button or pressing Enter, Space or Escape disposes it.
 */
package de.mibetix.launcher.utils;

import de.mibetix.launcher.gui.app.AppPlate;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JDialog;

public class Popup extends JDialog implements ActionListener, KeyListener {

  private static final long serialVersionUID = 1L;

  protected ActionButton bSubmit;

  public Popup(Plate plate, String title) {
    super(plate);
    super.setFocusable(true);
    // Keys reach keyPressed through this listener, which only works while the dialog itself holds
    // focus.
    super.addKeyListener(this);
    super.setModal(true);
    // With no layout manager every child needs explicit bounds, as the button gets below.
    super.setLayout(null);
    super.setTitle(title);
    super.setSize(350, 185);
    Image icon = null;
    try {
      // The icon is looked up next to AppPlate's class; a missing resource surfaces as
      // IllegalArgumentException and the dialog keeps the default icon.
      icon = ImageIO.read(AppPlate.class.getResource("icon.png"));
    } catch (IllegalArgumentException iaex) {
      System.err.println(iaex.getMessage());
    } catch (IOException ioex) {
      ioex.printStackTrace();
    }
    if (icon != null) {
      super.setIconImage(icon);
    }
    bSubmit = new ActionButton("OK");
    // Keeping the button unfocusable leaves focus on the dialog, so the key shortcuts keep
    // working.
    bSubmit.setFocusable(false);
    bSubmit.setOpaque(true);
    bSubmit.addActionListener(this);
    bSubmit.setActionCommand("submit");
    bSubmit.setForeground(new Color(255, 255, 255));
    bSubmit.setBackground(new Color(38, 38, 38));
    bSubmit.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(255, 255, 255)));
    bSubmit.setBounds(70, 100, 200, 40);
    super.add(bSubmit);
    super.getContentPane().setBackground(new Color(255, 255, 255));
    super.setResizable(false);
    // Centering comes after setSize so the final 350 by 185 size is used.
    super.setLocationRelativeTo(plate);
    super.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals("submit")) {
      super.dispose();
    }
  }

  @Override
  public void keyTyped(KeyEvent e) {
  }

  @Override
  public void keyPressed(KeyEvent e) {
    switch (e.getKeyCode()) {
    case KeyEvent.VK_ENTER:
    case KeyEvent.VK_SPACE:
    case KeyEvent.VK_ESCAPE:
      super.dispose();
      break;
    default:
      break;
    }
  }

  @Override
  public void keyReleased(KeyEvent e) {
  }

}
