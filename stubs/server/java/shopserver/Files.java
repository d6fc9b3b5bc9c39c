/*
 * Part of the shop-server stand-in: the app-update check and the files the shop serves (APK builds).
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

class Files {

    static void register(ShopServer s) {
        JsonObject app = s.data.getAsJsonObject("app");
        // offers the newest build when the app's edition is older than it
        s.route("/api/public/upapp", req -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("status", "true");
            double newest = app.get("edition").getAsDouble();
            double have;
            try {
                have = Double.parseDouble(req.get("app_edition"));
            } catch (NumberFormatException e) {
                have = 0;
            }
            if (have >= newest) {
                out.put("data", "0");
            } else {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("source", "http://" + req.host + "/download/" + app.get("file").getAsString());
                d.put("forceUp", app.get("forceUp").getAsBoolean());
                out.put("data", d);
            }
            return out;
        });
        ShopServer.Api apk = req -> ("APK build " + app.get("edition").getAsString() + " of the shop app\n").getBytes(StandardCharsets.UTF_8);
        s.route("/download/" + app.get("file").getAsString(), apk);
        // a shop's own download links (sid = shop id) hand out the same build
        s.route("/public/dowmApk.html", apk);
        for (JsonElement shop : s.data.getAsJsonArray("shops")) s.route("/public/loadapk/sid-" + shop.getAsJsonObject().get("shopId").getAsString(), apk);
    }
}
