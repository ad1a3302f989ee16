/*
 * Drives the Report plugin through init, logging on ffs.statfile and terminate, expects
 * per-message counts in the file named by the settings, and expects init without the settings key
 * to fail.
 */
package cmg.tools.ffs.plugins.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	@Test
	public void reportCountsLoggedRecords() throws Exception {
		File output = mFolder.newFile();
		File settings = mFolder.newFile();
		Files.writeString(settings.toPath(), "output=" + output);
		Logger logger = Logger.getLogger("ffs.statfile");
		// Info records fall below this WARNING level, yet the assertions expect all three to be
		// counted by the report.
		logger.setLevel(Level.WARNING);
		Map<String, Object> arguments = new HashMap<String, Object>();
		arguments.put(Report.KEY_MANDATORY_REPORT_CONFIG, settings.getPath());
		arguments.put(Report.KEY_OPTIONAL_REPORT_LABEL, "nightly");
		Report report = new Report();
		report.init(true, arguments);
		// The second init must neither double the count nor leave an extra handler, since records:
		// 3 and zero handlers are expected.
		report.init(true, arguments);
		logger.info("deploy ok");
		logger.info("build failed");
		logger.info("deploy ok");
		report.terminate();
		assertEquals(0, logger.getHandlers().length);
		List<String> lines = Files.readAllLines(output.toPath());
		assertEquals(Arrays.asList("FFS report: nightly", "records: 3"), lines.subList(0, 2));
		// Two "deploy ok" and one "build failed" give counts 2 and 1, listed in message order, so
		// "build failed" comes first.
		assertEquals(Arrays.asList("1\tbuild failed", "2\tdeploy ok"), lines.subList(2, 4));
	}

	@Test
	public void initWithoutSettingsFails() {
		// Terminate on a Report that was never initialised is expected not to throw.
		new Report().terminate();
		try {
			new Report().init(true, new HashMap<String, Object>());
			fail();
		} catch (Exception e){
			assertTrue(e.getMessage().contains(Report.KEY_MANDATORY_REPORT_CONFIG));
		}
	}
}
