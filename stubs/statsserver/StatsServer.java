// Stand-in for the stats server behind http://stats.example/ and http://test.stats.example/
// (it can't be had here): an HTTP server on 127.0.0.1 that records and prints each report it
// receives and answers 200. The JVM's http.proxyHost/http.proxyPort point the kit at it, so each
// request arrives with the report's absolute URL.
package statsserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StatsServer
{
    public final List<String> reports = new CopyOnWriteArrayList<String>();
    private int port;
    private HttpServer server;

    /** Starts on the given port, or on a free one for 0; then on the same port again. */
    public synchronized void start(int wantedPort) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wantedPort), 0);
        server.createContext("/", exchange -> {
            String url = exchange.getRequestURI().toString();
            reports.add(url);
            System.out.println("stats server got: " + url);
            byte[] body = "ok".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        port = server.getAddress().getPort();
    }

    /** Points this JVM's HTTP traffic at the server. */
    public void useAsProxy()
    {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    public synchronized void stop()
    {
        server.stop(0);
    }

    public synchronized void restart() throws IOException
    {
        start(port);
    }
}
