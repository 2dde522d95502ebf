/*
 * Runs GetFlickrImages as a separate JVM in a temporary folder, with its HTTP routed through a
 * helper process, then checks its exit code, its output and the files it writes. The helper is
 * started once before all tests and destroyed after them. Each run gets a fresh folder containing
 * an empty "source" subfolder.
 */
import static org.junit.Assert.*;

import java.io.*;
import java.util.*;
import javax.imageio.ImageIO;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class GetFlickrImagesTest {

	static Process standIn;
	static String port;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startStandIn() throws Exception {
		standIn = new ProcessBuilder("java", "stubs/FlickrStandIn.java", "0").start();
		// readLine blocks until the helper prints its first line, so the port is known before any
		// test runs.
		port = new BufferedReader(new InputStreamReader(standIn.getInputStream())).readLine();
	}

	@AfterClass
	public static void stopStandIn() {
		standIn.destroy();
	}

	String run(String... search) throws Exception {
		folder.newFolder("source");
		// The proxy properties send the program's HTTP to the helper; the inherited classpath lets
		// the child find GetFlickrImages.
		List<String> command = new ArrayList<>(List.of("java", "-Dhttp.proxyHost=localhost", "-Dhttp.proxyPort=" + port, "-cp", System.getProperty("java.class.path"), "GetFlickrImages"));
		command.addAll(List.of(search));
		// Merging stderr means printed exceptions appear in the returned text.
		Process program = new ProcessBuilder(command).directory(folder.getRoot()).redirectErrorStream(true).start();
		// Reading all output before waitFor keeps a full pipe from stalling the child.
		String output = new String(program.getInputStream().readAllBytes());
		assertEquals(0, program.waitFor());
		return output;
	}

	int saved(String subfolder) {
		return new File(folder.getRoot(), subfolder).list().length;
	}

	@Test
	public void savesEveryMatchThenFiftyTrainingPhotos() throws Exception {
		folder.newFolder("training");
		run("cat sea tree sky");
		assertEquals(64, saved("source"));
		// ImageIO.read returns null for undecodable data, so this checks the file is a real image.
		assertNotNull(ImageIO.read(new File(folder.getRoot(), "source/Flickr_64.jpg")));
		assertEquals(50, saved("training"));
	}

	@Test
	public void noSearchTextExitsAtOnce() throws Exception {
		assertEquals("", run());
		assertEquals(0, saved("source"));
	}

	@Test
	public void reportsPhotosItCannotSave() throws Exception {
		// A failed save must be reported while the exit code stays 0.
		assertTrue(run("x").contains("IIOException"));
	}
}
