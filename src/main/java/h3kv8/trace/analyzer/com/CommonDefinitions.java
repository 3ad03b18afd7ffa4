package h3kv8.trace.analyzer.com;

/**
 * Common base of the analyzers' definitions.
 */
public interface CommonDefinitions {

}
