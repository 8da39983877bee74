// Stand-in for the magazine's server, which can't be had here. It answers the app's ApiService from
// the files in data/: the catalogue (revistas.tsv), the latest issue, the covers and the PDFs. Its
// sign-in is a plain stand-in: it checks usuarios.tsv and answers SUBSCRIPTOR "NO" to everyone but
// those a test's own call to setSubscriptor names.
// Start: java stubs/server/magazineserver/MagazineServer.java [port] [data folder]
package magazineserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MagazineServer {
    private final HttpServer http;
    private final Path data;
    private final Set<String> subscriptores = ConcurrentHashMap.newKeySet();

    public MagazineServer(int port, Path data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/login", this::login);
        http.createContext("/revistas", ex -> reply(ex, "application/json",
                "{\"ESTADO\":\"OK\",\"REVISTAS\":[" + String.join(",", revistas(ex)) + "]}"));
        http.createContext("/ultimo", this::ultimo);
        http.createContext("/files/", this::file);
    }

    public MagazineServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public void setSubscriptor(String usuario, boolean subscriptor) {
        if (subscriptor) subscriptores.add(usuario); else subscriptores.remove(usuario);
    }

    private List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve(file))) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) rows.add(line.split("\t"));
        }
        return rows;
    }

    private static String json(String... keysAndValues) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            out.append(i == 0 ? "" : ",").append('"').append(keysAndValues[i]).append("\":\"")
                    .append(keysAndValues[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return out.append('}').toString();
    }

    private static String base(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/";
    }

    private List<String> revistas(HttpExchange ex) throws IOException {
        List<String> revistas = new ArrayList<>();
        for (String[] r : rows("revistas.tsv")) {
            revistas.add(json("Numero", r[0], "Nombre", r[1], "Portada", base(ex) + r[2], "PDF", base(ex) + r[3]));
        }
        return revistas;
    }

    private void ultimo(HttpExchange ex) throws IOException {
        String[] ultimo = null;
        for (String[] r : rows("revistas.tsv")) {
            if (ultimo == null || Integer.parseInt(r[0]) > Integer.parseInt(ultimo[0])) ultimo = r;
        }
        reply(ex, "application/json", ultimo == null ? json("ESTADO", "KO") : json("ESTADO", "OK",
                "NOMBRE", ultimo[1], "NUMERACION", ultimo[0], "PORTADA", base(ex) + ultimo[2], "PDF", base(ex) + ultimo[3]));
    }

    private void login(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        List<String[]> users = rows("usuarios.tsv");
        for (int i = 0; i < users.size(); i++) {
            String[] u = users.get(i);
            if ("login".equals(form.get("accion")) && u[0].equals(form.get("usuario")) && u[1].equals(form.get("password"))) {
                reply(ex, "application/json", json("ESTADO", "OK", "LOGIN", "OK", "ID_USUARIO", String.valueOf(i + 1),
                        "NOMBRE_USUARIO", u[0], "EMAIL_USUARIO", u[2], "SUBSCRIPTOR", subscriptores.contains(u[0]) ? "SI" : "NO"));
                return;
            }
        }
        reply(ex, "application/json", json("ESTADO", "OK", "LOGIN", "KO"));
    }

    private void file(HttpExchange ex) throws IOException {
        Path file = data.resolve(ex.getRequestURI().getPath().substring("/files/".length()));
        if (!Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        reply(ex, file.toString().endsWith(".pdf") ? "application/pdf" : "image/png", Files.readAllBytes(file));
    }

    private static void reply(HttpExchange ex, String type, String body) throws IOException {
        reply(ex, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new MagazineServer(port, Paths.get(args.length > 1 ? args[1] : "stubs/server/data")).start();
        System.out.println("Magazine server stand-in on http://localhost:" + port + "/");
    }
}
