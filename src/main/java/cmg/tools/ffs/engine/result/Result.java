package cmg.tools.ffs.engine.result;

/**
 * Result handed between the framework's plugins.
 */
public class Result {
}
