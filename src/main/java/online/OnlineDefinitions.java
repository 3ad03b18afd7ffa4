package online;

public interface OnlineDefinitions
{
    // first value of every packet of the online trace
    public static final short ONLINE_HEADER_ID = 0x02;
}
