/*
 * Runs LauncherSetup.main end to end against a local HTTPS file server process, faking the
 * operating system through os.name. The server starts once, over a temp folder that holds
 * setup.properties and the zips the tests write. Each install test unpacks twice and checks that
 * the second install replaced the first. An After step restores os.name and deletes the install
 * folders. Output that the setup writes to System.err is captured, so the Windows test can check
 * the commands printed.
 */
package de.mibetix.launcher.setup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.mibetix.launcher.setup.utils.DownloadUtils;
import de.mibetix.launcher.setup.utils.FileUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the setup against the download host stand-in (stubs/DownloadServer.java); surefire sets
 * the hosts file, the trust store and stubs/bin on PATH.
 */
public class LauncherSetupTest {

    /**
     * Read at class load, before any test changes it, so removeInstall can restore it.
     */
    private static final String OS_NAME = System.getProperty("os.name");

    /**
     * Root the server serves; the setup config and the zips live in it.
     */
    private static File served;

    private static File config;

    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        served = Files.createTempDirectory("downloads").toFile();
        new File(served, "pos-install/04_LAUNCH").mkdirs();
        config = new File(served, "setup.properties");
        // The expected service names, such as launch-9980, carry this port.
        Files.write(config.toPath(), "server=pos\nport=9980\n".getBytes("UTF-8"));
        // Runs the server from the parent of the current folder, where the script path
        // stubs/DownloadServer.java resolves.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/DownloadServer.java", served.getPath())
                .directory(new File("..")).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Blocks until the server prints its first line, which it does only after start, so
        // downloads cannot race the startup.
        assertNotNull(new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
        // Sockets and processes are set up here, while os.name is still this machine's own.
        new Socket("downloads.example", 443).close();
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
        FileUtils.deleteCascade(served);
    }

    @After
    public void removeInstall() {
        System.setProperty("os.name", OS_NAME);
        // Deletes both install roots that the Mac and Windows tests use.
        FileUtils.deleteCascade(new File("/Users/Shared/mibetix"));
        FileUtils.deleteCascade(new File("/mibetix"));
        // File.delete fails on a non-empty folder, so an existing /Users with content is left
        // alone.
        new File("/Users/Shared").delete();
        new File("/Users").delete();
    }

    @Test
    public void installsOnMac() throws Throwable {
        install("Mac OS X", "install-mac.zip", new File("/Users/Shared/mibetix"));
        // the launch daemon runs these files as root, so no other user may change them
        for (String name : new String[] {"", "launch-9980/lib/new/app.jar"}) {
            File file = new File("/Users/Shared/mibetix/launch", name);
            assertFalse(name, Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
        }
    }

    @Test
    public void installsOnWindows() throws Throwable {
        String commands = install("Windows 10", "install-win.zip", new File("/mibetix"));
        assertTrue(commands, commands.contains("cmd.exe /c c:\\mibetix\\launch\\launch-9980\\bin\\launch-9980 //DS//launch-9980"));
        assertTrue(commands, commands.contains("cmd.exe /c c:\\mibetix\\launch\\launch-9980\\bin\\launch-9980 //IS//launch-9980"));
        // every c:\ path names the folder the zip is unpacked to
        assertEquals(commands, -1, commands.replace("c:\\mibetix\\launch\\", "").indexOf("c:\\"));
        assertTrue(commands, commands.contains("cmd.exe /c sc start launch-9980"));
    }

    @Test
    public void installsNothingOnLinux() throws Throwable {
        System.setProperty("os.name", "Linux");
        // The config path is main's only argument.
        LauncherSetup.main(new String[] {config.getPath()});
        assertFalse(new File("/Users/Shared/mibetix").exists());
        assertFalse(new File("/mibetix").exists());
    }

    @Test
    public void missingDownloadFailsWith404() throws Exception {
        try {
            // Calls the download helper directly; the server answers 404 for a file it does not
            // hold.
            DownloadUtils.downloadFile(new File(served, "missing.zip"), "https://downloads.example/pos-install/04_LAUNCH/missing.zip");
            fail();
        } catch (IOException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("404"));
        }
    }

    /**
     * Installs twice with different zips and returns what the OS commands printed.
     */
    private static String install(String osName, String zipName, File path) throws Throwable {
        File launch = new File(path, "launch");
        System.setProperty("os.name", osName);
        PrintStream err = System.err;
        ByteArrayOutputStream commands = new ByteArrayOutputStream();
        System.setErr(new PrintStream(commands, true));
        try {
            // The first zip holds a war that the second lacks, so its absence later shows the old
            // tree was removed rather than merged over.
            zip(zipName, "launch-9980.plist", "launch-9980/config/", "launch-9980/webapps/old/app.war");
            LauncherSetup.main(new String[] {config.getPath()});
            assertTrue(new File(launch, "launch-9980/webapps/old/app.war").isFile());
            // a link in the old install to a folder elsewhere goes, the folder stays
            Files.createSymbolicLink(new File(launch, "launch-9980/served").toPath(), served.toPath());
            zip(zipName, "launch-9980.plist", "launch-9980/config/", "launch-9980/lib/new/app.jar");
            LauncherSetup.main(new String[] {config.getPath()});
        } finally {
            System.setErr(err);
        }
        assertFalse(new File(launch, "launch-9980/webapps").exists());
        assertFalse(new File(launch, "launch-9980/served").exists());
        // The served zip still exists, so deleting the link did not follow it into the served
        // folder.
        assertTrue(new File(served, "pos-install/04_LAUNCH/" + zipName).isFile());
        // zip writes each entry's name as its content, so this checks that the file came from the
        // second zip.
        assertArrayEquals("launch-9980/lib/new/app.jar".getBytes("UTF-8"), Files.readAllBytes(new File(launch, "launch-9980/lib/new/app.jar").toPath()));
        // setup.properties is expected to be copied unchanged as launch.properties in the config
        // folder.
        assertArrayEquals(Files.readAllBytes(config.toPath()), Files.readAllBytes(new File(launch, "launch-9980/config/launch.properties").toPath()));
        // No .launch files may be left in the install root.
        assertEquals(0, path.list((dir, name) -> name.endsWith(".launch")).length);
        return commands.toString("UTF-8");
    }

    private static void zip(String zipName, String... entries) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(served, "pos-install/04_LAUNCH/" + zipName)))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                // Names ending in a slash become folder entries with no content.
                if (!entry.endsWith("/")) {
                    zip.write(entry.getBytes("UTF-8"));
                }
            }
        }
    }

}
