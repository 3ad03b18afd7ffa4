/*
 * A layer-2 data trace line that also decodes its ISDN payload as a Q.931 message. The constructor
 * copies dataLength bytes starting at offset 30 into MessageAnalyzer and keeps the message only
 * when the result is 0. So getQ931Message returns null when the length is zero or decoding fails.
 */
package h3kv8.trace.analyzer.l3s;

import com.Tracer;

import h3kv8.trace.TraceLine;

import q931.Message;
import q931.MessageAnalyzer;
import q931.Q931Definitions;

public class L3SLayer2DataTraceLine extends L3SLayer2TraceLine
                                    implements Q931Definitions {
    
    private Message q931Message = null;

    public L3SLayer2DataTraceLine(TraceLine tl) {
        super(tl);
        
        if (super.getDataLength() > 0) {
            createQ931Message(tl);
        }
    }
    
    private void createQ931Message(TraceLine tl) {
        MessageAnalyzer ma = null;
        int length = super.getDataLength();
        short[] data = new short[length];
        
        for (int i = 0; i < length; i++) {
            data[i] = tl.getDataAtIndex(L3S_TRC_ISDN_DATA_INDEX + i);
        }

        ma = new MessageAnalyzer(data);
        
        // result 0 means the message was analyzed without error
        if (ma.getResult() == 0) {
            q931Message = ma.getMessage();
        } else {
            Tracer.appendOutput("L3SLayer2DataTraceLine: Q.931 message error!\n");
        }
    }
    
    public Message getQ931Message() {
        return q931Message;
    }

    /**
     * Lets a caller replace the message with one reassembled from segments.
     */
    public void setQ931Message(Message q931Message) {
        this.q931Message = q931Message;
    }

}
