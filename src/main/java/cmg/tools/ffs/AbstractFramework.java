package cmg.tools.ffs;

import cmg.tools.ffs.engine.result.Result;

import java.util.List;
import java.util.Map;

/**
 * Base class of the framework's plugins.
 */
public abstract class AbstractFramework {

	private String mName;

	public AbstractFramework(String name) {
		mName = name;
	}

	public abstract void init(boolean logData, Map<String, Object> arguments) throws Exception;

	public abstract Result exec(Map<String, Object> data, Result result);

	public abstract void terminate();

	public abstract List<String> getMandatoryArguments();

	/**
	 * Throws an Exception naming the first key that the arguments lack.
	 */
	protected void checkMapWithVector(List<String> keys, Map<String, Object> arguments) throws Exception {
		for (String key : keys){
			if (!arguments.containsKey(key)){
				throw new Exception(mName + ": missing argument " + key);
			}
		}
	}

	/**
	 * @return the value as text, null when the key is absent
	 */
	protected String getValueFromKey(String key, Map<String, Object> arguments) {
		Object value = arguments.get(key);
		return value == null ? null : value.toString();
	}
}
