// Stand-in for the vendor's device server (the registry of a user's PCs): a loopback HTTP server
// that keeps its regions and devices in stubs/deviceserver/devices.json and answers the app's
// BusinessServerManager. Each request is an RdsRequestBody whose content is AES-GCM encrypted under
// the key it carries; each answer an RdsResponse, its data encrypted under that key. Paths:
// domain, device/verify, device/session, device/list, device/status. Codes: 0 ok, 5202 wrong
// password, 5203 no such device, 5204 offline, 5301 the PC is in another session (see setBusy),
// 4043 no valid account token, 404 unknown path.
package com.oplus.remotecontrol.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DeviceServer {
    public static final File DATA = new File("stubs/deviceserver/devices.json");

    private final HttpServer http;
    private final JsonObject data;

    private DeviceServer(File dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath())) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on a free loopback port with the devices of [dataFile]. */
    public static DeviceServer start(File dataFile) throws IOException {
        return new DeviceServer(dataFile);
    }

    /** The address to put in the app's "server_url" setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Switches a device (by device code) on- or offline, as its PC client would. */
    public synchronized void setOnline(String deviceCode, boolean online) {
        device("deviceIdCode", deviceCode).addProperty("online", online);
    }

    /** The next [times] session requests for the device are refused with 5301, as while its PC is in another session. */
    public synchronized void setBusy(String deviceCode, int times) {
        device("deviceIdCode", deviceCode).addProperty("busy", times);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            JsonObject envelope = JsonParser.parseString(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            byte[] key = Base64.getDecoder().decode(envelope.get("key").getAsString());
            byte[] iv = Base64.getDecoder().decode(envelope.get("iv").getAsString());
            JsonObject request = JsonParser.parseString(new String(crypt(Cipher.DECRYPT_MODE, key, iv,
                    Base64.getDecoder().decode(envelope.get("encryptContent").getAsString())), StandardCharsets.UTF_8)).getAsJsonObject();
            String path = exchange.getRequestURI().getPath().substring(1);
            JsonElement result;
            synchronized (this) {
                result = answer(path, request);
            }
            if (result.isJsonPrimitive()) {
                answer.addProperty("code", result.getAsString());
            } else {
                byte[] outIv = new byte[12];
                new SecureRandom().nextBytes(outIv);
                JsonObject out = new JsonObject();
                out.addProperty("iv", Base64.getEncoder().encodeToString(outIv));
                out.addProperty("encryptContent", Base64.getEncoder().encodeToString(
                        crypt(Cipher.ENCRYPT_MODE, key, outIv, result.toString().getBytes(StandardCharsets.UTF_8))));
                out.addProperty("scene", path);
                answer.addProperty("code", "0");
                answer.add("data", out);
            }
        } catch (GeneralSecurityException | RuntimeException e) {
            answer.addProperty("code", "400");
            answer.addProperty("msg", e.toString());
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer's content, or its error code as a string. */
    private JsonElement answer(String path, JsonObject request) throws GeneralSecurityException {
        switch (path) {
            case "domain":
                return domain(text(request, "accountRegisterLocation"));
            case "device/verify":
            case "device/session": {
                JsonObject device;
                if (request.has("deviceCode")) {
                    device = device("deviceIdCode", text(request, "deviceCode"));
                    if (device == null) return code("5203");
                    if (!sha256(text(device, "password")).equals(text(request, "devicePwd"))) return code("5202");
                } else {
                    if (text(request, "token").isEmpty()) return code("4043");
                    device = device("remoteDeviceId", text(request, "remoteDeviceId"));
                    if (device == null || !text(device, "account").equals(text(request, "ssoid"))) return code("5203");
                }
                if (!device.get("online").getAsBoolean()) return code("5204");
                if (path.equals("device/verify")) return info(device);
                int busy = device.has("busy") ? device.get("busy").getAsInt() : 0;
                if (busy > 0) {
                    device.addProperty("busy", busy - 1);
                    return code("5301");
                }
                return device.get("session");
            }
            case "device/list": {
                if (text(request, "token").isEmpty()) return code("4043");
                JsonArray devices = new JsonArray();
                for (JsonElement d : data.getAsJsonArray("devices")) {
                    String account = text(d.getAsJsonObject(), "account");
                    if (!account.isEmpty() && account.equals(text(request, "ssoid"))) devices.add(info(d.getAsJsonObject()));
                }
                JsonObject list = new JsonObject();
                list.add("devices", devices);
                return list;
            }
            case "device/status": {
                JsonObject device = device("remoteDeviceId", text(request, "remoteDeviceId"));
                return device == null ? code("5203") : info(device);
            }
            default:
                return code("404");
        }
    }

    private JsonObject domain(String country) {
        JsonObject bean = new JsonObject();
        JsonObject map = new JsonObject();
        for (JsonElement r : data.getAsJsonArray("regions")) {
            JsonObject region = r.getAsJsonObject();
            JsonObject entry = new JsonObject();
            for (String k : new String[] {"serverRegion", "deviceIdCodePrefix", "serverDomain"}) entry.add(k, region.get(k));
            map.add(text(region, "deviceIdCodePrefix"), entry);
            if (region.getAsJsonArray("countries").contains(new Gson().toJsonTree(country))) {
                for (String k : new String[] {"serverRegion", "deviceIdCodePrefix", "serverDomain"}) bean.add(k, region.get(k));
                bean.add("accountServerRegion", region.get("serverRegion"));
                bean.add("accountDeviceIdCodePrefix", region.get("deviceIdCodePrefix"));
                bean.add("accountRegisterDomain", region.get("serverDomain"));
            }
        }
        bean.addProperty("env", "test");
        bean.add("deviceIdCodeRegionMap", map);
        return bean;
    }

    private JsonObject info(JsonObject device) {
        JsonObject info = new JsonObject();
        for (String k : new String[] {"remoteDeviceId", "deviceType", "deviceName", "deviceIdCode"}) info.add(k, device.get(k));
        info.addProperty("deviceStatus", device.get("online").getAsBoolean() ? "y" : "n");
        info.addProperty("registerType", text(device, "account").isEmpty() ? "anonymous" : "register");
        JsonObject extra = new JsonObject();
        extra.add("modelId", device.get("modelId"));
        extra.add("oafDeviceId", device.get("oafDeviceId"));
        info.add("extraInfoData", extra);
        return info;
    }

    private JsonObject device(String field, String value) {
        for (JsonElement d : data.getAsJsonArray("devices")) {
            if (text(d.getAsJsonObject(), field).equals(value)) return d.getAsJsonObject();
        }
        return null;
    }

    private static JsonElement code(String code) {
        return new Gson().toJsonTree(code);
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The password hash the app sends (SHA-256, lower-case hex). */
    public static String sha256(String text) throws GeneralSecurityException {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] crypt(int mode, byte[] key, byte[] iv, byte[] input) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return cipher.doFinal(input);
    }
}
