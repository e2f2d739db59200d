package com.ixravo.tabi.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * STAND-IN for the coupon activation server, which cannot be had here. Not part of the product.
 *
 * A small HTTP server on a free loopback port. {@link #useAsProxy()} makes it the JVM's HTTP proxy
 * (http.proxyHost / http.proxyPort), so the app's unchanged activation request (a plain GET to the
 * activation URL) arrives here. Every request is refused, in the format ActivationResultParser
 * reads: security code;error;return code (a negative return code is a failure). It never
 * activates anything.
 */
public final class ActivationServerStub {

    /** security code; error; return code -1: the coupon code is not valid. */
    public static final String REFUSAL = "0;INVALID_COUPON;-1";

    private final HttpServer server;

    private ActivationServerStub(HttpServer server) {
        this.server = server;
    }

    public static ActivationServerStub start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                System.out.println("[activation stand-in] refused: " + exchange.getRequestURI());
                byte[] body = REFUSAL.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return new ActivationServerStub(server);
    }

    /** Points the JVM's HTTP proxy at this server. */
    public ActivationServerStub useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }
}
