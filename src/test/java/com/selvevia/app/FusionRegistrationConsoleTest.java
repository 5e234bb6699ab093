/*
 * Runs the real main class in a child JVM with chosen arguments and checks its printed output.
 * machineIpAndProductId finds a live, non-loopback interface that has both a MAC and an IPv4
 * address, and works out the product ID expected for it. The window test reuses that helper and
 * the licence writer. The run helper puts the JavaFX jars on the child's module path, waits for it
 * to end, and returns its combined output.
 */
package com.selvevia.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The console modes, run as the program is started: the real main class in a child JVM. */
class FusionRegistrationConsoleTest {

	/** An IPv4 address of this machine held by an interface with a MAC, and the product ID expected for it. */
	static String[] machineIpAndProductId() throws Exception {
		// Loopback interfaces, interfaces that are down, and interfaces with no MAC are skipped,
		// because the expected product ID is built from the MAC.
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			byte[] mac = ni.getHardwareAddress();
			if (ni.isLoopback() || !ni.isUp() || mac == null || mac.length == 0) {
				continue;
			}
			for (InetAddress address : Collections.list(ni.getInetAddresses())) {
				if (address instanceof Inet4Address) {
					List<String> bytes = new ArrayList<>();
					// %02X pads and uppercases each byte, and it renders a negative byte as its
					// unsigned value, so bytes 0x0A, 0x1B, 0xFF join as "0A-1B-FF", which
					// transform turns into "RHMALBABFF".
					for (byte b : mac) {
						bytes.add(String.format("%02X", b));
					}
					return new String[] { address.getHostAddress(), new FusionRegistrationLicense().transform(String.join("-", bytes)) };
				}
			}
		}
		// A failed assumption marks the test as skipped rather than failed, so the return after it
		// is never reached.
		assumeTrue(false, "no IPv4 interface with a MAC address on this machine");
		return null;
	}

	/** A licence file whose eight fields are Base64 but not encrypted with the maker's key. */
	static Path writeLicenceNotMadeWithTheMakersKey(Path dir) throws Exception {
		// All eight fields, Key1 to Key8, hold the same Base64 text.
		StringBuilder xml = new StringBuilder("<Fusion>");
		for (int i = 1; i <= 8; i++) {
			xml.append("<Key").append(i).append(">YWJjZA==</Key").append(i).append('>');
		}
		return Files.writeString(dir.resolve("licence.xml"), xml.append("</Fusion>"));
	}

	private static String run(String... args) throws Exception {
		String classPath = System.getProperty("java.class.path");
		// Only class-path entries whose file names start with "javafx-" go on the module path; the
		// full class path is still passed with -cp.
		String modulePath = List.of(classPath.split(File.pathSeparator)).stream()
				.filter(entry -> new File(entry).getName().startsWith("javafx-")).collect(Collectors.joining(File.pathSeparator));
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"--module-path", modulePath, "--add-modules", "javafx.controls,javafx.fxml", "-cp", classPath,
				FusionRegistration.class.getName()));
		command.addAll(List.of(args));
		// Merging stderr into stdout puts everything in one stream, and readAllBytes blocks until
		// the child closes it. The 60-second waitFor then fails with the output as its message if
		// the child has not ended.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(process.waitFor(60, TimeUnit.SECONDS), output);
		return output;
	}

	@Test
	void printsTheProductIdOfTheInterfaceHoldingTheIp() throws Exception {
		String[] ipAndProductId = machineIpAndProductId();
		// The line separator after the ID stops a longer ID that only starts with the expected one
		// from passing.
		assertTrue(run(ipAndProductId[0]).contains("Product ID:" + ipAndProductId[1] + System.lineSeparator()));
		assertTrue(run("127.0.0.1").contains("Unable to generate product id."));
	}

	@Test
	void registeringRefusesALicenceNotMadeWithTheMakersKey(@TempDir Path dir) throws Exception {
		String ip = machineIpAndProductId()[0];
		Path licence = writeLicenceNotMadeWithTheMakersKey(dir);
		// Framework.exe is looked for beside the directory or jar that holds the compiled
		// controller, as well as in the working directory; a refused licence must leave neither
		// file behind.
		File framework = new File(new File(FusionRegistrationFXMLController.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile(), "Framework.exe");

		String output = run(ip, licence.toString());
		assertTrue(output.contains("Licence file:" + licence), output);
		assertTrue(output.contains("Invalid License Key."), output);
		assertFalse(framework.exists());
		assertFalse(new File("Framework.exe").exists());

		Path missing = dir.resolve("missing.xml");
		// The first output line that contains "not found" must equal the path plus " file not
		// found." exactly, and orElse("") turns a missing line into a failed comparison instead of
		// an exception.
		assertEquals(missing + " file not found.", run(ip, missing.toString()).lines().filter(l -> l.contains("not found")).findFirst().orElse(""));
	}
}
