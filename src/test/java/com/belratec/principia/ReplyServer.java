package com.belratec.principia;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;

import backend.LocalBackend;

/** Run by Harness in its own JVM, in the backend's place: answers every call with one HTTP status and body. */
public final class ReplyServer {
    private ReplyServer() {}

    public static void main(String[] args) throws Exception {
        int status = Integer.parseInt(args[1]);
        byte[] body = args[2].getBytes(UTF_8);
        HttpsServer server = LocalBackend.listen(Integer.parseInt(args[0]));
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("ReplyServer listening on https://127.0.0.1:" + args[0] + " with " + status);
    }
}
