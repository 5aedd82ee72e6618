// Replacement for the LeanCloud server, which can't be reached here: on this machine it answers
// GET /1.1/classes/<class>/<objectId> with the file <folder>/<class>/<objectId>.json, and with
// LeanCloud's not-found answer (404, code 101) when there is none.
package cn.leancloud;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LeanCloudServer {
    private static final byte[] NOT_FOUND = "{\"code\":101,\"error\":\"Object not found.\"}".getBytes(StandardCharsets.UTF_8);

    /** Starts serving folder on a free loopback port and returns the server's address. */
    public static String start(final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every method gets this lookup here, unlike LeanCloud, where writes change the object.
        server.createContext("/1.1/classes/", exchange -> {
            // "", "1.1", "classes", class, objectId
            String[] path = exchange.getRequestURI().getPath().split("/");
            File object = new File(folder, path.length == 5 ? path[3] + "/" + path[4] + ".json" : "");
            boolean found = path.length == 5 && object.isFile();
            byte[] body = found ? Files.readAllBytes(object.toPath()) : NOT_FOUND;
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }
}
