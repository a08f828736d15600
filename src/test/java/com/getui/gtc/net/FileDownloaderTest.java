package com.getui.gtc.net;

import static org.junit.Assert.assertArrayEquals;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.entity.ConfigBundle;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    @Test(timeout = 20000)
    public void entryFileIsDownloadedThroughTheSharedClient() throws Exception {
        GtcProvider.setContext(RuntimeEnvironment.getApplication());
        final byte[] payload = "entry-file".getBytes();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f", exchange -> {
            exchange.sendResponseHeaders(200, payload.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(payload);
            }
        });
        server.start();
        try {
            ConfigBundle.Entry entry = new ConfigBundle.Entry();
            entry.slotId = 3;
            entry.tag = "http://127.0.0.1:" + server.getAddress().getPort() + "/f";
            File dest = new File(RuntimeEnvironment.getApplication().getFilesDir(), "entry.bin");
            FileDownloader.download(entry, dest.getPath());
            assertArrayEquals(payload, Files.readAllBytes(dest.toPath()));
        } finally {
            server.stop(0);
        }
    }
}
