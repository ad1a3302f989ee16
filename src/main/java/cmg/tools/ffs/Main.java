package cmg.tools.ffs;

import cmg.tools.ffs.plugins.report.Report;

import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.logging.Logger;

/**
 * Starts the plugin as the framework does, logging each line of standard input on the statistics logger.
 */
public class Main {

	public static void main(String[] args) throws Exception {
		Map<String, Object> arguments = new HashMap<String, Object>();
		for (String arg : args){
			String[] pair = arg.split("=", 2);
			arguments.put(pair[0], pair[1]);
		}
		AbstractFramework plugin = new Report();
		plugin.init(true, arguments);
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()){
			Logger.getLogger("ffs.statfile").info(in.nextLine());
		}
		plugin.terminate();
	}
}
