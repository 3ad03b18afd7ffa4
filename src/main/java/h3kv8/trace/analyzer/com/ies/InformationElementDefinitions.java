package h3kv8.trace.analyzer.com.ies;

import h3kv8.trace.analyzer.com.CommonDefinitions;

/**
 * define each IE as analyze them, and interpret a processdesriptor
 *
 */
public interface InformationElementDefinitions extends CommonDefinitions {
    
    /*
     * IE SENDER
     */
    
    public static final int IE_SENDER_TASK_INDEX = 2;
    
    /*
     * IE EMPF
     */
    
    public static final int IE_EMPF_TASK_INDEX = 2;
    
}
