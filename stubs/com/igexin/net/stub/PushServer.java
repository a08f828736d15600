package com.igexin.net.stub;

import com.igexin.base.core.net.PacketTemplate;
import com.igexin.net.sender.StreamReader;
import com.igexin.push.codec.MessageCodec;
import com.igexin.push.message.AuthMessage;
import com.igexin.push.message.AuthPacket;
import com.igexin.push.message.BasePacket;
import com.igexin.push.message.Message2;
import com.igexin.push.message.PingPacket;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the push server (a host the SDK connects to over TCP). It listens on 127.0.0.1, accepts
 * the SDK's connections, reads the SDK's frames with the project's own codec (MessageCodec with its
 * PacketConverter) into {@link #received} (a frame the converter makes no packet of, such as the client's
 * state report or its login request, as its Message2), answers a ping with a ping and a login request
 * with a login answer (result 1 when the request names an app id, 0 when it names none), and sends the packets it is given
 * as frames made by the same codec. Point the SDK at it with the system property
 * {@code com.igexin.push.xfr} = {@link #address()}.
 */
public final class PushServer implements Closeable {

    public final BlockingQueue<Object> received = new LinkedBlockingQueue<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final PacketTemplate codec = MessageCodec.create();
    private final ServerSocket server;

    private PushServer() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
    }

    public static PushServer start() throws IOException {
        PushServer pushServer = new PushServer();
        Thread acceptor = new Thread(pushServer::acceptLoop, "push-server");
        acceptor.setDaemon(true);
        acceptor.start();
        return pushServer;
    }

    public String address() {
        return "socket://127.0.0.1:" + server.getLocalPort();
    }

    /** How many connections the server has accepted. */
    public int connections() {
        return clients.size();
    }

    /** Sends the packet as a frame on the newest connection. */
    public synchronized void send(BasePacket packet) throws IOException {
        byte[] frame = (byte[]) codec.encode(null, packet);
        OutputStream out = clients.get(clients.size() - 1).getOutputStream();
        out.write(frame);
        out.flush();
    }

    /** Closes every accepted connection (the server keeps listening). */
    public void dropConnections() {
        for (Socket client : clients) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void close() throws IOException {
        dropConnections();
        server.close();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                clients.add(client);
                Thread reader = new Thread(() -> readLoop(client), "push-server-reader");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The app id a login request names: its second byte is the id's length, the id follows. */
    public static String loginAppId(Message2 request) {
        return new String(request.body, 2, request.body[1] & 0xff, StandardCharsets.UTF_8);
    }

    private void readLoop(Socket client) {
        try {
            StreamReader in = new StreamReader(client.getInputStream());
            while (!client.isClosed()) {
                Object frame = codec.unpack(codec.decode(in));
                Object packet = frame == null ? null : codec.child.unpack(codec.child.decode(frame));
                if (packet != null || frame != null) {
                    received.offer(packet != null ? packet : frame);
                }
                if (packet instanceof PingPacket) {
                    send(new PingPacket());
                } else if (packet == null && frame instanceof Message2 && ((Message2) frame).type == AuthPacket.TYPE) {
                    AuthMessage answer = new AuthMessage();
                    answer.result = loginAppId((Message2) frame).isEmpty() ? 0 : 1;
                    send(answer);
                }
            }
        } catch (Exception endOfConnection) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }
}
