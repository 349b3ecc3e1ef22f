package com.talvonex.hry.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Plain stand-in of the app's servers, on loopback: a request is answered with the JSON file
 * named after its path under the replies folder (/tcandy/order/x -> tcandy/order/x.json), or,
 * for the "?mod=..&act=..&ctrl=.." addresses, after act and ctrl (act/ctrl.json); 404 when
 * there is none.
 */
public class StubServer {
    private final HttpServer server;

    public StubServer(final File replies) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String[] address = exchange.getRequestURI().toString().split("\\?", 2);
                File file = new File(replies, replyName(address[0], address.length > 1 ? address[1] : null));
                System.out.println("stub server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                        + (file.isFile() ? " -> " : " -> 404, no ") + file.getPath());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
    }

    static String replyName(String path, String query) {
        String act = null;
        String ctrl = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("act=")) {
                act = pair.substring(4);
            } else if (pair.startsWith("ctrl=")) {
                ctrl = pair.substring(5);
            }
        }
        String name = act != null && ctrl != null ? act + "/" + ctrl : path.replaceAll("/+", "/");
        return name.replaceAll("^/|/$", "").replace("..", "") + ".json";
    }

    /** Starts serving; returns the server's address, e.g. http://127.0.0.1:41234 */
    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
