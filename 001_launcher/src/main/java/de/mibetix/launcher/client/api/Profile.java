package de.mibetix.launcher.client.api;

import java.util.Properties;

/**
 * The active profile, as its properties file holds it.
 */
public class Profile extends Properties {

  private static final long serialVersionUID = 1L;

}
