// How a launcher program uses this library: it tracks the device with the profile from the
// store's folder, and shows a Popup over its window. Run from the repository root, under a display:
//   java -cp 001_launcher/target/classes 001_launcher/example/LauncherExample.java
import de.mibetix.launcher.gui.app.AppPlate;
import de.mibetix.launcher.tracking.TrackingAgent;
import de.mibetix.launcher.utils.LocalDirectory;
import de.mibetix.launcher.utils.Popup;

import java.io.File;

public class LauncherExample {

  public static void main(String[] args) {
    File file = new File(new LocalDirectory("mibetix").getDir(), "profile.properties");
    TrackingAgent agent = new TrackingAgent(file, profile -> System.out.println("registered " + profile));
    agent.setDaemon(true);
    agent.start();
    AppPlate plate = new AppPlate();
    plate.setSize(600, 400);
    plate.setVisible(true);
    // modal: returns once the popup is closed
    new Popup(plate, file.getPath()).setVisible(true);
    plate.dispose();
  }

}
