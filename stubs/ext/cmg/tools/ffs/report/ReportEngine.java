/*
 * Counts lines by their text after the first ";;". Stopping writes the title, the record total and
 * the per-message counts in sorted order to the output file named in the settings.
 */
package ext.cmg.tools.ffs.report;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Stand-in for the external ReportEngine library: counts the lines "<timestamp>;;<message>"
 * per message and writes them to the file named by the key output of the settings.
 */
public class ReportEngine {

	private String mTitle;
	private String mOutput;
	private int mRecords;
	private Map<String, Integer> mCounts;

	public ReportEngine(String label, String source) {
		mTitle = source + " report" + (label == null ? "" : ": " + label);
	}

	public void loadConfig(String settings) throws IOException {
		Properties properties = new Properties();
		try (Reader reader = new FileReader(settings)){
			properties.load(reader);
		}
		mOutput = properties.getProperty("output");
	}

	public void startFFSCalculation() {
		mRecords = 0;
		mCounts = new TreeMap<String, Integer>();
	}

	public void calculate(String line) {
		mRecords++;
		mCounts.merge(line.substring(line.indexOf(";;") + 2), 1, Integer::sum);
	}

	public void stopFFSCalculation() {
		StringBuilder report = new StringBuilder(mTitle + "\nrecords: " + mRecords + "\n");
		mCounts.forEach((message, count) -> report.append(count + "\t" + message + "\n"));
		try {
			Files.writeString(Path.of(mOutput), report);
		} catch (IOException e){
			throw new UncheckedIOException(e);
		}
	}
}
