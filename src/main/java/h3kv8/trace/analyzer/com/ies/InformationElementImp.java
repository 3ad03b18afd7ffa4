/*
 * Contract for decoders of one information element: checkIE parses it and records whether it
 * passed.
 */
package h3kv8.trace.analyzer.com.ies;

import h3kv8.trace.analyzer.com.InformationElement;

public interface InformationElementImp extends InformationElementDefinitions {

    boolean checkIE(InformationElement ie);

    boolean isCheckPassed();
    
    short getIEIdentifier();

    String getOutput(String prefix);
    
}
