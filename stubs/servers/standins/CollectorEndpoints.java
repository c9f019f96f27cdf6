/*
 * Stand-in for the backend's collector and incident areas (E13 cycle upload, E14 screenshot upload,
 * E18 incident ticket, E19 incident ticket update), an area of BackendStandIn. It stores what the
 * framework posts (cycles with their tests and traces, screenshot files, tickets and their updates),
 * gives each stored cycle and ticket an id, and answers with that id under the names the framework's
 * parsers read: content.id_qscycle (CycleApiResponseDeserialiser), content.incidentTicketId and
 * content.id (IncidentTicketApiResponseDeserialiser). What it stores is readable by the tests.
 */
package standins;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollectorEndpoints implements BackendStandIn.Endpoints {

    /** One uploaded screenshot: the file part and the text part sent with it. */
    public static final class Screenshot {
        public final String field;        // the form field of the file part
        public final String filename;
        public final String contentType;
        public final byte[] bytes;
        public final String name;         // the value of the "name" part
        Screenshot(String field, String filename, String contentType, byte[] bytes, String name) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
            this.name = name;
        }
    }

    private final Map<Integer, JsonObject> cycles = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> tickets = new LinkedHashMap<>();
    private final List<JsonObject> ticketUpdates = new ArrayList<>();
    private final List<Screenshot> screenshots = new ArrayList<>();
    private int nextCycleId = 1001;
    private int nextTicketId = 501;

    public CollectorEndpoints(BackendStandIn backend) {
        // the backend's key, signature and token checks run before this area is asked
    }

    @Override
    public synchronized BackendStandIn.Answer answer(BackendStandIn.Call call) {
        String path = call.path;
        if (path.equals("cycle")) return cycle(call);
        if (path.equals("cycle/screenshots")) return screenshot(call);
        if (path.equals("incident")) return ticket(call);
        if (path.startsWith("incident/")) return ticketUpdate(call, path.substring("incident/".length()));
        return null;
    }

    /** E13: {"cycle": {...}} is stored under a new id, answered as content.id_qscycle. */
    private BackendStandIn.Answer cycle(BackendStandIn.Call call) {
        JsonObject cycle = member(call.json, "cycle");
        if (cycle == null) return BackendStandIn.error(200, 400, "cycle missing");
        int id = nextCycleId++;
        cycles.put(id, cycle);
        JsonObject content = new JsonObject();
        content.addProperty("id_qscycle", id);
        return BackendStandIn.ok(content);
    }

    /** E18: {"ticket": {...}} is stored under a new id, answered as content.incidentTicketId. */
    private BackendStandIn.Answer ticket(BackendStandIn.Call call) {
        JsonObject ticket = member(call.json, "ticket");
        if (ticket == null) return BackendStandIn.error(200, 400, "ticket missing");
        int id = nextTicketId++;
        tickets.put(id, ticket);
        JsonObject content = new JsonObject();
        content.addProperty("incidentTicketId", id);
        return BackendStandIn.ok(content);
    }

    /** E19: a stored ticket is replaced by the posted one, answered as content.id. */
    private BackendStandIn.Answer ticketUpdate(BackendStandIn.Call call, String idText) {
        int id;
        try {
            id = Integer.parseInt(idText);
        } catch (NumberFormatException e) {
            return BackendStandIn.error(200, 400, "bad ticket id: " + idText);
        }
        if (!tickets.containsKey(id)) return BackendStandIn.error(200, 404, "no such ticket: " + id);
        JsonObject ticket = member(call.json, "ticket");
        if (ticket == null) return BackendStandIn.error(200, 400, "ticket missing");
        tickets.put(id, ticket);
        JsonObject update = ticket.deepCopy();
        update.addProperty("updated_ticket", id);
        ticketUpdates.add(update);
        JsonObject content = new JsonObject();
        content.addProperty("id", id);
        return BackendStandIn.ok(content);
    }

    /** E14: a multipart upload with one file part; judged by the client on the HTTP status. */
    private BackendStandIn.Answer screenshot(BackendStandIn.Call call) {
        String boundary = boundary(call.contentType);
        if (boundary == null) return BackendStandIn.error(400, 400, "multipart body expected");
        Screenshot file = null;
        String name = null;
        for (Part part : parts(call.body, boundary)) {
            if (part.filename != null) {
                if (file == null) file = new Screenshot(part.name, part.filename, part.contentType, part.bytes, null);
            } else if ("name".equals(part.name)) {
                name = new String(part.bytes, StandardCharsets.UTF_8);
            }
        }
        if (file == null || file.bytes.length == 0) return BackendStandIn.error(400, 400, "no file part");
        screenshots.add(new Screenshot(file.field, file.filename, file.contentType, file.bytes, name));
        return BackendStandIn.ok(new JsonObject());
    }

    private static JsonObject member(JsonElement body, String name) {
        if (body == null || !body.isJsonObject()) return null;
        JsonElement value = body.getAsJsonObject().get(name);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    // ---- multipart/form-data reading ----

    private static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] bytes;
    }

    private static String boundary(String contentType) {
        if (contentType == null || !contentType.startsWith("multipart/")) return null;
        for (String param : contentType.split(";")) {
            param = param.trim();
            if (param.startsWith("boundary=")) {
                String value = param.substring("boundary=".length());
                return value.startsWith("\"") ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }

    private static List<Part> parts(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length;
            if (headersStart + 1 < body.length && body[headersStart] == '-' && body[headersStart + 1] == '-') break;
            headersStart += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0) break;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd + 4);
            if (next < 0) break;
            Part part = new Part();
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = param(line, "name");
                    part.filename = param(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring("content-type:".length()).trim();
                }
            }
            int dataStart = headersEnd + 4;
            part.bytes = java.util.Arrays.copyOfRange(body, dataStart, next);
            parts.add(part);
            start = next + 2;
        }
        return parts;
    }

    private static String param(String header, String name) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(name + "=")) {
                String value = piece.substring(name.length() + 1);
                return value.startsWith("\"") && value.endsWith("\"") ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- what the backend holds, for the tests ----

    /** The uploaded cycles by the id given in answer, in upload order. */
    public synchronized Map<Integer, JsonObject> cycles() {
        return new LinkedHashMap<>(cycles);
    }

    /** The tickets by the id given in answer, as last sent or updated. */
    public synchronized Map<Integer, JsonObject> tickets() {
        return new LinkedHashMap<>(tickets);
    }

    /** The ticket updates received (E19), each with "updated_ticket" = the id updated. */
    public synchronized List<JsonObject> ticketUpdates() {
        return new ArrayList<>(ticketUpdates);
    }

    /** The uploaded screenshots, in upload order. */
    public synchronized List<Screenshot> screenshots() {
        return new ArrayList<>(screenshots);
    }
}
