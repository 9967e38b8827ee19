/*
 * Drives a real Popup over a shown AppPlate with an AWT Robot, so it needs a display. Each test
 * shows the modal popup from the event thread and waits until it has focus. It then clicks or
 * types and polls until the popup closes.
 */
package de.mibetix.launcher.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.mibetix.launcher.gui.app.AppPlate;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PopupTest {

  private AppPlate plate;

  private Robot robot;

  @Before
  public void showPlate() throws Exception {
    robot = new Robot();
    plate = new AppPlate();
    plate.setSize(600, 400);
    plate.setVisible(true);
  }

  @After
  public void disposePlate() {
    plate.dispose();
  }

  @Test
  public void okClosesItAndItCarriesTheIcon() throws Exception {
    Popup popup = show();
    assertFalse(popup.getIconImages().isEmpty());
    // Clicks the centre of the OK button on screen, worked out from its location and its size.
    Point button = popup.bSubmit.getLocationOnScreen();
    robot.mouseMove(button.x + popup.bSubmit.getWidth() / 2, button.y + popup.bSubmit.getHeight() / 2);
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    await(() -> !popup.isShowing());
  }

  @Test
  public void enterSpaceAndEscapeCloseItAndOtherKeysDoNot() throws Exception {
    for (int key : new int[] {KeyEvent.VK_ENTER, KeyEvent.VK_SPACE, KeyEvent.VK_ESCAPE}) {
      Popup popup = show();
      // A key that must not close it; the 300 ms pause gives the popup time to close before the
      // check.
      type(KeyEvent.VK_A);
      Thread.sleep(300);
      assertTrue(popup.isShowing());
      type(key);
      await(() -> !popup.isShowing());
    }
  }

  private Popup show() throws Exception {
    Popup popup = new Popup(plate, "Info");
    // modal: setVisible blocks until the popup is closed
    SwingUtilities.invokeLater(() -> popup.setVisible(true));
    // Focus is awaited too, since Robot key presses go to the focused window.
    await(() -> popup.isShowing() && popup.isFocused());
    robot.waitForIdle();
    return popup;
  }

  private void type(int key) {
    robot.keyPress(key);
    robot.keyRelease(key);
    robot.waitForIdle();
  }

  private static void await(BooleanSupplier condition) throws InterruptedException {
    // Polls up to 200 times at 50 ms, about 10 seconds; the final check runs once more, so a
    // timeout fails the assertion.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
    }
    assertTrue(condition.getAsBoolean());
  }

}
