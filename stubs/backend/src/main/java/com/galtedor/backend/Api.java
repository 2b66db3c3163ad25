// Stands in for the app's backend REST API (GaltedorApi), which can't be reached here. It does the work each
// call asks for from what the app sends and from the shop data in Catalog; all state is in memory.
package com.galtedor.backend;

import com.galtedor.backend.Backend.Fail;
import com.galtedor.backend.Backend.Reply;
import com.galtedor.backend.Backend.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

/**
 * The REST calls. Answers carry "code" (1 = success) and "message"; a failed call answers HTTP 200 with its
 * error code, as the app reads it, except an unknown or ended session: HTTP 401 with code 20.
 */
final class Api {

    private static final List<String> PROFILE_FIELDS = Arrays.asList("email", "firstname", "lastname", "avatar",
            "address_line_1", "address_line_2", "address_line_3", "address_line_4", "address_line_5", "area_name",
            "city", "state_name", "zip", "country_code", "delivery_instructions", "phone_number_code", "phone_number",
            "office_phone_number", "home_phone_number", "alter_email", "prefer_country_code", "prefer_currency");
    private static final List<String> ADDRESS_FIELDS = Arrays.asList("country_code", "state_name", "city", "area_name",
            "address_line_1", "address_line_2", "address_line_3", "address_line_4", "address_line_5", "zip",
            "firstname", "lastname", "email", "phone_number_code", "phone_number", "office_phone_number",
            "delivery_instructions");
    private static final List<String> ADDRESS_REQUIRED = Arrays.asList("country_code", "city", "address_line_1",
            "firstname", "lastname", "phone_number_code", "phone_number");
    private static final Set<String> PRINT_TYPES = new HashSet<>(Arrays.asList("photo", "poster", "panel", "foam", "clear_frame"));
    /** Statuses the app may set; the others (new, shipping, ...) only follow from the order being placed. */
    private static final Set<String> CLIENT_STATUSES = new HashSet<>(Arrays.asList("draft_cart", "draft_address",
            "draft_review", "draft_payment", "payment_failed", "order_already_paid_failed", "canceled"));
    private static final long LADIES_PRINT = 22, GIFT_WRAPPING = 23;

    static final class Customer {
        final long id;
        final boolean guest;
        String password = "";
        String social;
        final Map<String, String> f = new LinkedHashMap<>();
        BigDecimal creditUsd = BigDecimal.ZERO;
        String language = "en", deviceId, pushToken, emailNotify, usedInvite;
        final String createdOn = Catalog.now();
        String modifiedOn;
        final Map<String, String> ratings = new HashMap<>();
        int resetRequests;

        Customer(long id, boolean guest) {
            this.id = id;
            this.guest = guest;
        }

        String inviteCode() {
            return "INVITE" + id;
        }
    }

    static final class Address {
        final long id;
        long customer;
        final Map<String, String> f = new LinkedHashMap<>();
        final String createdOn = Catalog.now();
        String modifiedOn;

        Address(long id, long customer) {
            this.id = id;
            this.customer = customer;
        }
    }

    static final class Project {
        final long id;
        final String type;
        long customer;
        final long order;
        final Map<String, String> f = new HashMap<>();
        JsonArray photos, pages;

        Project(long id, String type, long customer, long order) {
            this.id = id;
            this.type = type;
            this.customer = customer;
            this.order = order;
        }
    }

    static final class Order {
        final long id;
        long customer;
        final String internalId;
        String status = "draft_cart";
        boolean placed, paid, removed;
        String paidOn, payment, ref;
        Map<String, Object> info;
        BigDecimal creditUsd = BigDecimal.ZERO;
        Long inviter;
        String invite;

        Order(long id, long customer, String internalId) {
            this.id = id;
            this.customer = customer;
            this.internalId = internalId;
        }
    }

    private final Catalog cat;
    private final Uploads uploads;
    private final Map<String, Function<Req, Map<String, Object>>> routes = new HashMap<>();
    private final Map<Long, Customer> customers = new LinkedHashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, Long> socialAccounts = new HashMap<>();
    private final Map<Long, Address> addresses = new LinkedHashMap<>();
    private final Map<Long, Project> projects = new LinkedHashMap<>();
    private final Map<Long, Order> orders = new LinkedHashMap<>();
    private final List<Map<String, Object>> ratings = new ArrayList<>();
    private long nextId = 1000;

    Api(Catalog cat, Uploads uploads) {
        this.cat = cat;
        this.uploads = uploads;
        route("POST /api/v2/login", r -> login(r, "mail"));
        route("POST /api/v2/login_facebook", r -> login(r, "facebook"));
        route("POST /api/v1/login_google", r -> login(r, "google"));
        route("POST /api/v2/login_twitter", r -> login(r, "twitter"));
        route("POST /api/v1/login_apple", r -> login(r, "apple"));
        route("POST /api/v2/register", this::register);
        route("GET /api/v1/reset_password", this::resetPassword);
        route("POST /api/v1/token", this::token);
        route("GET /api/v1/logout", this::logout);
        route("GET /api/v3/get_profile", this::getProfile);
        route("POST /api/v3/update_profile", this::updateProfile);
        route("GET /api/v2/check_version", r -> ok("version", cat.settings.getAsJsonObject("version").get("version").getAsString(),
                "build", cat.settings.getAsJsonObject("version").get("build").getAsLong(),
                "mandatory", cat.settings.getAsJsonObject("version").get("mandatory").getAsInt()));
        route("GET /api/v1/get_all_currencies", r -> ok("currencies", cat.currenciesList()));
        route("GET /api/v2/get_address_settings", r -> ok("countries", cat.countriesMap()));
        route("GET /api/v2/get_album_settings", this::albumSettings);
        route("GET /api/v5/get_single_print_settings", this::singlePrintSettings);
        route("GET /api/v1/get_canvas_settings", this::canvasSettings);
        route("GET /api/v1/get_product_options", r -> ok("product_options",
                cat.priced(cat.options, cat.needCurrency(r.need("currency_code")), "price")));
        route("GET /api/v2/check_shipping_fee", this::shippingFee);
        route("GET /api/v2/Get_seasonal_offers", this::seasonalOffers);
        route("GET /api/v1/get_automatic_discounts", this::automaticDiscounts);
        route("POST /api/v1/change_customer_settings", this::changeSettings);
        route("GET /api/v1/get_geo_info", this::geoInfo);
        route("GET /api/v2/get_shipping_addresses", this::getAddresses);
        route("POST /api/v2/update_shipping_address", this::updateAddress);
        route("GET /api/v1/delete_shipping_address", this::deleteAddress);
        route("POST /api/v3/create_album", this::createAlbum);
        route("POST /api/v4/update_album", this::updateAlbum);
        route("POST /api/v3/create_single_print_project", this::createSinglePrint);
        route("POST /api/v1/update_album_content", this::updateAlbumContent);
        route("POST /api/v1/update_single_print_content", this::updateSinglePrintContent);
        route("POST /api/v2/delete_album", r -> deleteProject(r, "album", "customer_album_id"));
        route("POST /api/v2/delete_single_print_project", r -> deleteProject(r, "single_print", "customer_single_print_project_id"));
        route("POST /api/v3/check_cart", this::checkCart);
        route("POST /api/v6/update_submit_order", this::submitOrder);
        route("POST /api/v5/payment_confirm", r -> confirmPayment(r, r.need("payment_method")));
        route("POST /api/v2/charge_details", r -> confirmPayment(r, "gotapnow"));
        route("POST /api/v1/update_order_status", this::updateOrderStatus);
        route("GET /api/v2/get_orders", this::getOrders);
        route("GET /api/v1/get_order", r -> ok("order", netOrder(order(customer(r), r.need("order_id")))));
        route("POST /api/v1/remove_finished_order", this::removeFinishedOrder);
        route("GET /api/v3/check_coupon", this::checkCoupon);
        route("POST /api/v2/get_invite_coupon_code", this::inviteCode);
        route("POST /api/v1/ask_rating", this::askRating);
        route("POST /api/v1/add_rating", this::addRating);
    }

    private void route(String key, Function<Req, Map<String, Object>> handler) {
        routes.put(key, handler);
    }

    synchronized Reply call(Req r) {
        Function<Req, Map<String, Object>> handler = routes.get(r.method + " " + r.path);
        if (handler == null) {
            boolean other = routes.keySet().stream().anyMatch(k -> k.endsWith(" " + r.path));
            return Reply.json(other ? 405 : 404, body(100, (other ? "Method not allowed: " : "No such call: ") + r.path, null));
        }
        return Reply.json(200, handler.apply(r));
    }

    synchronized boolean markPaid(String orderId) {
        Order o = findOrder(null, orderId);
        if (o == null) return false;
        o.paid = true;
        if (o.info != null) place(o, true);
        return true;
    }

    /** The shop gives a customer credit; false when no customer has that email. */
    synchronized boolean giveCredit(String email, BigDecimal usd) {
        Customer c = byEmail(email);
        if (c == null) return false;
        c.creditUsd = c.creditUsd.add(usd);
        return true;
    }

    /** The shop moves a placed order on (shipping, delivered ...); false when no placed order has that id. */
    synchronized boolean moveOrder(String orderId, String status) {
        Order o = findOrder(null, orderId);
        if (o == null || !o.placed) return false;
        o.status = status;
        return true;
    }

    synchronized String pushToken(String session) {
        Long id = sessions.get(session);
        return id == null ? null : customers.get(id).pushToken;
    }

    synchronized List<Map<String, Object>> ratings() {
        return new ArrayList<>(ratings);
    }

    synchronized String projectContent(long projectId) {
        Project p = projects.get(projectId);
        if (p == null || p.pages == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("type", p.type);
        o.add("photos", p.photos);
        o.add("pages", p.pages);
        return o.toString();
    }

    // ---- JSON helpers

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> body(int code, String message, Map<String, Object> extra) {
        Map<String, Object> m = map("code", code, "message", message);
        if (extra != null) m.putAll(extra);
        return m;
    }

    static Map<String, Object> ok(Object... kv) {
        return body(1, "Success", map(kv));
    }

    private static Fail fail(int code, String message, Object... kv) {
        return new Fail(code, message, 200, map(kv));
    }

    private static JsonElement json(Req r, String name) {
        try {
            return JsonParser.parseString(r.need(name));
        } catch (RuntimeException e) {
            if (e instanceof Fail) throw e;
            throw new Fail(10, "Not JSON: " + name);
        }
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString().trim();
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    private static long id(String text, int code, String what) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            throw new Fail(code, "Invalid " + what + ": " + text);
        }
    }

    private static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    // ---- accounts

    /** The customer of the request's session: code 10 without one, HTTP 401 (code 20) for an unknown or ended one. */
    private Customer customer(Req r) {
        String session = r.need("session");
        Long id = sessions.get(session);
        if (id == null || !customers.containsKey(id)) throw new Fail(20, "Invalid session", 401, null);
        return customers.get(id);
    }

    private Customer newCustomer(boolean guest) {
        Customer c = new Customer(nextId++, guest);
        for (String k : PROFILE_FIELDS) c.f.put(k, "");
        c.f.put("prefer_country_code", cat.settings.get("default_country").getAsString());
        c.f.put("prefer_currency", cat.settings.get("default_currency").getAsString());
        customers.put(c.id, c);
        return c;
    }

    private Customer byEmail(String email) {
        for (Customer c : customers.values()) {
            if (!c.guest && c.f.get("email").equalsIgnoreCase(email.trim())) return c;
        }
        return null;
    }

    private String newSession(Customer c) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, c.id);
        return session;
    }

    /** Moves a guest's orders, projects and addresses to the account it signs in to; the guest ends. */
    private void merge(Customer guest, Customer into) {
        if (guest == null || guest == into || !guest.guest) return;
        orders.values().stream().filter(o -> o.customer == guest.id).forEach(o -> o.customer = into.id);
        projects.values().stream().filter(p -> p.customer == guest.id).forEach(p -> p.customer = into.id);
        addresses.values().stream().filter(a -> a.customer == guest.id).forEach(a -> a.customer = into.id);
        sessions.values().removeIf(v -> v == guest.id);
        customers.remove(guest.id);
    }

    private Customer guestOf(String guestId) {
        if (guestId == null || guestId.trim().isEmpty()) return null;
        try {
            Customer g = customers.get(Long.parseLong(guestId.trim()));
            return g != null && g.guest ? g : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Map<String, Object> login(Req r, String kind) {
        JsonObject req;
        try {
            req = JsonParser.parseString(new String(r.body, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(10, "Missing sign-in details");
        }
        JsonObject anonymous = obj(req, "anonymous");
        Customer guest = guestOf(str(anonymous, "guest_id"));
        JsonObject details = obj(req, kind);
        Customer c;
        if (kind.equals("mail")) {
            String email = str(details, "email"), password = str(details, "password");
            if (email.isEmpty() && password.isEmpty() && anonymous != null && "1".equals(str(anonymous, "is_guest"))) {
                c = guest != null ? guest : newCustomer(true);
                guest = null;
            } else {
                if (email.isEmpty() || password.isEmpty()) throw new Fail(10, "Missing email or password");
                c = byEmail(email);
                if (c == null || !c.password.equals(password)) throw new Fail(20, "Invalid email or password");
            }
        } else {
            String token = kind.equals("twitter") ? str(details, "access_token") + ":" + str(details, "secret_token")
                    : str(details, kind.equals("facebook") ? "access_token" : "identity_token");
            if (details == null || token.isEmpty() || token.equals(":")) throw new Fail(10, "Missing " + kind + " token");
            Long known = socialAccounts.get(kind + ":" + token);
            c = known == null ? null : customers.get(known);
            if (c == null) {
                c = newCustomer(false);
                c.social = kind;
                c.f.put("firstname", str(details, "name"));
                c.f.put("lastname", str(details, "last_name"));
                socialAccounts.put(kind + ":" + token, c.id);
            }
        }
        merge(guest, c);
        c.deviceId = str(req, "device_id");
        String language = r.headers.getFirst("Accept-Language");
        if (language != null && !language.isEmpty()) c.language = language;
        return ok("customer_id", String.valueOf(c.id), "email", c.f.get("email"), "firstname", c.f.get("firstname"),
                "lastname", c.f.get("lastname"), "avatar", c.f.get("avatar"), "language_code", c.language,
                "created_on", c.createdOn, "session", newSession(c));
    }

    private Map<String, Object> register(Req r) {
        String email = r.need("email"), password = r.need("password");
        if (!validEmail(email)) throw new Fail(20, "Invalid email");
        if (password.length() < 6) throw new Fail(11, "The password needs at least 6 characters");
        if (byEmail(email) != null) throw new Fail(30, "An account with this email already exists");
        Customer c = newCustomer(false);
        c.password = password;
        c.f.put("email", email);
        for (String k : Arrays.asList("firstname", "lastname", "phone_number_code", "phone_number")) {
            c.f.put(k, r.get(k) == null ? "" : r.get(k).trim());
        }
        String facebook = r.get("access_token"), twitter = r.get("twitter_access_token");
        if (facebook != null && !facebook.isEmpty()) socialAccounts.put("facebook:" + facebook, c.id);
        if (twitter != null && !twitter.isEmpty()) socialAccounts.put("twitter:" + twitter, c.id);
        Backend.Part avatar = r.parts.get("avatar");
        if (avatar != null && avatar.fileName != null && avatar.data.length > 0) {
            c.f.put("avatar", uploads.putFile("avatars/" + c.id + "-" + avatar.fileName, avatar.data));
        }
        merge(guestOf(r.get("guest_id")), c);
        c.deviceId = r.get("device_id");
        String country = cat.countryByCallingCode(c.f.get("phone_number_code"));
        return ok("customer_id", String.valueOf(c.id), "phone_number", c.f.get("phone_number"),
                "country_code", country == null ? "" : country, "session", newSession(c));
    }

    private Map<String, Object> resetPassword(Req r) {
        Customer c = byEmail(r.need("email"));
        if (c == null) throw new Fail(11, "No account with this email");
        if (c.password.isEmpty()) {
            if ("twitter".equals(c.social)) throw new Fail(21, "This account signs in with Twitter");
            throw new Fail(20, "This account signs in with " + (c.social == null ? "a social network" : c.social));
        }
        c.resetRequests++;
        return ok();
    }

    private Map<String, Object> token(Req r) {
        Customer c = customer(r);
        c.deviceId = r.get("device_id");
        c.pushToken = r.get("token");
        return ok();
    }

    private Map<String, Object> logout(Req r) {
        customer(r);
        sessions.remove(r.need("session"));
        return ok();
    }

    private Map<String, Object> getProfile(Req r) {
        Customer c = customer(r);
        String currency = c.f.get("prefer_currency");
        JsonObject country = cat.country(c.f.get("country_code"));
        Map<String, Object> p = new LinkedHashMap<>(c.f);
        p.put("is_guest", c.guest ? 1 : 0);
        p.put("address_form", country == null ? "GLOBAL" : country.get("address_form").getAsString());
        p.put("country_name", cat.countryName(c.f.get("country_code")));
        p.put("prefer_country_flag_image", cat.flag(c.f.get("prefer_country_code")));
        p.put("invite_coupon_code", c.inviteCode());
        p.put("invite_coupon_value", cat.convert(cat.settings.get("invite_coupon_value"), currency).toPlainString());
        p.put("credit_balance", cat.convert(c.creditUsd, currency).toPlainString());
        p.put("credit_currency_code", currency);
        p.put("created_on", c.createdOn);
        p.put("modified_on", c.modifiedOn);
        return ok("profile_data", p);
    }

    private Map<String, Object> updateProfile(Req r) {
        Customer c = customer(r);
        String email = r.get("email");
        if (email != null && !email.trim().isEmpty()) {
            Customer other = byEmail(email);
            if (!validEmail(email.trim()) || (other != null && other != c)) throw new Fail(30, "Invalid or taken email");
        }
        String phone = r.get("phone_number"), phoneCode = r.get("phone_number_code");
        if (phone != null && !phone.trim().isEmpty() && (phoneCode == null || phoneCode.trim().isEmpty())
                && c.f.get("phone_number_code").isEmpty()) throw new Fail(28, "Missing phone number code");
        String password = r.get("password");
        if (password != null && !password.isEmpty()) {
            if (password.length() < 6) throw new Fail(11, "The password needs at least 6 characters");
            c.password = password;
        }
        for (String k : PROFILE_FIELDS) {
            String part = k.equals("home_phone_number") ? "home_number" : k;
            if (!k.equals("avatar") && !k.startsWith("prefer_") && r.parts.containsKey(part)) c.f.put(k, r.get(part).trim());
        }
        if (r.parts.containsKey("email_notify")) c.emailNotify = r.get("email_notify");
        if ("1".equals(r.get("remove_avatar"))) c.f.put("avatar", "");
        Backend.Part avatar = r.parts.get("avatar");
        if (avatar != null && avatar.fileName != null && avatar.data.length > 0) {
            c.f.put("avatar", uploads.putFile("avatars/" + c.id + "-" + avatar.fileName, avatar.data));
        }
        c.modifiedOn = Catalog.now();
        return ok();
    }

    // ---- settings

    private Map<String, Object> deliveryInfo(String currency, String country) {
        Map<String, Object> d = cat.delivery(country, currency);
        String days = d == null ? "" : d.get("delivery_days") + "-" + ((Integer) d.get("delivery_days") + 2);
        return map("delivery_time", days, "delivery_country_code", country == null ? "" : country.toUpperCase(),
                "delivery_country_name", cat.countryName(country));
    }

    private Map<String, Object> albumSettings(Req r) {
        String currency = cat.needCurrency(r.need("currency_code"));
        JsonObject a = cat.album();
        Map<String, Object> out = ok("min_pages", a.get("min_pages").getAsString(), "max_pages", a.get("max_pages").getAsString());
        out.putAll(deliveryInfo(currency, r.get("country_code")));
        out.put("album_sizes", cat.priced(a.getAsJsonArray("sizes"), currency, "price", "additional_page_price"));
        out.put("album_covers", cat.priced(a.getAsJsonArray("covers"), currency, "price"));
        out.put("album_papers", cat.priced(a.getAsJsonArray("papers"), currency));
        out.put("album_relative", cat.priced(a.getAsJsonArray("relatives"), currency));
        return out;
    }

    private Map<String, Object> singlePrintSettings(Req r) {
        String currency = cat.needCurrency(r.need("currency_code"));
        JsonObject s = cat.singlePrint();
        Map<String, Object> out = ok();
        out.putAll(deliveryInfo(currency, r.get("country_code")));
        out.put("single_print_sizes", cat.priced(s.getAsJsonArray("sizes"), currency, "price"));
        out.put("single_print_papers", cat.priced(s.getAsJsonArray("papers"), currency));
        out.put("minimum_required_price", map(currency, cat.convert(s.get("minimum_required_price"), currency).toPlainString()));
        return out;
    }

    private Map<String, Object> canvasSettings(Req r) {
        String currency = cat.needCurrency(r.need("currency_code"));
        JsonObject s = cat.prices.getAsJsonObject("canvas");
        Map<String, Object> out = ok();
        out.putAll(deliveryInfo(currency, cat.settings.get("default_country").getAsString()));
        out.put("canvas_sizes", cat.priced(s.getAsJsonArray("sizes"), currency, "price"));
        out.put("canvas_borders", cat.priced(s.getAsJsonArray("borders"), currency));
        out.put("minimum_required_price", map(currency, cat.convert(s.get("minimum_required_price"), currency).toPlainString()));
        return out;
    }

    private Map<String, Object> shippingFee(Req r) {
        String currency = cat.needCurrency(r.need("currency_code"));
        String country = r.need("country_code");
        Map<String, Object> d = cat.delivery(country, currency);
        if (d == null) throw new Fail(21, "No delivery to " + country);
        return ok("shipping_fee_data", List.of(d));
    }

    private Map<String, Object> seasonalOffers(Req r) {
        String language = r.need("language_code");
        if (!cat.language(language)) throw new Fail(20, "Invalid language: " + language);
        List<Object> offers = new ArrayList<>();
        for (JsonElement e : cat.settings.getAsJsonArray("seasonal_offers")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("name", Catalog.text(o.get("name"), language));
            o.addProperty("description", Catalog.text(o.get("description"), language));
            offers.add(o);
        }
        return ok("offers", offers);
    }

    private Map<String, Object> automaticDiscounts(Req r) {
        customer(r);
        String currency = cat.needCurrency(r.need("currency_code"));
        List<Object> data = new ArrayList<>();
        for (JsonElement e : cat.settings.getAsJsonArray("automatic_discounts")) {
            if (!Catalog.expired(e.getAsJsonObject())) data.add(cat.couponData(e.getAsJsonObject(), currency));
        }
        return ok("data", data);
    }

    private Map<String, Object> changeSettings(Req r) {
        Customer c = customer(r);
        String language = r.need("language_code"), country = r.need("country_code");
        if (!cat.language(language)) throw new Fail(20, "Invalid language: " + language);
        if (cat.country(country) == null) throw new Fail(21, "Invalid country: " + country);
        c.f.put("prefer_currency", cat.needCurrency(r.need("currency_code")));
        c.f.put("prefer_country_code", country.toUpperCase());
        c.language = language;
        c.modifiedOn = Catalog.now();
        return ok();
    }

    private Map<String, Object> geoInfo(Req r) {
        Customer c = customer(r);
        r.need("latitude");
        r.need("longitude");
        String country = c.f.get("country_code").isEmpty() ? c.f.get("prefer_country_code") : c.f.get("country_code");
        return ok("data", map("country_code", country, "country_name", cat.countryName(country),
                "city", c.f.get("city"), "street_name", c.f.get("address_line_1"), "street_number", null, "zip", c.f.get("zip")));
    }

    // ---- shipping addresses

    private Map<String, Object> getAddresses(Req r) {
        Customer c = customer(r);
        List<Object> list = new ArrayList<>();
        for (Address a : addresses.values()) {
            if (a.customer != c.id) continue;
            Map<String, Object> m = map("customer_address_id", a.id, "country_name", cat.countryName(a.f.get("country_code")));
            for (String k : ADDRESS_FIELDS) m.put(k, a.f.get(k));
            m.put("created_on", a.createdOn);
            m.put("modified_on", a.modifiedOn);
            list.add(m);
        }
        return ok("shipping_addresses", list);
    }

    private Map<String, Object> updateAddress(Req r) {
        Customer c = customer(r);
        String method = r.get("method") == null ? "add" : r.get("method").trim();
        JsonObject country = cat.country(r.need("country_code"));
        if (country == null) throw new Fail(21, "Invalid country: " + r.get("country_code"));
        // Kuwait's form has an area in place of a city
        for (String k : ADDRESS_REQUIRED) if (!k.equals("city") || !str(country, "address_form").equals("KW")) r.need(k);
        Address a;
        if (method.equals("edit")) {
            a = addresses.get(id(r.need("customer_address_id"), 22, "address"));
            if (a == null || a.customer != c.id) throw new Fail(22, "Address not found");
        } else if (method.equals("add")) {
            a = new Address(nextId++, c.id);
            for (String k : ADDRESS_FIELDS) a.f.put(k, "");
        } else {
            throw new Fail(11, "Invalid method: " + method);
        }
        for (String k : ADDRESS_FIELDS) {
            if (r.parts.containsKey(k)) a.f.put(k, r.get(k).trim());
        }
        a.f.put("country_code", a.f.get("country_code").toUpperCase());
        a.modifiedOn = Catalog.now();
        addresses.put(a.id, a);
        return ok("customer_address_id", a.id);
    }

    private Map<String, Object> deleteAddress(Req r) {
        Customer c = customer(r);
        Address a = addresses.get(id(r.need("customer_address_id"), 22, "address"));
        if (a == null || a.customer != c.id) throw new Fail(22, "Address not found");
        addresses.remove(a.id);
        return ok();
    }

    // ---- projects

    private Order orderFor(Customer c, String internalId, boolean create) {
        for (Order o : orders.values()) {
            if (o.customer == c.id && o.internalId.equals(internalId) && !o.removed) return o;
        }
        if (!create) return null;
        Order o = new Order(nextId++, c.id, internalId);
        orders.put(o.id, o);
        return o;
    }

    /** An order of the customer (any customer when null) by the server's id or the app's internal id. */
    private Order findOrder(Customer c, String orderId) {
        if (orderId == null) return null;
        for (Order o : orders.values()) {
            if ((c == null || o.customer == c.id) && (String.valueOf(o.id).equals(orderId.trim()) || o.internalId.equals(orderId.trim()))) return o;
        }
        return null;
    }

    private Order order(Customer c, String orderId) {
        Order o = findOrder(c, orderId);
        if (o == null || o.removed) throw new Fail(41, "Order not found: " + orderId);
        return o;
    }

    private Project project(Customer c, String type, String id) {
        Project p = projects.get(id(id, 40, "product id"));
        if (p == null || p.customer != c.id || !p.type.equals(type)) throw fail(40, "Product not found: " + id, "product", id);
        return p;
    }

    private void checkAlbumOptions(Req r, int code) {
        JsonObject a = cat.album();
        if (cat.find(a, "covers", "album_cover_id", r.need("album_cover_id")) == null) throw new Fail(code, "Invalid album cover");
        if (cat.find(a, "papers", "album_paper_id", r.need("album_paper_id")) == null) throw new Fail(code, "Invalid album paper");
        if (cat.find(a, "sizes", "album_size_id", r.need("album_size_id")) == null) throw new Fail(code, "Invalid album size");
        long pages = id(r.need("total_pages"), code, "page count");
        if (pages < 1 || pages > a.get("max_pages").getAsLong()) throw new Fail(code, "Invalid page count: " + pages);
    }

    private Order newProjectOrder(Customer c, Req r) {
        Order o = orderFor(c, r.need("internal_id"), true);
        if (o.placed) throw new Fail(44, "The order is already paid");
        long count = projects.values().stream().filter(p -> p.order == o.id).count();
        if (count >= cat.settings.get("max_products_per_order").getAsLong()) throw new Fail(30, "Product limit of the order reached");
        return o;
    }

    private void putAlbumFields(Project p, Req r) {
        for (String k : Arrays.asList("title", "album_cover_id", "album_paper_id", "album_size_id", "total_pages")) {
            if (r.get(k) != null) p.f.put(k, r.get(k).trim());
        }
    }

    private Map<String, Object> createAlbum(Req r) {
        Customer c = customer(r);
        checkAlbumOptions(r, 32);
        Order o = newProjectOrder(c, r);
        Project p = new Project(nextId++, "album", c.id, o.id);
        putAlbumFields(p, r);
        projects.put(p.id, p);
        return ok("customer_album_id", p.id, "order_id", o.id);
    }

    private Map<String, Object> updateAlbum(Req r) {
        Customer c = customer(r);
        Project p = project(c, "album", r.need("customer_album_id"));
        checkAlbumOptions(r, 32);
        contentOrder(c, p, r, 50);
        putAlbumFields(p, r);
        return ok("product", String.valueOf(p.id));
    }

    private Map<String, Object> createSinglePrint(Req r) {
        Customer c = customer(r);
        String type = r.need("single_print_type_name");
        if (!PRINT_TYPES.contains(type)) throw new Fail(30, "Invalid single print type: " + type);
        Order o = newProjectOrder(c, r);
        Project p = new Project(nextId++, "single_print", c.id, o.id);
        p.f.put("type", type);
        p.f.put("title", r.get("title") == null ? "" : r.get("title"));
        projects.put(p.id, p);
        return ok("customer_single_print_project_id", p.id, "order_id", o.id);
    }

    /** The project's order, which must be the one the app names and not be paid yet. */
    private Order contentOrder(Customer c, Project p, Req r, int paidCode) {
        Order o = orders.get(p.order);
        if (!o.internalId.equals(r.need("internal_id"))) throw new Fail(107, "The product belongs to another order");
        if (o.placed) throw new Fail(paidCode, "The order is already paid");
        return o;
    }

    /** The photo ids the pages use that are not among the uploaded photos. */
    private static List<String> missingPhotos(JsonArray photos, JsonArray pages, boolean album) {
        Set<String> ids = new HashSet<>();
        for (JsonElement e : photos) ids.add(str(e.getAsJsonObject(), "id"));
        List<String> missing = new ArrayList<>();
        for (JsonElement e : pages) {
            JsonObject page = e.getAsJsonObject();
            List<JsonElement> images = new ArrayList<>();
            if (album && page.has("images")) page.getAsJsonArray("images").forEach(images::add);
            if (!album && obj(page, "image") != null) images.add(page.get("image"));
            for (JsonElement i : images) {
                String id = str(i.getAsJsonObject(), "image_id");
                if (!ids.contains(id) && !missing.contains(id)) missing.add(id);
            }
        }
        return missing;
    }

    private Map<String, Object> updateAlbumContent(Req r) {
        Customer c = customer(r);
        Project p = project(c, "album", r.need("customer_album_id"));
        contentOrder(c, p, r, 50);
        checkAlbumOptions(r, 30);
        JsonArray photos = json(r, "photos").getAsJsonArray(), pages = json(r, "pages").getAsJsonArray();
        long total = id(r.need("total_pages"), 30, "page count");
        if (total < cat.album().get("min_pages").getAsLong()) throw new Fail(25, "Not enough pages: " + total);
        if (pages.size() == 0) throw new Fail(11, "The album has no pages");
        List<String> missing = missingPhotos(photos, pages, true);
        if (!missing.isEmpty()) throw new Fail(32, "Pages use photos that are not in the album: " + missing);
        putAlbumFields(p, r);
        p.photos = photos;
        p.pages = pages;
        return ok();
    }

    private Map<String, Object> updateSinglePrintContent(Req r) {
        Customer c = customer(r);
        Project p = project(c, "single_print", r.need("project_id"));
        contentOrder(c, p, r, 150);
        JsonArray photos = json(r, "photos").getAsJsonArray(), pages = json(r, "pages").getAsJsonArray();
        if (pages.size() == 0) throw new Fail(11, "The print has no pages");
        JsonObject s = cat.singlePrint();
        for (JsonElement e : pages) {
            JsonObject page = e.getAsJsonObject();
            JsonObject size = cat.find(s, "sizes", "single_print_size_id", str(page, "single_print_size_id"));
            JsonObject paper = cat.find(s, "papers", "single_print_paper_id", str(page, "single_print_paper_id"));
            if (size == null || !str(size, "single_print_type_name").equals(p.f.get("type"))) throw new Fail(30, "Invalid print size");
            if (paper == null) throw new Fail(30, "Invalid print paper");
            if (!page.has("quantity") || page.get("quantity").getAsInt() < 1) throw new Fail(32, "Invalid quantity");
        }
        List<String> missing = missingPhotos(photos, pages, false);
        if (!missing.isEmpty()) throw new Fail(32, "Pages use photos that are not in the print: " + missing);
        if (r.get("title") != null) p.f.put("title", r.get("title"));
        p.photos = photos;
        p.pages = pages;
        return ok();
    }

    private Map<String, Object> deleteProject(Req r, String type, String idName) {
        Customer c = customer(r);
        Project p = project(c, type, r.need(idName));
        if (orders.get(p.order).placed) throw new Fail(44, "The order is already paid");
        projects.remove(p.id);
        return ok();
    }

    // ---- cart and orders

    /**
     * One unit of a product in a currency, without the once-per-order options (ladies print, gift wrapping).
     * A single print whose pages have not come yet costs the minimum price.
     */
    private BigDecimal unitPrice(Project p, List<Long> options, String currency) {
        BigDecimal price;
        if (p.type.equals("album")) {
            JsonObject a = cat.album();
            JsonObject size = cat.find(a, "sizes", "album_size_id", p.f.get("album_size_id"));
            JsonObject cover = cat.find(a, "covers", "album_cover_id", p.f.get("album_cover_id"));
            long extra = Long.parseLong(p.f.get("total_pages")) - a.get("min_pages").getAsLong();
            price = cat.convert(size.get("price"), currency).add(cat.convert(cover.get("price"), currency));
            if (extra > 0) price = price.add(cat.convert(size.get("additional_page_price"), currency).multiply(BigDecimal.valueOf(extra / 2)));
        } else {
            JsonObject s = cat.singlePrint();
            price = BigDecimal.ZERO;
            for (JsonElement e : p.pages == null ? new JsonArray() : p.pages) {
                JsonObject page = e.getAsJsonObject();
                JsonObject size = cat.find(s, "sizes", "single_print_size_id", str(page, "single_print_size_id"));
                price = price.add(cat.convert(size.get("price"), currency).multiply(BigDecimal.valueOf(page.get("quantity").getAsLong())));
            }
            price = price.max(cat.convert(s.get("minimum_required_price"), currency));
        }
        for (long id : options) {
            if (id != LADIES_PRINT && id != GIFT_WRAPPING) price = price.add(cat.convert(cat.option(id).get("price"), currency));
        }
        return price;
    }

    private Map<String, Object> checkCart(Req r) {
        Customer c = customer(r);
        Order o = r.get("internal_id") != null ? orderFor(c, r.get("internal_id").trim(), false) : null;
        if (o == null) o = order(c, r.need("order_id"));
        if (o.placed) throw new Fail(44, "The order is already paid");
        JsonObject album = cat.album(), prints = cat.singlePrint();
        for (JsonElement e : json(r, "products").getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            String id = str(item, "product_id");
            Project p = projects.get(id(id, 108, "product id"));
            if (p == null || p.customer != c.id || !p.type.equals(str(item, "product_type"))) throw new Fail(108, "Unknown product: " + id);
            if (p.order != o.id) throw new Fail(109, "Product " + id + " belongs to another order");
            if (!item.has("quantity") || item.get("quantity").getAsInt() < 1) throw new Fail(110, "Invalid quantity of product " + id);
            if (p.type.equals("album")) {
                if (cat.find(album, "sizes", "album_size_id", p.f.get("album_size_id")) == null
                        || cat.find(album, "covers", "album_cover_id", p.f.get("album_cover_id")) == null
                        || cat.find(album, "papers", "album_paper_id", p.f.get("album_paper_id")) == null) {
                    throw fail(24, "Invalid album options", "product", id);
                }
                long pages = Long.parseLong(p.f.get("total_pages"));
                if (p.pages == null || pages < album.get("min_pages").getAsLong()) throw fail(21, "Not enough album pages", "product", id);
                if (pages > album.get("max_pages").getAsLong()) throw fail(22, "Too many album pages", "product", id);
            } else {
                if (p.pages == null || p.pages.size() == 0) throw fail(22, "The print has no pages", "product", id);
                for (JsonElement pe : p.pages) {
                    if (cat.find(prints, "sizes", "single_print_size_id", str(pe.getAsJsonObject(), "single_print_size_id")) == null) {
                        throw fail(24, "Invalid print size", "product", id);
                    }
                }
            }
            List<String> missing = missingPhotos(p.photos, p.pages, p.type.equals("album"));
            if (!missing.isEmpty()) throw fail(23, "Missing photos", "product", id, "images", missing);
        }
        return ok();
    }

    private Map<String, Object> submitOrder(Req r) {
        Customer c = customer(r);
        Order o = orderFor(c, r.need("internal_id"), true);
        if (o.placed) throw new Fail(44, "The order is already paid");
        String currency = cat.needCurrency(r.need("currency_code"));
        JsonObject address = json(r, "shipping_address").getAsJsonObject();
        Map<String, Object> delivery = cat.delivery(str(address, "country_code"), currency);
        if (delivery == null) throw new Fail(25, "No delivery to " + str(address, "country_code"));
        BigDecimal weight;
        try {
            weight = new BigDecimal(r.need("weight").trim());
        } catch (NumberFormatException e) {
            throw new Fail(10, "Invalid weight");
        }
        // items: a unit price each, times the quantity; ladies print once per order, gift wrapping once per item
        BigDecimal items = BigDecimal.ZERO, ladies = BigDecimal.ZERO, gifts = BigDecimal.ZERO;
        JsonArray products = json(r, "products").getAsJsonArray();
        if (products.size() == 0) throw new Fail(25, "The order has no products");
        for (JsonElement e : products) {
            JsonObject item = e.getAsJsonObject();
            Project p = projects.get(id(str(item, "product_id"), 25, "product id"));
            if (p == null || p.customer != c.id || !p.type.equals(str(item, "product_type"))) throw new Fail(25, "Unknown product: " + str(item, "product_id"));
            if (p.order != o.id) throw new Fail(25, "Product " + p.id + " belongs to another order");
            int quantity = item.has("quantity") ? item.get("quantity").getAsInt() : 0;
            if (quantity < 1) throw new Fail(25, "Invalid quantity of product " + p.id);
            List<Long> options = new ArrayList<>();
            for (JsonElement oe : item.has("options") ? item.getAsJsonArray("options") : new JsonArray()) {
                JsonObject option = cat.option(oe.getAsLong());
                boolean fits = false;
                if (option != null) for (JsonElement t : option.getAsJsonArray("product_type")) fits |= t.getAsString().equals(p.type);
                if (!fits) throw new Fail(26, "Invalid option " + oe.getAsString() + " for product " + p.id);
                options.add(oe.getAsLong());
                if (oe.getAsLong() == LADIES_PRINT) ladies = cat.convert(option.get("price"), currency);
                if (oe.getAsLong() == GIFT_WRAPPING) gifts = gifts.add(cat.convert(option.get("price"), currency));
            }
            items = items.add(unitPrice(p, options, currency).multiply(BigDecimal.valueOf(quantity)));
        }
        // coupon (or invite code) on the items, else the best automatic discount
        String couponCode = r.get("coupon_code") == null ? "" : r.get("coupon_code").trim();
        BigDecimal discount = BigDecimal.ZERO;
        o.inviter = null;
        o.invite = null;
        if (!couponCode.isEmpty()) {
            Customer inviter = inviter(couponCode);
            if (inviter != null) {
                if (inviter == c || c.usedInvite != null) throw new Fail(26, "The invite code can't be used");
                discount = cat.convert(cat.settings.get("invite_coupon_value"), currency).min(items);
                o.inviter = inviter.id;
                o.invite = couponCode;
            } else {
                JsonObject coupon = cat.coupon(couponCode);
                if (coupon == null || Catalog.expired(coupon)) throw new Fail(26, "Invalid or expired coupon: " + couponCode);
                // below the coupon's minimum the order keeps the code and gets no discount
                discount = cat.discount(cat.couponData(coupon, currency), items, currency);
                if (discount == null) discount = BigDecimal.ZERO;
            }
        } else {
            for (JsonElement e : cat.settings.getAsJsonArray("automatic_discounts")) {
                if (Catalog.expired(e.getAsJsonObject())) continue;
                BigDecimal d = cat.discount(cat.couponData(e.getAsJsonObject(), currency), items, currency);
                if (d != null && d.compareTo(discount) > 0) discount = d;
            }
        }
        BigDecimal discounted = items.subtract(discount);
        BigDecimal addons = ladies.add(gifts);
        BigDecimal shippingPrice = cat.shippingPrice(delivery, weight, currency);
        BigDecimal total = discounted.add(shippingPrice).add(addons);
        String payment = r.get("payment_method") == null ? null : r.get("payment_method").trim();
        boolean cod = "cod".equals(payment);
        boolean codEnabled = (Integer) delivery.get("cod") != 0 && total.compareTo((BigDecimal) delivery.get("cod_price_limit")) <= 0;
        if (cod && !codEnabled) throw new Fail(26, "Cash on delivery is not available for this order");
        BigDecimal vat = BigDecimal.ZERO;
        if (cod && (Integer) delivery.get("vat_enabled") != 0) {
            vat = discounted.add(addons).multiply(new BigDecimal(delivery.get("vat_value").toString()))
                    .divide(new BigDecimal(100), MathContext.DECIMAL64).setScale(cat.decimals(currency), RoundingMode.HALF_EVEN);
        }
        BigDecimal credit = BigDecimal.ZERO;
        if ("1".equals(r.get("apply_credit_balance")) || "true".equals(r.get("apply_credit_balance"))) {
            credit = cat.convert(c.creditUsd, currency).min(total);
        }
        BigDecimal codPrice = cod ? (BigDecimal) delivery.get("price_cod") : BigDecimal.ZERO;
        BigDecimal due = total.subtract(credit).add(codPrice);
        if ("credit".equals(payment) && due.signum() > 0) throw new Fail(26, "The credit does not cover the order");
        o.payment = payment;
        o.creditUsd = cat.toUsd(credit, currency);
        o.status = "draft_payment";
        o.info = map("order_id", String.valueOf(o.id), "order_total", map(currency, cat.money(due, currency)),
                "cod_enabled", codEnabled ? 1 : 0,
                "client_token", "paypal".equals(payment) ? "stand-in-client-token-" + o.id : null,
                "discount", map(currency, cat.money(discount, currency)),
                "internal_addons_price", map(currency, cat.money(addons, currency)),
                "applied_credit", map(currency, cat.money(credit, currency)),
                "cod_price", map(currency, cat.money(codPrice, currency)),
                "vat_amount", map(currency, cat.money(vat, currency)),
                "shipping_price", map(currency, cat.money(shippingPrice, currency)),
                "items_price", map(currency, cat.money(items, currency)));
        if ("credit".equals(payment)) place(o, true);
        return body(1, "Success", o.info);
    }

    private Customer inviter(String code) {
        for (Customer c : customers.values()) {
            if (c.inviteCode().equalsIgnoreCase(code.trim())) return c;
        }
        return null;
    }

    /** The order is placed: status new; paid ones take the credit used and reward the inviter. */
    private void place(Order o, boolean paid) {
        if (o.placed) return;
        o.placed = true;
        o.status = "new";
        Customer c = customers.get(o.customer);
        if (paid && o.paidOn == null) o.paidOn = Catalog.now();
        if (c != null) c.creditUsd = c.creditUsd.subtract(o.creditUsd).max(BigDecimal.ZERO);
        if (o.inviter != null && customers.containsKey(o.inviter)) {
            Customer inviter = customers.get(o.inviter);
            inviter.creditUsd = inviter.creditUsd.add(cat.settings.get("invite_coupon_value").getAsBigDecimal());
            if (c != null) c.usedInvite = o.invite;
        }
    }

    private Map<String, Object> confirmPayment(Req r, String method) {
        Customer c = customer(r);
        JsonObject data = json(r, "payment_data").getAsJsonObject();
        Order o = order(c, str(data, "order_id"));
        if (o.info == null) throw new Fail(43, "The order has not been submitted");
        if (!o.placed) {
            if (method.equals("cod")) {
                if (!"cod".equals(o.payment) || (Integer) o.info.get("cod_enabled") == 0) throw new Fail(43, "Cash on delivery was not chosen");
                place(o, false);
            } else if (o.paid) {
                place(o, true);
            } else {
                throw new Fail(42, "Payment not received");
            }
        }
        o.payment = method;
        o.ref = str(data, "ref");
        return body(1, "Success", o.info);
    }

    private Map<String, Object> updateOrderStatus(Req r) {
        Customer c = customer(r);
        Order o = orderFor(c, r.need("internal_id"), true);
        String status = r.need("order_status").toLowerCase();
        if (status.equals("cart")) status = "draft_cart";
        if (!CLIENT_STATUSES.contains(status)) {
            if (!o.placed) throw new Fail(42, "The order is not paid");
            return ok();
        }
        if (o.placed && !status.equals("order_already_paid_failed")) throw new Fail(44, "The order is already paid");
        if (!o.placed) o.status = status;
        return ok();
    }

    private Map<String, Object> netOrder(Order o) {
        return map("order_id", String.valueOf(o.id), "order_status", o.status, "paid_on", o.paidOn);
    }

    private Map<String, Object> getOrders(Req r) {
        Customer c = customer(r);
        List<Object> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.customer == c.id && !o.removed) list.add(0, netOrder(o));
        }
        return ok("orders", list);
    }

    private Map<String, Object> removeFinishedOrder(Req r) {
        Customer c = customer(r);
        Order o = order(c, r.need("order_id"));
        if (!o.placed) throw new Fail(45, "The order is not finished");
        o.removed = true;
        return ok();
    }

    private Map<String, Object> checkCoupon(Req r) {
        Customer c = customer(r);
        String currency = cat.needCurrency(r.need("currency_code"));
        String code = r.need("coupon_code");
        Customer inviter = inviter(code);
        if (inviter != null) {
            if (inviter == c) throw new Fail(32, "You can't use your own invite code");
            if (c.usedInvite != null) throw new Fail(31, "You have already used an invite code");
            JsonObject invite = new JsonObject();
            invite.addProperty("coupon_type", "fixed");
            invite.addProperty("coupon_name", "Invite");
            invite.addProperty("coupon_code", code.toUpperCase());
            invite.addProperty("coupon_description", "A gift from a friend");
            invite.addProperty("coupon_expiration_date", "2099-12-31 23:59:59");
            JsonObject value = new JsonObject();
            value.add("coupon_amount", cat.settings.get("invite_coupon_value"));
            value.addProperty("coupon_minimum_order", "0");
            JsonArray values = new JsonArray();
            values.add(value);
            invite.add("values", values);
            return ok("data", cat.couponData(invite, currency));
        }
        JsonObject coupon = cat.coupon(code);
        if (coupon == null) throw new Fail(21, "Invalid coupon code");
        if (Catalog.expired(coupon)) throw new Fail(30, "The coupon has expired");
        // its minimums go with it: the app prices the order with them
        return ok("data", cat.couponData(coupon, currency));
    }

    private Map<String, Object> inviteCode(Req r) {
        Customer c = customer(r);
        String currency = cat.needCurrency(r.need("currency_code"));
        return ok("invite_coupon_code", c.inviteCode(),
                "invite_coupon_value", cat.convert(cat.settings.get("invite_coupon_value"), currency).toPlainString(),
                "credit_balance", cat.convert(c.creditUsd, currency).toPlainString(), "credit_currency_code", currency);
    }

    // ---- rating

    private Customer optionalCustomer(Req r) {
        String session = r.get("session");
        return session == null || session.isEmpty() ? null : customer(r);
    }

    private Map<String, Object> askRating(Req r) {
        Customer c = optionalCustomer(r);
        String build = r.get("build_version") == null ? "" : r.get("build_version");
        boolean ask = c != null && !c.ratings.containsKey(build);
        if (ask && "1".equals(r.get("order_asked"))) {
            ask = orders.values().stream().anyMatch(o -> o.customer == c.id && o.placed);
        }
        return ok("data", map("ask", ask ? 1 : 0));
    }

    private Map<String, Object> addRating(Req r) {
        Customer c = optionalCustomer(r);
        String status = r.need("status");
        String build = r.get("build_version") == null ? "" : r.get("build_version");
        if (c != null) c.ratings.put(build, status);
        ratings.add(map("customer", c == null ? null : c.id, "build_version", build, "status", status,
                "feedback", r.get("feedback"), "on_home", r.get("on_home"), "on_order", r.get("on_order")));
        return ok();
    }
}
