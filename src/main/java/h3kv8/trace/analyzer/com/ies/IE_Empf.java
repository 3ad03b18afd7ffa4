/*
 * Reads a task number out of an information element, and the check always passes. checkIE must run
 * before getTask, which returns -1 until then.
 */
package h3kv8.trace.analyzer.com.ies;

import h3kv8.trace.analyzer.com.InformationElement;

public class IE_Empf implements InformationElementImp {

    private static final short IE_IDENTIFIER = 42;
    private boolean checkPassed = false;
    private int task = -1;

    public IE_Empf() {
    }

    /* 
        sender/empf task
        short   tc
        short   tc-1
    */
    
    public boolean checkIE(InformationElement ie) {
        boolean result = true;

        // The byte at index 2 is the high byte and the next one the low byte, so data 1 then 2
        // yields 258.
        task = ie.getDataAtIndex(IE_EMPF_TASK_INDEX) * 256;
        task += ie.getDataAtIndex(IE_EMPF_TASK_INDEX + 1);
        

        this.checkPassed = result;
        return result;
    }
    
    public short getIEIdentifier() {
        return IE_IDENTIFIER;
    }

    public String getOutput(String prefix) {
        return String.valueOf(prefix);
    }

    public boolean isCheckPassed() {
        return checkPassed;
    }
    
    public int getTask() {
        return task;
    }
}
