/*
 * Reads the sender task number from an information element with identifier 41. checkIE stores the
 * number for getTask, which returns -1 until checkIE runs, and always reports success. getOutput
 * only echoes the prefix.
 */
package h3kv8.trace.analyzer.com.ies;

import h3kv8.trace.analyzer.com.InformationElement;

public class IE_Sender implements InformationElementImp {
    
    private static final short IE_IDENTIFIER = 41;
    private boolean checkPassed = false;
    private int task = -1;

    public IE_Sender() {
    }

    /* 
        sender/empf task

        short   tc
        short   tc-1
    */
    
    public boolean checkIE(InformationElement ie) {
        boolean result = true;

        // Index 2 holds the high byte and index 3 the low byte, so 0 and 7 give task 7.
        task = ie.getDataAtIndex(IE_SENDER_TASK_INDEX) * 256;
        task += ie.getDataAtIndex(IE_SENDER_TASK_INDEX + 1);
        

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
