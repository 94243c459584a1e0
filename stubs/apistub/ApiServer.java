// Stand-in for the laboratory's REST API server, which can't be had here: a small working server on
// a loopback port, written from what the app sends and reads. It keeps its data in memory, loaded
// from a JSON file ("{BASE}" there becomes its own address), and serves the images it names.
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ApiServer {

    public static final String DATA = "stubs/api-data.json";
    private static final String ENTERPRISE = "v1/es/enterprises/6";
    private static final Pattern EXAM_USER = Pattern.compile("v1/exam_module/exam_users/(\\d+)(/exams)?");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final HttpServer server;
    private final JsonObject data;

    private ApiServer(int port, String dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("{BASE}", base())).getAsJsonObject();
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** Starts the server; port 0 takes a free one. */
    public static ApiServer start(int port, String dataFile) throws IOException {
        return new ApiServer(port, dataFile);
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DATA);
        System.out.println("API stand-in at " + api.base());
    }

    /** What the app's "talrelix.api" setting takes. */
    public String base() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        String method = exchange.getRequestMethod();
        Matcher examUser = EXAM_USER.matcher(path);
        if (path.startsWith("images/") && method.equals("GET")) {
            sendImage(exchange, path);
        } else if (path.equals(ENTERPRISE) && method.equals("GET")) {
            send(exchange, 200, data.get("laboratory"));
        } else if (path.equals(ENTERPRISE + "/menus") && method.equals("GET")) {
            send(exchange, 200, data.get("menus"));
        } else if (path.matches(ENTERPRISE + "/posts/?") && method.equals("GET")) {
            send(exchange, 200, data.get("posts"));
        } else if (path.equals("v1/authenticate/tokens") && method.equals("POST")) {
            authenticate(exchange, body(exchange));
        } else if (examUser.matches()) {
            JsonObject user = authorized(exchange, Long.parseLong(examUser.group(1)));
            if (user == null) {
                send(exchange, 401, error(401, "You do not have permission to access this resource."));
            } else if (examUser.group(2) != null && method.equals("GET")) {
                send(exchange, 200, user.get("exams"));
            } else if (examUser.group(2) == null && method.equals("PUT")) {
                update(exchange, user, body(exchange));
            } else {
                send(exchange, 404, error(404, "Not found."));
            }
        } else {
            send(exchange, 404, error(404, "Not found."));
        }
    }

    private void authenticate(HttpExchange exchange, JsonObject credentials) throws IOException {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("email").equals(credentials.get("email"))
                    && user.get("password").equals(credentials.get("password"))) {
                send(exchange, 200, visible(user));
                return;
            }
        }
        send(exchange, 401, error(401, "E-mail ou senha inválidos."));
    }

    /** The user with this id when the Authentication-Token and Login headers are his, else null. */
    private JsonObject authorized(HttpExchange exchange, long id) {
        String token = exchange.getRequestHeaders().getFirst("Authentication-Token");
        String login = exchange.getRequestHeaders().getFirst("Login");
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("id").getAsLong() == id && user.get("authentication_token").getAsString().equals(token)
                    && user.get("email").getAsString().equals(login)) {
                return user;
            }
        }
        return null;
    }

    private void update(HttpExchange exchange, JsonObject user, JsonObject changes) throws IOException {
        JsonObject errors = new JsonObject();
        if (!EMAIL.matcher(text(changes, "email")).matches()) {
            errors.add("email", messages("não é um e-mail válido"));
        }
        if (text(changes, "telephone").trim().isEmpty()) {
            errors.add("telephone", messages("não pode ficar em branco"));
        }
        if (text(changes, "name").trim().isEmpty()) {
            errors.add("name", messages("não pode ficar em branco"));
        }
        if (errors.size() > 0) {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 400);
            reply.add("message", errors);
            send(exchange, 400, reply);
            return;
        }
        for (String field : new String[]{"email", "telephone", "name"}) {
            user.addProperty(field, text(changes, field));
        }
        send(exchange, 200, visible(user));
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonArray messages(String message) {
        JsonArray array = new JsonArray();
        array.add(message);
        return array;
    }

    /** The user as the API shows him: no password, no exams. */
    private static JsonObject visible(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.remove("exams");
        return copy;
    }

    private static JsonObject error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = JsonParser.parseReader(reader);
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        respond(exchange, status, new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** A small image of one colour, told apart by its name. */
    private static void sendImage(HttpExchange exchange, String path) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        respond(exchange, 200, png.toByteArray());
    }

    private static void respond(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
