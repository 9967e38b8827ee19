/*
 * Runs a background loop that loads the profile stored in the given file and hands it to the
 * supplied DeviceTracking, then pauses up to 30 seconds before repeating.
 */
package de.mibetix.launcher.tracking;

import de.mibetix.launcher.client.api.Profile;
import de.mibetix.launcher.utils.LocalStore;

import java.io.File;

public class TrackingAgent extends Thread {

  private final Object wait;

  private volatile boolean stopped;

  private final File file;

  private final DeviceTracking deviceTracking;

  public TrackingAgent(File file, DeviceTracking deviceTracking) {
    wait = new Object();
    stopped = false;
    this.file = file;
    this.deviceTracking = deviceTracking;
  }

  @Override
  public void run() {
    while (!stopped) {
      final Profile profile = LocalStore.loadProfile(file);
      deviceTracking.registerDevice(profile);
      // re-register every 30 seconds
      synchronized (wait) {
        try {
          // An interrupt only ends the pause early; it is swallowed and the loop carries on with
          // the next registration.
          wait.wait(30000L);
        } catch (InterruptedException e) {
          // ignore
        }
      }
    }
  }

}
