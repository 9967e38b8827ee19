/*
 * Installs or reinstalls a local launch service on Windows or macOS, then writes the configuration
 * file named by the first argument into it. main reads the config bytes first and picks a base
 * directory by operating system. It then removes any earlier installation and its registered
 * service, downloads and unpacks a platform zip, and registers and starts the service through
 * CommandExecutor shell commands. Last, it copies the config into the unpacked tree. Without an
 * argument, or on any other operating system, it does nothing.
 */
package de.mibetix.launcher.setup;

import de.mibetix.launcher.setup.cmd.CommandExecutor;
import de.mibetix.launcher.setup.utils.DownloadUtils;
import de.mibetix.launcher.setup.utils.FileUtils;
import de.mibetix.launcher.utils.OperatingSystem;
import de.mibetix.launcher.setup.utils.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

public class LauncherSetup {
    public static void main(String[] args) throws Throwable {
        if (args.length > 0) {
            System.out.println("args " + args[0]);

            // Read before anything is deleted, so a missing or unreadable file throws here and
            // leaves an existing installation untouched.
            byte[] cfgFile = Files.readAllBytes(Paths.get(args[0]));

            OperatingSystem.Type os = OperatingSystem.getOperatingSystem();
            System.out.println(os);

            String path = null;
            if (os == OperatingSystem.Type.WINDOWS) {
                path = "/mibetix";
            } else if (os == OperatingSystem.Type.MAC) {
                path = "/Users/Shared/mibetix";
            } else {
                // Any other system, Linux included, ends the setup here without touching the disk.
                return;
            }

            UUID uid = UUID.randomUUID();

            File launchPath = new File(path, "launch");
            // The random name keeps the downloaded archive in the base directory, outside
            // launchPath, so it is neither unpacked into nor removed with that tree and does not
            // clash with an earlier run.
            File launchTmp = new File(path, uid.toString() + ".launch");

            File launchService = new File(launchPath, "launch-9980/webapps/launcher-service.war");

            if (launchService.exists()) {
                System.out.println("LAUNCH already installed");
            }

            if (os == OperatingSystem.Type.WINDOWS) {
                if (launchPath.exists()) {
                    // Removes the registered launch-9980 service before its files are deleted; an
                    // IOException is swallowed so a missing or failing service does not stop the
                    // reinstall.
                    try {
                        CommandExecutor.execute(CommandExecutor.createProcessBuilder("c:\\mibetix\\launch\\launch-9980\\bin\\launch-9980 //DS//launch-9980"));
                        FileUtils.deleteCascade(launchPath);
                    } catch (IOException ioe) {
                    }
                }

                launchPath.mkdirs();

                String url = "https://downloads.example/pos-install/04_LAUNCH/install-win.zip";
                // A download error surfaces as IOException and ends main, leaving launchPath
                // empty.
                DownloadUtils.downloadFile(launchTmp, url);

                ZipUtils.loadDirectory(launchTmp, launchPath);

                FileUtils.deleteFile(launchTmp);

                // Created before the service is registered because the install command below
                // passes this folder as --LogPath.
                File logPath = new File(launchPath + "/launch-9980/logs");
                logPath.mkdirs();

                // Registers launch-9980 as an automatically started service that runs the unpacked
                // Tomcat Bootstrap class on the bundled JVM; it has to precede the sc start call.
                CommandExecutor.execute(CommandExecutor.createProcessBuilder("c:\\mibetix\\launch\\launch-9980\\bin\\launch-9980 //IS//launch-9980 --DisplayName=launch-9980  --Install=c:\\mibetix\\launch\\launch-9980\\bin\\launch-9980.exe --StartMode=jvm --StopMode=jvm --StartClass=org.apache.catalina.startup.Bootstrap --StartParams=start --StartPath=c:\\mibetix\\launch\\launch-9980 --StopClass=org.apache.catalina.startup.Bootstrap --StopParams=stop --StopPath=c:\\mibetix\\launch\\launch-9980 --Startup=auto --Jvm=c:\\mibetix\\launch\\jre8-win32\\bin\\client\\jvm.dll --Classpath=c:\\mibetix\\launch\\launch-9980\\bin\\bootstrap.jar;c:\\mibetix\\launch\\launch-9980\\bin\\tomcat-juli.jar --JvmOptions=-Dcatalina.home=c:\\mibetix\\launch\\launch-9980;-Dcatalina.base=c:\\mibetix\\launch\\launch-9980;-Djava.io.tmpdir=c:\\mibetix\\launch\\launch-9980\\temp;-Djava.util.logging.manager=org.apache.juli.ClassLoaderLogManager;-Djava.util.logging.config.file=c:\\mibetix\\launch\\launch-9980\\conf\\logging.properties;-Djava.awt.headless=true; --LogPath=\"c:\\mibetix\\launch\\launch-9980\\logs\" --JvmMs=256 --JvmMx=512 --StdOutput=auto --StdError=auto"));

                CommandExecutor.execute(CommandExecutor.createProcessBuilder("sc start launch-9980"));

                System.out.println("LAUNCH WIN installation finish.");
                
                // Written only after the service is started. The argument file's bytes replace any
                // launch.properties from the archive, and the config folder must exist in the
                // unpacked tree or the stream constructor throws.
                File file = new File(launchPath + "/launch-9980/config", "launch.properties");
                System.out.println(file.getAbsolutePath());
                FileOutputStream out = new FileOutputStream(file);
                out.write(cfgFile);
                out.flush();
                out.close();

            } else if (os == OperatingSystem.Type.MAC) {
                File plistFile = new File("/Library/LaunchDaemons/launch-9980.plist");
                if (plistFile.exists()) {
                    try {
                        // The old daemon is unloaded before its plist is deleted, and an
                        // IOException from launchctl is ignored so the reinstall still proceeds.
                        CommandExecutor.execute(CommandExecutor.createProcessBuilder("launchctl unload /Library/LaunchDaemons/launch-9980.plist"));
                    } catch (IOException ioe) {
                    }
                    plistFile.delete();
                }

                if (launchPath.exists()) {
                    FileUtils.deleteCascade(launchPath);
                }

                launchPath.mkdirs();

                String url = "https://downloads.example/pos-install/04_LAUNCH/install-mac.zip";
                DownloadUtils.downloadFile(launchTmp, url);

                ZipUtils.loadDirectory(launchTmp, launchPath);

                FileUtils.deleteFile(launchTmp);

                File logPath = new File(launchPath + "/launch-9980/logs");
                logPath.mkdirs();

                CommandExecutor.execute(CommandExecutor.createProcessBuilder("chmod -R 755 " + launchPath));

                // The plist shipped in the archive is copied into /Library/LaunchDaemons and given
                // root ownership and mode 755 before launchctl loads it from there.
                CommandExecutor.execute(CommandExecutor.createProcessBuilder("cp " + launchPath + "/launch-9980.plist /Library/LaunchDaemons/"));
                CommandExecutor.execute(CommandExecutor.createProcessBuilder("chown root /Library/LaunchDaemons/launch-9980.plist"));
                CommandExecutor.execute(CommandExecutor.createProcessBuilder("chmod 755 /Library/LaunchDaemons/launch-9980.plist"));
                CommandExecutor.execute(CommandExecutor.createProcessBuilder("launchctl load /Library/LaunchDaemons/launch-9980.plist"));

                System.out.println("LAUNCH MAC installation finish.");
                
                // Same final step as on Windows: the argument file's bytes overwrite
                // launch.properties inside the unpacked config folder.
                File file = new File(launchPath + "/launch-9980/config", "launch.properties");
                System.out.println(file.getAbsolutePath());
                FileOutputStream out = new FileOutputStream(file);

                out.write(cfgFile);
                out.flush();
                out.close();

            }
        }
    }
}
