package de.mibetix.launcher.tracking;

import de.mibetix.launcher.client.api.Profile;

/**
 * TrackingAgent calls this every 30 seconds with a freshly loaded profile.
 */
public interface DeviceTracking {

  /**
   * register active profile on the current device
   *
   * @param activeProfile the profile to register
   */
  void registerDevice(Profile activeProfile);

}
