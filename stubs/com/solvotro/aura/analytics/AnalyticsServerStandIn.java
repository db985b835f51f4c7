// Stand-in for the Aura analytics server: on this machine, takes POST /v1/add with an AnalyticsTenant as JSON,
// keeps and prints it, and answers 200.
package com.solvotro.aura.analytics;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class AnalyticsServerStandIn {
    private final HttpServer server;
    private final List<String> received = new CopyOnWriteArrayList<>();

    public AnalyticsServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/add", exchange -> {
            if (!exchange.getRequestMethod().equals("POST")) {
                exchange.sendResponseHeaders(405, -1);
            } else {
                String json = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                    .lines().collect(Collectors.joining("\n"));
                received.add(json);
                System.out.println("Aura analytics server received: " + json);
                exchange.sendResponseHeaders(200, -1);
            }
            exchange.close();
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public List<String> getReceived() {
        return received;
    }

    public void stop() {
        server.stop(0);
    }

    /** The port to listen on is the only argument. */
    public static void main(String[] args) throws IOException {
        System.out.println("Aura analytics server listening on port " + new AnalyticsServerStandIn(Integer.parseInt(args[0])).getPort());
    }
}
