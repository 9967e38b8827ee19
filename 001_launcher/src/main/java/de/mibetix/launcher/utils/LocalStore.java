package de.mibetix.launcher.utils;

import de.mibetix.launcher.client.api.Profile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LocalStore {

  /**
   * @return the profile from the given properties file, or null when it is missing or unreadable
   */
  public static Profile loadProfile(File file) {
    try (InputStream in = new FileInputStream(file)) {
      final Profile profile = new Profile();
      profile.load(in);
      return profile;
    } catch (IOException | IllegalArgumentException e) {
      return null;
    }
  }

}
