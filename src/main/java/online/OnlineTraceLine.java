package online;

/***************************************************************************************************************************/
/***************************************************************************************************************************/
/* OnlineTraceLine */

/**
 * One packet of the online trace: header ID, message type, length low byte, length high byte, then
 * length data values. The values are copied, since the caller reuses its buffer. Data values that
 * the buffer does not hold are not copied.
 */
public class OnlineTraceLine implements OnlineDefinitions
{
    private short headerID = 0;
    private short messageType = 0;
    private int length = 0;
    private short[] data = null;

    public OnlineTraceLine(short[] buffer)
    {
        headerID = buffer[0];
        messageType = buffer[1];
        length = buffer[2] + buffer[3] * 256;
        data = new short[Math.min(length, buffer.length - 4)];
        System.arraycopy(buffer, 4, data, 0, data.length);
    }

    public short getHeaderID()
    {
        return headerID;
    }

    public short getMessageType()
    {
        return messageType;
    }

    public int getLength()
    {
        return length;
    }

    public short getDataAtIndex(int index)
    {
        return data[index];
    }

    public boolean isHeaderOK()
    {
        return headerID == ONLINE_HEADER_ID;
    }
}
