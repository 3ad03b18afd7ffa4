package h3kv8.trace.analyzer.nc;

import h3kv8.trace.analyzer.com.ies.IE_Empf;
import h3kv8.trace.analyzer.com.ies.IE_Sender;

import java.util.ArrayList;

/**
 * When fed by NetAnalyzer, a call gets only its opening SN_RAN and later its NC_CPRM_WEG_IDLE, so
 * a finished call holds two messages.
 */
public class NetCall implements NetDefinitions {
    //Objekte des Typs NetCall repräsentieren jeweils einen analysierten Anruf (mehrere Nachrichten pro Anruf)
    private ArrayList <NetTraceLine> messages = null; //Liste mit allen Nachrichten, SN_RAN bis NC_CPRM_WEG_IDLE
    private boolean active = false;
    private String originator = "";
    private String destination = "";
    /**
     * 0xFFFF stays here when the sender IE is missing or fails its check. The matching string
     * field then stays empty.
     */
    private int intOriginator = 0xFFFF; //ungültige Nummer
    private int intDestination = 0xFFFF; //ungültige Nummer
    /**
     * Copied once from the opening message. NetAnalyzer matches closing messages against it.
     */
    private int wegNr = 0;
    private String direction = "";

    public NetCall(NetTraceLine message) {
        messages = new ArrayList <NetTraceLine> (); //Liste der Nachrichten für den Anruf wird angelegt
        direction = "Internal"; //erstmal direction zuweisen
        active = true; //Anruf wird geführt
        messages.add(message); //Nachricht einfügen
        wegNr = message.getWegNr(); // Wegenummer setzen
        // Besides returning the text, these calls set intOriginator and intDestination.
        originator = originator + findOriginator(message); //Task des Anrufers wird gesetzt (IE 0x29)
        destination = destination + findDestination(message); //Task des Angerufen wird gesetzt (IE 0x2A)
    }

    public void addMessage(NetTraceLine message) {
        messages.add(message); //Nachricht einfügen
        // Any other event is stored but leaves the call active.
        if(message.getSt().getEvent() == NC_CPRM_WEG_IDLE) //wenn Nachricht NC_CPRM_WEG_IDLE, dann ist der Anruf zu Ende (active = false)
            active = false;
    }

    private String findOriginator(NetTraceLine message) {
        String result = "";
        // ies is null when the message had no payload, and getNumberOfIEs would fail on it, so
        // this test comes first.
        if(message.getIEs() != null) {
            for (int i = 0; i < message.getNumberOfIEs(); i++) {
                if(message.getIE(i).getIdentifier() == 0x29) {
                    //Sender ist in der IE 0x29 kodiert
                    IE_Sender ieSender = new IE_Sender();
                    // Only the first 0x29 IE counts. The loop stops there even when its check
                    // fails.
                    if(ieSender.checkIE(message.getIE(i))) {
                        intOriginator = ieSender.getTask(); //Tasknummer wird gesetzt (int)
                        // For example, task 42 becomes "Task: 00042". Numbers with five or more
                        // digits are kept unchanged.
                        String task = Integer.toString(intOriginator); //Tasknummer auf 5 Stellen mit Nullen auffüllen
                        while (task.length()<5)
                            task = "0"+task;
                        result = "Task: " + task;
                    }
                    break;
                }
            }
        }
        return result;
    }

    private String findDestination(NetTraceLine message) {
        String result = "";
        if(message.getIEs() != null) {
            for (int i = 0; i < message.getNumberOfIEs(); i++) {
                // Same rules as findOriginator: only the first 0x2A IE is used, and the result is
                // empty with 0xFFFF kept when that IE is absent or invalid.
                if (message.getIE(i).getIdentifier() == 0x2A) {
                    //Empfänger ist in der IE 0x2A kodiert
                    IE_Empf ieEmpf = new IE_Empf();
                    if(ieEmpf.checkIE(message.getIE(i))) {
                        intDestination = ieEmpf.getTask();
                        String task = Integer.toString(intDestination);
                        while (task.length()<5)
                            task = "0"+task;
                        result = "Task: " + task;
                    }
                    break;
                }
            }
        }
        return result;
    }

    public NetTraceLine getMessage(int index) {
        return messages.get(index);
    }

    public int getNumOfMessages() {
        return messages.size();
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getOriginator() {
        return originator;
    }

    public int getIntOriginator() {
        return intOriginator;
    }

    public String getDestination() {
        return destination;
    }

    public int getIntDestination() {
        return intDestination;
    }

    public int getWegNr() {
        return wegNr;
    }

    public String getDirection() {
        return direction;
    }
}
