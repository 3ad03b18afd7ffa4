/*
 * Stand-in for the PBX, which can't be had here, and, started a second time, for XTracer.
 * It is not part of the program; it serves the online command for a try by hand.
 *
 * java stubs/PbxStandIn.java PORT PACKET_FILE
 *
 * Listens on the loopback address, takes one connection, sends each line of PACKET_FILE (bytes in
 * hex, blank lines skipped) as one packet with a short pause between packets, then closes its
 * sending side and prints in hex what it receives until the peer closes.
 */

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class PbxStandIn {

    public static void main(String[] args) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(args[1]));
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 1, InetAddress.getLoopbackAddress());
             Socket socket = server.accept()) {
            System.out.println("connected: " + socket.getRemoteSocketAddress());
            OutputStream out = socket.getOutputStream();
            for (String line : lines) {
                String hex = line.replaceAll("[^0-9A-Fa-f]", "");
                if (hex.isEmpty()) {
                    continue;
                }
                byte[] packet = new byte[hex.length() / 2];
                for (int i = 0; i < packet.length; i++) {
                    packet[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
                }
                out.write(packet);
                out.flush();
                System.out.println("sent " + packet.length + " bytes");
                Thread.sleep(200);
            }
            socket.shutdownOutput();
            InputStream in = socket.getInputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                StringBuilder received = new StringBuilder("received:");
                for (int i = 0; i < length; i++) {
                    received.append(String.format(" %02X", buffer[i] & 0xFF));
                }
                System.out.println(received);
            }
            System.out.println("peer closed");
        }
    }
}
