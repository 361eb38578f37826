/*
 * Runs two JDK HttpServer instances bound to HOST whose handlers answer with fixed JSON through
 * reply, except the upload routes, which first let save pull the "file" part out of the multipart
 * body and store it as a numbered job file under outputDir. start builds and starts both servers
 * in the shared static fields; stop halts them without delay and clears those fields.
 */
package stubs.printer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the shop's LAN print servers (devices: no server software is shipped), on this
 * machine's loopback at {@link #HOST}, where a scan of 127.0.0.x finds them: the PC print server
 * (port 12480: appDelImage answers with a msg, appUploadImage takes the photo) and the UV printer
 * (port 8090: /rest/connect answers type "success", /rest/upload takes the photo). Each photo is
 * written under the system property "printer.out.dir" (else java.io.tmpdir/printed), in pc/ or uv/.
 */
public final class LanPrintServers {

    public static final String HOST = "127.0.0.2";

    private static HttpServer pc;
    private static HttpServer uv;

    private LanPrintServers() {
    }

    public static synchronized void start() throws IOException {
        InetAddress host = InetAddress.getByName(HOST);
        pc = HttpServer.create(new InetSocketAddress(host, 12480), 0);
        pc.createContext("/print/cloud/appDelImage", ex -> reply(ex, "{\"success\":true,\"msg\":\"PC print server\"}"));
        pc.createContext("/print/cloud/appUploadImage", ex -> reply(ex, save(ex, "pc") ? "{\"success\":true,\"msg\":\"ok\"}" : "{\"success\":false,\"msg\":\"no file\"}"));
        pc.start();
        uv = HttpServer.create(new InetSocketAddress(host, 8090), 0);
        uv.createContext("/rest/connect", ex -> reply(ex, "{\"type\":\"success\",\"content\":\"UV printer\"}"));
        uv.createContext("/rest/upload", ex -> reply(ex, save(ex, "uv") ? "{\"type\":\"success\"}" : "{\"type\":\"error\"}"));
        uv.start();
    }

    public static synchronized void stop() {
        if (pc != null) {
            pc.stop(0);
            uv.stop(0);
            pc = null;
            uv = null;
        }
    }

    public static File outputDir(String printer) {
        String dir = System.getProperty("printer.out.dir");
        return new File(dir != null ? dir : new File(System.getProperty("java.io.tmpdir"), "printed").getPath(), printer);
    }

    private static void reply(HttpExchange ex, String json) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** Writes the "file" part of a multipart POST; false when there is none. */
    private static boolean save(HttpExchange ex, String printer) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return false;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
        }
        byte[] body = buf.toByteArray();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"file\"");
        if (part < 0) {
            return false;
        }
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        File dir = outputDir(printer);
        dir.mkdirs();
        // written beside the folder, then moved in whole, so that a listed photo is complete
        File whole = File.createTempFile("job", ".part", dir.getParentFile());
        try (FileOutputStream out = new FileOutputStream(whole)) {
            out.write(body, start, end - start);
        }
        return whole.renameTo(new File(dir, "job_" + (dir.list().length + 1) + ".jpeg"));
    }
}
