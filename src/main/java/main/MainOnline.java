package main;

import com.Tracer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Base of the online trace connection. It holds the TCP connection to the PBX and, when an XTracer
 * host is named, a second connection to XTracer: the trace data read from the PBX can be sent on to
 * XTracer, and a thread passes what XTracer sends on to the PBX.
 */
public abstract class MainOnline implements Runnable {

	private Socket pbxSocket			= null;
	private InputStream pbxInput		= null;
	private Socket xTracerSocket		= null;
	private Thread xTracerThread		= null;
	private boolean forwardedToXTracer	= false;

	public void connect(String host, int port) throws IOException {
		pbxSocket	= new Socket(host, port);
		pbxInput	= pbxSocket.getInputStream();
	}

	/**
	 * Connect to the PBX first: what XTracer sends is passed on to that connection.
	 */
	public void connectXTracer(String host, int port) throws IOException {
		forwardedToXTracer	= true;
		xTracerSocket		= new Socket(host, port);
		xTracerThread		= new Thread(this::passXTracerToPBX);
		xTracerThread.start();
	}

	private void passXTracerToPBX(){
		byte[] buffer = new byte[2048];
		int length;
		try{
			InputStream in		= xTracerSocket.getInputStream();
			OutputStream out	= pbxSocket.getOutputStream();
			while ((length = in.read(buffer)) != -1){
				out.write(buffer, 0, length);
				out.flush();
			}
		}catch(IOException ex){
			// one of the two connections was closed
		}
	}

	public int read(byte[] buffer, int offset, int length) throws IOException {
		return pbxInput.read(buffer, offset, length);
	}

	public void closeConnection(){
		try{
			pbxSocket.close();
		}catch(IOException ex){

		}
	}

	public boolean isForwardedToXTracer(){
		return forwardedToXTracer;
	}

	public boolean isXTracerConnected(){
		return xTracerSocket != null && !xTracerSocket.isClosed();
	}

	public void sendToXTracer(byte[] data, int length){
		try{
			xTracerSocket.getOutputStream().write(data, 0, length);
		}catch(IOException ex){
			Tracer.appendOutput("MainOnline: Sending to XTracer failed!\n");
		}
	}

	public void closeXTracerConnection(){
		try{
			xTracerSocket.close();
		}catch(IOException ex){

		}
	}

	public void joinXTracer(){
		try{
			xTracerThread.join();
		}catch(InterruptedException ex){

		}
	}
}
