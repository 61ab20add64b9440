/*
 * The replacement servers' program (not part of the app): serves on 127.0.0.1 the small working replacements of the
 * app's servers, one class each in this folder, from the plain data files under stubs/replacements/data. Started by
 * the README's command (`mvn -B -q compile exec:java`); the start command's -Dreplacements=http://127.0.0.1:PORT points
 * the app's server settings at it.
 */
package replacements;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

public class Main {
    public static final int PORT = 8400;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        File data = new File(System.getProperty("replacements.data", "stubs/replacements/data"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        start(server, data);
        server.start();
        System.out.println("replacements on http://127.0.0.1:" + port + ", data in " + data.getAbsolutePath());
    }

    /** Registers each replacement on its paths. */
    static void start(HttpServer server, File data) {
        CallerLookup caller = new CallerLookup(data);
        server.createContext("/rensaza/", caller);
        server.createContext("/whosdk/lookup", caller);
        SearchWords search = new SearchWords(data);
        server.createContext("/query", search);
        server.createContext("/adunion/rtb/getHotWord", search);
        server.createContext("/v1/trends/", search);
        SpeedTest speed = new SpeedTest(data, "http://127.0.0.1:" + server.getAddress().getPort());
        server.createContext("/overseathird/gettesturl", speed);
        server.createContext(SpeedTest.SPEED_FILE, speed);
        server.createContext("/overseathird/getspeedrank", new WifiCheck(data));
        server.createContext("/gc/", new TrashCloud(data));
        server.createContext("/ipl/report", new Reports(data, "ipl"));
        server.createContext("/mobula/report", new Reports(data, "mobula"));
        server.createContext("/notify/", new ConfigChannel(data));
        server.createContext("/appLock/getConf", new CallerConfig(data));
        server.createContext("/update/", new AppUpdate(data, "http://127.0.0.1:" + server.getAddress().getPort()));
        server.createContext("/service/", new Stats(data));
        server.createContext("/avp/", new AvpServer(data));
    }
}
