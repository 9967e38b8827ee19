/*
 * Checks that a TrackingAgent thread reads its properties file again each round and hands the
 * callback what the file holds, or null once the file is gone. The callback feeds a queue that the
 * test polls, and each interrupt wakes the agent for its next round.
 */
package de.mibetix.launcher.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import de.mibetix.launcher.client.api.Profile;

import java.io.File;
import java.nio.file.Files;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TrackingAgentTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Optional wraps each handed profile because a BlockingQueue refuses null, and a deleted file
   * hands null.
   */
  private final BlockingQueue<Optional<Profile>> handed = new LinkedBlockingQueue<>();

  @Test
  public void handsOnTheProfileAsTheFileHoldsItEachRound() throws Exception {
    File file = new File(folder.getRoot(), "profile.properties");
    write(file, "device=one");
    TrackingAgent agent = new TrackingAgent(file, profile -> handed.add(Optional.ofNullable(profile)));
    // A daemon thread cannot keep the JVM alive after the test.
    agent.setDaemon(true);
    agent.start();
    assertEquals("one", next().get().getProperty("device"));

    // an interrupt ends the 30 second pause: the next round reads the edited file
    write(file, "device=two");
    agent.interrupt();
    assertEquals("two", next().get().getProperty("device"));

    file.delete();
    agent.interrupt();
    assertFalse(next().isPresent());

    write(file, "device=three");
    agent.interrupt();
    assertEquals("three", next().get().getProperty("device"));
  }

  private Optional<Profile> next() throws InterruptedException {
    // Waits at most five seconds per round; a null here means no callback came, and the test
    // fails.
    Optional<Profile> profile = handed.poll(5, TimeUnit.SECONDS);
    assertNotNull(profile);
    return profile;
  }

  private static void write(File file, String line) throws Exception {
    // ISO-8859-1 is the encoding Properties.load uses when it reads from a byte stream.
    Files.write(file.toPath(), (line + "\n").getBytes("ISO-8859-1"));
  }

}
