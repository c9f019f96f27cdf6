/*
 * Stand-in for the backend's account area: end-user accounts (E2 create, E3 login, E4 current user,
 * E5 logout, E6 password reset), team (portal) access (E9 login, E10 logout, E11 team list), the
 * score of an uploaded cycle (E20) and the terms consent (E21, E22).
 * It keeps the users created (password checked at login), the teams of backend-data.json ("teams",
 * each belonging to one application key: the account), the password resets asked for and the
 * consents given (per device). A login or logout hands out a new token that carries the user and the
 * team logged in with it; the current user, the team access and the consent are read from the token.
 * Endpoints judged on the HTTP status by their client (E3, E4, E11, E20) get the HTTP status of the
 * error; the others get HTTP 200 with the error in meta.code, as ApiResponseDeserialiser reads it
 * (E2 with an error status too: its client reads errorBody().meta).
 */
package standins;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AccountEndpoints implements BackendStandIn.Endpoints {

    private static final Pattern SCORE = Pattern.compile("cycle/([^/]+)/score");

    /** A user account as created through E2. */
    private static final class User {
        String email;
        String password;
        String firstName;
        String lastName;
        String socialId;
    }

    private final BackendStandIn backend;
    private final Map<String, User> users = new LinkedHashMap<>();
    /** E-mail and link of each password reset asked for (E6). */
    final List<String[]> resets = new ArrayList<>();
    /** Devices (application key and uuid) that consented to the terms. */
    private final Set<String> consents = new HashSet<>();

    AccountEndpoints(BackendStandIn backend) {
        this.backend = backend;
    }

    /** The account endpoints whose client judges success on the HTTP status, not on meta.code. */
    static boolean judgedOnHttpStatus(BackendStandIn.Call call) {
        return call.path.equals("appuser/authenticate") || call.path.equals("account/teams")
                || (call.path.equals("appuser") && call.method.equals("GET"))
                || SCORE.matcher(call.path).matches();
    }

    @Override
    public synchronized BackendStandIn.Answer answer(BackendStandIn.Call call) {
        switch (call.path) {
            case "appuser": return call.method.equals("GET") ? currentUser(call) : createUser(call);
            case "appuser/authenticate": return logIn(call);
            case "appuser/disconnect": return logOut(call);
            case "appuser/reset": return resetPassword(call);
            case "portal/authenticate": return teamLogIn(call);
            case "portal/disconnect": return teamLogOut(call);
            case "account/teams": return teams(call);
            case "terms/consented": return consented(call);
            case "terms/consent": return consent(call);
            default:
                Matcher score = SCORE.matcher(call.path);
                return score.matches() ? score(score.group(1)) : null;
        }
    }

    /** E2: a new user; the e-mail must be free. Logs the user in. */
    private BackendStandIn.Answer createUser(BackendStandIn.Call call) {
        String email = BackendStandIn.field(call, "email");
        String password = BackendStandIn.field(call, "password");
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return BackendStandIn.error(400, 400, "e-mail and password are required");
        }
        if (users.containsKey(email)) return BackendStandIn.error(409, 409, "e-mail already registered");
        User user = new User();
        user.email = email;
        user.password = password;
        user.firstName = orEmpty(BackendStandIn.field(call, "first_name"));
        user.lastName = orEmpty(BackendStandIn.field(call, "last_name"));
        user.socialId = orEmpty(BackendStandIn.field(call, "social_id"));
        users.put(email, user);
        return BackendStandIn.ok(session(newToken(call, email, call.token.teamName), user));
    }

    /** E3: e-mail and password of a stored user. */
    private BackendStandIn.Answer logIn(BackendStandIn.Call call) {
        User user = users.get(BackendStandIn.field(call, "email"));
        String password = BackendStandIn.field(call, "password");
        if (user == null || !user.password.equals(password)) {
            return BackendStandIn.error(401, 401, "wrong e-mail or password");
        }
        return BackendStandIn.ok(session(newToken(call, user.email, call.token.teamName), user));
    }

    /** E4: the user logged in with the caller's token. */
    private BackendStandIn.Answer currentUser(BackendStandIn.Call call) {
        User user = call.token.userEmail == null ? null : users.get(call.token.userEmail);
        if (user == null) return BackendStandIn.error(401, 401, "no user logged in");
        return BackendStandIn.ok(userJson(user));
    }

    /** E5: a token without the user. */
    private BackendStandIn.Answer logOut(BackendStandIn.Call call) {
        return BackendStandIn.ok(tokenJson(newToken(call, null, call.token.teamName)));
    }

    /** E6: records the reset of a stored user's password (the mail the backend would send). */
    private BackendStandIn.Answer resetPassword(BackendStandIn.Call call) {
        String email = BackendStandIn.field(call, "email");
        if (email == null || !users.containsKey(email)) return BackendStandIn.error(200, 404, "unknown e-mail");
        String url = BackendStandIn.field(call, "url");
        resets.add(new String[] {email, url});
        JsonObject content = new JsonObject();
        content.addProperty("email", email);
        content.addProperty("url", url);
        return BackendStandIn.ok(content);
    }

    /** E9: name and secret of a team of the caller's application. */
    private BackendStandIn.Answer teamLogIn(BackendStandIn.Call call) {
        String name = BackendStandIn.field(call, "team_name");
        String secret = BackendStandIn.field(call, "team_secret");
        for (JsonObject team : teamsOf(call.appKey)) {
            if (team.get("team_name").getAsString().equals(name) && team.get("team_secret").getAsString().equals(secret)) {
                return BackendStandIn.ok(tokenJson(newToken(call, call.token.userEmail, name)));
            }
        }
        return BackendStandIn.error(200, 401, "unknown team or wrong secret");
    }

    /** E10: a token without the team. */
    private BackendStandIn.Answer teamLogOut(BackendStandIn.Call call) {
        return BackendStandIn.ok(tokenJson(newToken(call, call.token.userEmail, null)));
    }

    /** E11: the teams of the caller's application, in the fields QSTeam reads. */
    private BackendStandIn.Answer teams(BackendStandIn.Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject team : teamsOf(call.appKey)) {
            JsonObject copy = team.deepCopy();
            copy.remove("app");
            list.add(copy);
        }
        return BackendStandIn.ok(list);
    }

    /** E20: the score of a stored cycle, worked out from its tests. */
    private BackendStandIn.Answer score(String id) {
        JsonObject cycle = storedCycle(id);
        if (cycle == null) return BackendStandIn.error(404, 404, "no such cycle: " + id);
        JsonObject content = new JsonObject();
        content.addProperty("id", Integer.valueOf(id));
        content.addProperty("score", String.valueOf(score(cycle)));
        return BackendStandIn.ok(content);
    }

    /**
     * Score of a cycle, the points the app also works out on the device (qosi.fr.qosiui.Results.QSScore):
     * (best download + 2 × best upload) / 2, bitrates in kbit/s (bytes transferred × 8 / duration in
     * ms) of the transfer tests that ended OK.
     */
    static long score(JsonObject cycle) {
        double download = 0;
        double upload = 0;
        JsonElement tests = cycle.get("tests");
        if (tests != null && tests.isJsonArray()) {
            for (JsonElement element : tests.getAsJsonArray()) {
                JsonObject test = element.getAsJsonObject();
                String action = string(test, "action");
                JsonElement traffic = test.get("test_traffic");
                JsonElement duration = test.get("total_duration");
                if (!"OK".equals(string(test, "status")) || traffic == null || duration == null
                        || duration.getAsDouble() <= 0) continue;
                double kbps = traffic.getAsDouble() * 8 / duration.getAsDouble();
                if ("download".equals(action)) download = Math.max(download, kbps);
                if ("uploadGenerated".equals(action) || "uploadEmbedded".equals(action)) upload = Math.max(upload, kbps);
            }
        }
        return Math.round((download + 2 * upload) / 2);
    }

    /** The cycle uploaded under this id (E13), as its client sent it. */
    private JsonObject storedCycle(String id) {
        CollectorEndpoints collector = backend.area(CollectorEndpoints.class);
        try {
            return collector == null ? null : collector.cycles().get(Integer.valueOf(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** E21: whether the caller's device consented. */
    private BackendStandIn.Answer consented(BackendStandIn.Call call) {
        return BackendStandIn.ok(new com.google.gson.JsonPrimitive(consents.contains(consenter(call))));
    }

    /** E22: records the consent of the caller's device. */
    private BackendStandIn.Answer consent(BackendStandIn.Call call) {
        consents.add(consenter(call));
        return BackendStandIn.ok(new com.google.gson.JsonPrimitive(true));
    }

    private static String consenter(BackendStandIn.Call call) {
        return call.token.device != null ? call.token.device : call.token.value;
    }

    private List<JsonObject> teamsOf(String appKey) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray teams = backend.data().getAsJsonArray("teams");
        if (teams == null) return list;
        for (JsonElement team : teams) {
            if (team.getAsJsonObject().get("app").getAsString().equals(appKey)) list.add(team.getAsJsonObject());
        }
        return list;
    }

    /** A new token of the caller's device, with the user and team given. */
    private BackendStandIn.Token newToken(BackendStandIn.Call call, String userEmail, String teamName) {
        BackendStandIn.Token token = backend.issueToken(call.appKey);
        token.device = call.token.device;
        token.userEmail = userEmail;
        token.teamName = teamName;
        return token;
    }

    private static JsonObject tokenJson(BackendStandIn.Token token) {
        JsonObject content = new JsonObject();
        content.addProperty("token", token.value);
        return content;
    }

    /** Content of E2 and E3, in the fields QSAppUserWithToken reads. */
    private static JsonObject session(BackendStandIn.Token token, User user) {
        JsonObject content = tokenJson(token);
        content.addProperty("is_team_authenticated", token.teamName != null);
        content.addProperty("is_app_authenticated", true);
        content.add("user", userJson(user));
        return content;
    }

    private static JsonObject userJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("email", user.email);
        json.addProperty("first_name", user.firstName);
        json.addProperty("last_name", user.lastName);
        json.addProperty("social_id", user.socialId);
        return json;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
