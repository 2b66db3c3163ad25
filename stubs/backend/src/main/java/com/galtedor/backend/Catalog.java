// Stands in for the app's backend, which can't be reached here: the shop's data (countries, currencies,
// prices, shipping fees, product options, coupons, offers) read from the JSON files shipped beside it.
package com.galtedor.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Read-only shop data. Prices in the files are in USD; each currency has a rate and its decimals. */
final class Catalog {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    final JsonObject settings;
    final JsonObject countries;
    final JsonObject shipping;
    final JsonObject prices;
    final JsonArray currencies;
    final JsonArray options;
    final List<String> images;
    private final String baseUrl;

    Catalog(String baseUrl) {
        this.baseUrl = baseUrl;
        settings = load("settings.json").getAsJsonObject();
        countries = load("countries.json").getAsJsonObject();
        shipping = load("shipping.json").getAsJsonObject();
        prices = load("prices.json").getAsJsonObject();
        currencies = load("currencies.json").getAsJsonArray();
        options = load("options.json").getAsJsonArray();
        images = new ArrayList<>();
        for (String line : new String(resource("images/index.txt"), StandardCharsets.UTF_8).split("\n")) {
            if (!line.trim().isEmpty()) images.add(line.trim());
        }
    }

    private JsonElement load(String name) {
        String text = new String(resource(name), StandardCharsets.UTF_8).replace("{base}", baseUrl);
        return JsonParser.parseString(text);
    }

    /** A file shipped under com/galtedor/backend/, or null. */
    static byte[] resourceOrNull(String name) {
        try (InputStream in = Catalog.class.getResourceAsStream(name)) {
            return in == null ? null : Backend.readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] resource(String name) {
        byte[] data = resourceOrNull(name);
        if (data == null) throw new IllegalStateException("Missing data file " + name);
        return data;
    }

    static String now() {
        return format(new Date());
    }

    static String format(Date date) {
        return new SimpleDateFormat(DATE_FORMAT).format(date);
    }

    static Date parse(String date) {
        try {
            return new SimpleDateFormat(DATE_FORMAT).parse(date);
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- currencies and money

    JsonObject currency(String code) {
        for (JsonElement c : currencies) {
            if (c.getAsJsonObject().get("currency_code").getAsString().equalsIgnoreCase(code == null ? "" : code)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** The currency, or code 22 when the shop does not take it. */
    String needCurrency(String code) {
        JsonObject c = currency(code);
        if (c == null) throw new Backend.Fail(22, "Invalid currency: " + code);
        return c.get("currency_code").getAsString();
    }

    int decimals(String currency) {
        return currency(currency).get("decimals").getAsInt();
    }

    /** A USD amount in the given currency, rounded to its decimals. */
    BigDecimal convert(BigDecimal usd, String currency) {
        BigDecimal rate = currency(currency).get("rate").getAsBigDecimal();
        return usd.multiply(rate).setScale(decimals(currency), RoundingMode.HALF_UP);
    }

    BigDecimal convert(JsonElement usd, String currency) {
        return convert(usd.getAsBigDecimal(), currency);
    }

    /** An amount in a currency back to USD (for credit kept in USD). */
    BigDecimal toUsd(BigDecimal amount, String currency) {
        BigDecimal rate = currency(currency).get("rate").getAsBigDecimal();
        return amount.divide(rate, MathContext.DECIMAL64);
    }

    String money(BigDecimal amount, String currency) {
        return amount.setScale(decimals(currency), RoundingMode.HALF_UP).toPlainString();
    }

    // ---- countries

    JsonObject country(String code) {
        if (code == null) return null;
        JsonElement c = countries.get(code.trim().toUpperCase());
        return c == null ? null : c.getAsJsonObject();
    }

    String countryName(String code) {
        JsonObject c = country(code);
        return c == null ? "" : c.get("printable_name").getAsString();
    }

    /** The country whose calling code is the given one (as the app sends phone_number_code), or null. */
    String countryByCallingCode(String callingCode) {
        if (callingCode == null) return null;
        String code = callingCode.replace("+", "").trim();
        for (Map.Entry<String, JsonElement> e : countries.entrySet()) {
            if (e.getKey().equalsIgnoreCase(code)
                    || e.getValue().getAsJsonObject().get("calling_code").getAsString().equals(code)) return e.getKey();
        }
        return null;
    }

    String flag(String countryCode) {
        return baseUrl + "/images/flags/" + countryCode.toLowerCase() + ".png";
    }

    Map<String, Object> countriesMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : countries.entrySet()) {
            JsonObject c = e.getValue().getAsJsonObject().deepCopy();
            c.addProperty("flag_image", flag(e.getKey()));
            out.put(e.getKey(), c);
        }
        return out;
    }

    List<Object> currenciesList() {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : currencies) {
            JsonObject c = e.getAsJsonObject();
            List<Object> cs = new ArrayList<>();
            for (JsonElement cc : c.getAsJsonArray("countries")) {
                cs.add(Api.map("country_code", cc.getAsString(), "flag", flag(cc.getAsString())));
            }
            out.add(Api.map("currency_code", c.get("currency_code").getAsString(), "title", c.get("title").getAsString(),
                    "countries", cs));
        }
        return out;
    }

    // ---- shipping

    /** The delivery data for a country in a currency, or null when the shop does not deliver there. */
    Map<String, Object> delivery(String countryCode, String currency) {
        JsonElement s = countryCode == null ? null : shipping.get(countryCode.trim().toUpperCase());
        if (s == null) return null;
        JsonObject d = s.getAsJsonObject();
        List<Object> fees = new ArrayList<>();
        for (JsonElement f : d.getAsJsonArray("fees")) {
            JsonObject fee = f.getAsJsonObject();
            fees.add(Api.map("weight", fee.get("weight").getAsBigDecimal(), "price", convert(fee.get("price"), currency)));
        }
        return Api.map("currency_code", currency, "delivery_days", d.get("delivery_days").getAsInt(),
                "express_delivery_days", d.get("express_delivery_days").getAsInt(), "fees", fees,
                "price_express", convert(d.get("price_express"), currency),
                "cod_price_limit", convert(d.get("cod_price_limit"), currency),
                "price_cod", convert(d.get("price_cod"), currency), "courier_name", d.get("courier_name").getAsString(),
                "country_code", countryCode.trim().toUpperCase(), "cod", d.get("cod").getAsInt(),
                "vat_enabled", d.get("vat_enabled").getAsInt(), "vat_value", d.get("vat_value").getAsFloat());
    }

    /**
     * The shipping price for a weight: the lightest tier that carries it; above the heaviest tier the price
     * grows per started half unit at the rate of the last tier step. No weight, no charge.
     */
    BigDecimal shippingPrice(Map<String, Object> delivery, BigDecimal weight, String currency) {
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> fees = new ArrayList<>((List<Map<String, Object>>) delivery.get("fees"));
        if (weight.signum() <= 0 || fees.isEmpty()) return BigDecimal.ZERO;
        fees.sort((a, b) -> ((BigDecimal) a.get("weight")).compareTo((BigDecimal) b.get("weight")));
        for (Map<String, Object> f : fees) {
            if (((BigDecimal) f.get("weight")).compareTo(weight) >= 0) return (BigDecimal) f.get("price");
        }
        Map<String, Object> last = fees.get(fees.size() - 1);
        BigDecimal lastW = (BigDecimal) last.get("weight");
        BigDecimal lastP = (BigDecimal) last.get("price");
        BigDecimal half = new BigDecimal("0.5");
        BigDecimal perHalf;
        if (fees.size() >= 2) {
            Map<String, Object> prev = fees.get(fees.size() - 2);
            perHalf = lastP.subtract((BigDecimal) prev.get("price")).multiply(half)
                    .divide(lastW.subtract((BigDecimal) prev.get("weight")), MathContext.DECIMAL64);
        } else {
            perHalf = lastP.multiply(half).divide(lastW, MathContext.DECIMAL64);
        }
        BigDecimal halves = weight.subtract(lastW).divide(half, MathContext.DECIMAL64).setScale(0, RoundingMode.UP);
        return lastP.add(perHalf.multiply(halves)).setScale(decimals(currency), RoundingMode.HALF_UP);
    }

    // ---- products

    JsonObject album() {
        return prices.getAsJsonObject("album");
    }

    JsonObject singlePrint() {
        return prices.getAsJsonObject("single_print");
    }

    /** The entry of a list in prices.json whose id field equals the id, or null. */
    JsonObject find(JsonObject product, String list, String idField, String id) {
        if (id == null) return null;
        for (JsonElement e : product.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(idField).getAsString().equals(id.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject option(long id) {
        for (JsonElement e : options) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** A copy of a price list with the named USD fields converted to the currency. */
    List<Object> priced(JsonArray list, String currency, String... fields) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            for (String f : fields) {
                if (o.has(f) && !o.get(f).isJsonNull()) o.addProperty(f, convert(o.get(f), currency).toPlainString());
            }
            out.add(o);
        }
        return out;
    }

    // ---- coupons

    /** Coupon data as NetCouponData: the amounts and minimums of a fixed coupon in the currency. */
    Map<String, Object> couponData(JsonObject coupon, String currency) {
        boolean fixed = !"percent".equals(coupon.get("coupon_type").getAsString());
        List<Object> values = new ArrayList<>();
        for (JsonElement v : coupon.getAsJsonArray("values")) {
            JsonObject t = v.getAsJsonObject();
            BigDecimal amount = t.get("coupon_amount").getAsBigDecimal();
            values.add(Api.map("currency_code", currency,
                    "coupon_amount", (fixed ? convert(amount, currency) : amount).toPlainString(),
                    "coupon_minimum_order", convert(t.get("coupon_minimum_order"), currency).toPlainString(),
                    "coupon_maximum_order", t.has("coupon_maximum_order")
                            ? convert(t.get("coupon_maximum_order"), currency).toPlainString() : null));
        }
        return Api.map("coupon_type", coupon.get("coupon_type").getAsString(),
                "coupon_name", coupon.get("coupon_name").getAsString(),
                "coupon_code", coupon.has("coupon_code") ? coupon.get("coupon_code").getAsString() : null,
                "coupon_description", coupon.get("coupon_description").getAsString(), "values", values,
                "coupon_expiration_date", coupon.get("coupon_expiration_date").getAsString());
    }

    JsonObject coupon(String code) {
        for (JsonElement e : settings.getAsJsonArray("coupons")) {
            if (e.getAsJsonObject().get("coupon_code").getAsString().equalsIgnoreCase(code.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    static boolean expired(JsonObject coupon) {
        return parse(coupon.get("coupon_expiration_date").getAsString()).before(new Date());
    }

    /**
     * The discount a coupon gives on an items total: the first tier whose minimum (inclusive) and maximum
     * (exclusive) hold the total; fixed amounts or percent, never more than the total. Null when no tier
     * applies (minimum not reached).
     */
    BigDecimal discount(Map<String, Object> couponData, BigDecimal total, String currency) {
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> values = (List<Map<String, Object>>) couponData.get("values");
        for (Map<String, Object> t : values) {
            BigDecimal min = new BigDecimal((String) t.get("coupon_minimum_order"));
            String maxText = (String) t.get("coupon_maximum_order");
            if (total.compareTo(min) < 0 || (maxText != null && total.compareTo(new BigDecimal(maxText)) >= 0)) continue;
            BigDecimal amount = new BigDecimal((String) t.get("coupon_amount"));
            BigDecimal d = "percent".equals(couponData.get("coupon_type"))
                    ? total.multiply(amount).divide(new BigDecimal(100), MathContext.DECIMAL64) : amount;
            if (d.compareTo(total) > 0) d = total;
            return d.max(BigDecimal.ZERO).setScale(decimals(currency), RoundingMode.HALF_UP);
        }
        return null;
    }

    /** A value of a per-language text ({"en": ..., "ar": ...}) or a plain string. */
    static String text(JsonElement value, String language) {
        if (value == null || value.isJsonNull()) return null;
        if (value.isJsonPrimitive()) return value.getAsString();
        JsonObject o = value.getAsJsonObject();
        String key = language == null ? "en" : language.split("[-_]")[0].toLowerCase();
        JsonElement t = o.has(key) ? o.get(key) : o.get("en");
        return t == null ? "" : t.getAsString();
    }

    /** Whether the shop speaks the language ("en", also "en-US" or "en_US"). */
    boolean language(String code) {
        for (JsonElement l : settings.getAsJsonArray("languages")) {
            if (l.getAsString().equalsIgnoreCase(code.split("[-_]")[0])) return true;
        }
        return false;
    }
}
