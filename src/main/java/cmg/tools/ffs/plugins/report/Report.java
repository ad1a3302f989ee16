package cmg.tools.ffs.plugins.report;

import cmg.tools.ffs.AbstractFramework;
import cmg.tools.ffs.engine.result.Result;

import ext.cmg.tools.ffs.report.ReportEngine;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * This Plugin takes logged data lines as data input and creates a report using the ReportEngine.
 * This Plugin consists of 3 tasks:
 *   1) Instantiate the calculation chain (ReportEngine.class)
 *   2) Register a handler on the statistics logger that is called for each logged record (see inner class)
 *   3) Feed the logged message, prefixed with a timestamp, into the ReportEngine.
 * 
 */
public class Report extends AbstractFramework {

	public static final String KEY_MANDATORY_REPORT_CONFIG = "report.settings";
	// optional label passed to the ReportEngine
	public static final String KEY_OPTIONAL_REPORT_LABEL = "report.label";
	private List<String> mMandatoryArguments;
	private ReportEngine mReportEngine;
	private Logger mLoggerStatistics;
	private Handler mHandler;
	private DateFormat mDf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	
	public Report() {
		super(Report.class.getName());
		mMandatoryArguments = new LinkedList<String>();
		mMandatoryArguments.add(KEY_MANDATORY_REPORT_CONFIG);	
		// always logging on same logger
		mLoggerStatistics = Logger.getLogger("ffs.statfile");
	}

	public void init(boolean logData, Map<String, Object> arguments) throws Exception {
		checkMapWithVector(mMandatoryArguments, arguments);	
		mReportEngine = new ReportEngine(getValueFromKey(KEY_OPTIONAL_REPORT_LABEL, arguments), "FFS");
		mReportEngine.loadConfig(getValueFromKey(KEY_MANDATORY_REPORT_CONFIG, arguments));
		mReportEngine.startFFSCalculation();
		// The handler is registered only after the engine is built, configured and started, so
		// publish never sees a null engine. It replaces the handler of an earlier init.
		mLoggerStatistics.removeHandler(mHandler);
		mHandler = new HandlerExtension();
		mLoggerStatistics.addHandler(mHandler);
		// Raise the level only when INFO would be dropped, so a finer level already set stays in
		// place.
		if (!mLoggerStatistics.isLoggable(Level.INFO)){
			mLoggerStatistics.setLevel(Level.INFO);
		}
	}

	/**
	 * Not supported; data is fed through the statistics logger handler instead.
	 */
	@Override
	public Result exec(Map<String, Object> data, Result result) {
		throw new RuntimeException("Exec method in Report.class not implemented.");
	}

	/**
	 * Removes the handler and stops the ReportEngine calculation if it was started.
	 */
	@Override
	public void terminate() {
		mLoggerStatistics.removeHandler(mHandler);
		// The engine is null when init never ran or failed before creating it.
		if (mReportEngine != null){
			mReportEngine.stopFFSCalculation();
		}
	}

	@Override
	public List<String> getMandatoryArguments() {
		return mMandatoryArguments;
	}

	/**
	 * @see Handler for further information
	 */
	private final class HandlerExtension extends Handler {

		@Override
		public void publish(LogRecord record) {
			// The timestamp is the time the handler runs, not the record's own time, joined to the
			// message by ";;", giving "yyyy-MM-dd HH:mm:ss.SSS;;<message>".
			mReportEngine.calculate(mDf.format(new Date()) + ";;" + record.getMessage());
		}

		@Override
		public void flush() {
			throw new RuntimeException("flush method in Report.HandlerExtension.class not implemented.");
		}

		@Override
		public void close() throws SecurityException {
			// no action if closed
		}
	}
}
