/*
 * Runs the upload server on one background thread, started by the first onStartCommand; later
 * starts only rebroadcast the known address. The thread opens a server socket, broadcasts the URL,
 * then serves one connection at a time until onDestroy closes the socket. Each request's head is
 * read byte by byte. A POST to /upload reads exactly Content-Length bytes and saves the first file
 * part, and any other request gets the form page. serverSocket and url are shared between the main
 * thread and the server thread, hence volatile.
 */
package com.solravo.phonefilm2.WebServer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.print.app.event.bean.UploadEvent;
import com.solravo.phonefilm2.MyApp;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The editor's upload server: a small HTTP server on a free port of every interface. GET serves
 * an upload page (index.html, index_zh.html); a multipart POST to /upload stores the photo under
 * MyApp.appDataDir + "UnboundedSharing/" and posts UploadEvent(true, 1, path), which puts it into
 * the editor. Its state and address go out as the "lyy" broadcast.
 */
public class CoreService extends Service {

    public static final String ACTION = "lyy";
    public static final String EXTRA_SUCCESS = "success";
    public static final String EXTRA_URL = "qrUrl";
    public static final String EXTRA_RUNNING = "running";
    /**
     * 30 MiB, i.e. 31,457,280 bytes; the whole body is buffered in memory, so a larger
     * Content-Length gets a 400 before any of it is read.
     */
    private static final int MAX_UPLOAD = 30 * 1024 * 1024;

    private volatile ServerSocket serverSocket;
    /**
     * Read and written only in onStartCommand, which runs on the main thread.
     */
    private boolean started;
    /**
     * Null until the server thread has bound its socket.
     */
    private volatile String url;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The first start spawns the thread. A repeat start before the socket is bound broadcasts
        // nothing, because the thread's own send will announce the address.
        if (!started) {
            started = true;
            new Thread(this::serve, "CoreService").start();
        } else if (url != null) {
            send("success", url, true);
        }
        // START_NOT_STICKY: if the process is killed, the service is not recreated until it is
        // started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Closing the socket makes the blocked accept throw, and the loop in serve then ends
        // because isClosed is true.
        ServerSocket socket = serverSocket;
        serverSocket = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        super.onDestroy();
    }

    private void serve() {
        ServerSocket socket;
        try {
            // Port 0 asks the system for any free port, so the port in the URL can differ on each
            // run.
            socket = new ServerSocket(0);
        } catch (IOException e) {
            send("fail", "", false);
            return;
        }
        serverSocket = socket;
        String ip = NetworkUtils.getIPAddress(true);
        if (TextUtils.isEmpty(ip)) {
            ip = "127.0.0.1";
        }
        url = "http://" + ip + ":" + socket.getLocalPort();
        send("success", url, true);
        // Connections are served one at a time on this thread. An I/O or runtime error on one
        // client, such as a Content-Length that is not a number, is logged and the loop waits for
        // the next client.
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                // A single read that waits more than 30 s throws SocketTimeoutException, which
                // ends this client.
                client.setSoTimeout(30_000);
                handle(client);
            } catch (IOException | RuntimeException e) {
                LogUtils.v("CoreService", e.getMessage());
            }
        }
    }

    private void send(String success, String url, boolean running) {
        // The failure case sends an empty address with running false; the success case sends the
        // full URL with running true.
        Intent intent = new Intent(ACTION);
        intent.putExtra(EXTRA_SUCCESS, success);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_RUNNING, running);
        sendBroadcast(intent);
    }

    private void handle(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        String head = readHead(in);
        // lines[0] is the request line, e.g. "POST /upload HTTP/1.1" splits into method, path and
        // version; with fewer than two tokens the connection is closed without a reply.
        String[] lines = head.split("\r\n");
        String[] request = lines[0].split(" ");
        if (request.length < 2) {
            return;
        }
        int length = 0;
        String boundary = null;
        for (String line : lines) {
            String lower = line.toLowerCase(Locale.ROOT);
            if (lower.startsWith("content-length:")) {
                // 15 is the length of "content-length:"; the number is cut from the original line,
                // and a value that is not a number throws NumberFormatException, which serve
                // catches.
                length = Integer.parseInt(line.substring(15).trim());
            } else if (lower.startsWith("content-type:") && lower.contains("boundary=")) {
                // The boundary is taken from after "boundary=" (9 characters), trimmed and with
                // quotes removed, e.g. boundary="abc" gives abc.
                boundary = line.substring(lower.indexOf("boundary=") + 9).trim().replace("\"", "");
            }
        }
        OutputStream out = client.getOutputStream();
        if ("POST".equals(request[0]) && request[1].startsWith("/upload")) {
            // A missing boundary, a zero or absent length, or a length over MAX_UPLOAD gets a 400
            // without the body being read.
            if (boundary == null || length <= 0 || length > MAX_UPLOAD) {
                reply(out, "400 Bad Request", "no file");
                return;
            }
            byte[] body = new byte[length];
            int read = 0;
            // read may return fewer bytes than asked, so the loop repeats until length bytes have
            // arrived or the stream ends; a short body is passed on with the count actually read.
            while (read < length) {
                int n = in.read(body, read, length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String path = saveFile(body, read, boundary);
            if (path == null) {
                reply(out, "400 Bad Request", "no file");
            } else {
                reply(out, "200 OK", "ok");
                // Only a saved file produces the event, and only after the 200 reply has been
                // written.
                EventBus.getDefault().post(new UploadEvent(true, 1, path));
            }
        } else {
            // Any other method or path gets the form; a path containing "zh", e.g. /index_zh.html,
            // gets the localized button label.
            reply(out, "200 OK", page(request[1].contains("zh")));
        }
    }

    /** Reads the request line and headers, up to the empty line. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int c;
        int state = 0;
        // state counts consecutive CR or LF bytes, and any other byte resets it to 0; the fourth
        // in a row, the CRLF CRLF that ends the head, stops reading, so the body stays in the
        // stream for handle.
        while (state < 4 && (c = in.read()) != -1) {
            head.write(c);
            state = (c == '\r' || c == '\n') ? state + 1 : 0;
        }
        return new String(head.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /** Saves the first file part of a multipart body; returns its path, or null. */
    private static String saveFile(byte[] body, int length, String boundary) throws IOException {
        // ISO-8859-1 maps each byte to exactly one char, so indices found in text are also byte
        // offsets into body when the file is written.
        String text = new String(body, 0, length, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int from = 0;
        // Each pass starts at a delimiter; the part's headers end at the first blank line after
        // it, and its data ends at the CRLF before the next delimiter. A missing blank line or
        // missing next delimiter returns null.
        while ((from = text.indexOf(delimiter, from)) >= 0) {
            int headEnd = text.indexOf("\r\n\r\n", from);
            if (headEnd < 0) {
                return null;
            }
            String partHead = text.substring(from, headEnd);
            int next = text.indexOf("\r\n" + delimiter, headEnd + 4);
            if (next < 0) {
                return null;
            }
            int nameAt = partHead.indexOf("filename=\"");
            if (nameAt >= 0) {
                // The name runs from after filename=" to the next quote; backslashes become
                // slashes and getName keeps only the last segment, e.g. C:\pics\a.jpg gives a.jpg.
                // An empty name returns null.
                String name = partHead.substring(nameAt + 10, partHead.indexOf('"', nameAt + 10));
                name = new File(name.replace('\\', '/')).getName();
                if (name.isEmpty()) {
                    return null;
                }
                File dir = new File(MyApp.appDataDir + "UnboundedSharing/");
                dir.mkdirs();
                // The millisecond prefix keeps two uploads of the same name apart, e.g. a.jpg
                // saved at millisecond 1234 becomes 1234_a.jpg.
                File file = new File(dir, System.currentTimeMillis() + "_" + name);
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    // The data starts 4 bytes after headEnd, past the blank line, and stops at
                    // next, the CRLF before the following delimiter, so that CRLF is not written.
                    fos.write(body, headEnd + 4, next - headEnd - 4);
                }
                return file.getAbsolutePath();
            }
            // A part without a filename, such as a plain form field, is skipped; next + 2 steps
            // past the CRLF to the following delimiter.
            from = next + 2;
        }
        return null;
    }

    private static void reply(OutputStream out, String status, String html) throws IOException {
        byte[] data = html.getBytes(StandardCharsets.UTF_8);
        // Content-Length is the UTF-8 byte count of the page, not its character count; Connection:
        // close matches the one-request-per-connection loop in serve.
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: "
                + data.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(data);
        out.flush();
    }

    private static String page(boolean zh) {
        // The form posts to /upload as multipart/form-data, the only request handle saves.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + "<form method=\"post\" action=\"/upload\" enctype=\"multipart/form-data\">"
                + "<input type=\"file\" name=\"file\" accept=\"image/*\"><input type=\"submit\" value=\""
                + (zh ? "\u4e0a\u4f20" : "Upload") + "\"></form></body></html>";
    }
}
