// Stands in for AWS Cognito Identity, the sign-in service that gives the app's S3 client its credentials, which
// can't be reached here: an identity pool that hands each caller an identity and short-lived keys for it.
package com.galtedor.backend;

import com.galtedor.backend.Backend.Reply;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** The two calls of Cognito's enhanced flow (POST / with an X-Amz-Target header): GetId, GetCredentialsForIdentity. */
final class Cognito {

    private static final String TARGET_PREFIX = "AWSCognitoIdentityService.";
    private static final long KEY_LIFETIME_SECONDS = 3600;

    static boolean handles(Backend.Req r) {
        String target = r.headers.getFirst("X-Amz-Target");
        return r.method.equals("POST") && target != null && target.startsWith(TARGET_PREFIX);
    }

    Reply call(Backend.Req r) {
        String action = r.headers.getFirst("X-Amz-Target").substring(TARGET_PREFIX.length());
        JsonObject in = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject out = new JsonObject();
        switch (action) {
            case "GetId":
                if (!in.has("IdentityPoolId")) return error("ValidationException", "IdentityPoolId needed");
                // Any IdentityPoolId is accepted here; Cognito refuses a pool that does not exist.
                String region = in.get("IdentityPoolId").getAsString().split(":")[0];
                out.addProperty("IdentityId", region + ":" + UUID.randomUUID());
                return json(out);
            case "GetCredentialsForIdentity":
                // Any IdentityId passes, even one GetId never gave, where Cognito refuses an
                // unknown identity; the returned keys are random strings.
                if (!in.has("IdentityId")) return error("ValidationException", "IdentityId needed");
                JsonObject keys = new JsonObject();
                keys.addProperty("AccessKeyId", "ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase());
                keys.addProperty("SecretKey", UUID.randomUUID().toString());
                keys.addProperty("SessionToken", UUID.randomUUID().toString());
                keys.addProperty("Expiration", System.currentTimeMillis() / 1000 + KEY_LIFETIME_SECONDS);
                out.addProperty("IdentityId", in.get("IdentityId").getAsString());
                out.add("Credentials", keys);
                return json(out);
            default:
                return error("UnknownOperationException", action);
        }
    }

    private static Reply json(JsonObject body) {
        return new Reply(200, "application/x-amz-json-1.1", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(String type, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("__type", type);
        body.addProperty("message", message);
        return new Reply(400, "application/x-amz-json-1.1", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
