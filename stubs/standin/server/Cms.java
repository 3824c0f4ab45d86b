// Stand-in for the CMS server: splash ad, home page, article tabs (paged), video home, small gift, the update
// check against the released version, the web pages the app opens (with their gw: links; a page's {name} marks take
// the request's parameters), and placeholder pictures for the images its content names.
// Content comes from stubs/standin/data/cms.json.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;
import static standin.server.Http.obj;
import static standin.server.Http.res;

final class Cms {
    Cms(StandInServers s) {
        JsonObject cms = s.data("cms.json").getAsJsonObject(), version = cms.getAsJsonObject("version");
        Http h = s.http;
        h.on("/jindashi/app/splash", r -> res(1, "", cms.get("splash")));
        h.on("/jindashi/app/home", r -> res(1, "", cms.get("home")));
        h.on("/jindashi/app/videohome", r -> res(1, "", cms.get("videohome")));
        h.on("/jindashi/app/smallgift", r -> res(1, "", cms.get("smallgift")));
        h.on("/jindashi/app/articlecombine", r -> {
            JsonArray all = cms.getAsJsonObject("articles").getAsJsonArray(r.get("category_id")), page = new JsonArray();
            int size = Math.max(1, r.num("page_size", 10)), from = (Math.max(1, r.num("page", 1)) - 1) * size;
            for (int i = from; all != null && i < Math.min(all.size(), from + size); i++) page.add(all.get(i));
            return res(1, "", obj("article", page));
        });
        Http.Handler update = r -> {
            String latest = version.get("version").getAsString();
            int need = older(r.get("version"), version.get("min_version").getAsString()) ? 2 : older(r.get("version"), latest) ? 1 : 0;
            JsonObject u = version.deepCopy();
            u.addProperty("need_update", need);
            u.addProperty("title", need == 0 ? "当前已是最新版本" : "发现新版本 " + latest);
            return res(1, "", u);
        };
        h.on("/zbs/forceupdate/checkupdate", update);
        h.on("/zbs/system/upgrade", update);
        for (Map.Entry<String, JsonElement> page : cms.getAsJsonObject("pages").entrySet()) {
            String html = page.getValue().getAsString();
            h.on(page.getKey(), r -> {
                String filled = html;
                for (Map.Entry<String, String> p : r.p.entrySet()) filled = filled.replace("{" + p.getKey() + "}", p.getValue());
                return new Http.Raw("text/html;charset=utf-8", filled.getBytes(UTF_8));
            });
        }
        h.on("/img/*", r -> {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((r.path.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
            for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new Http.Raw("image/png", out.toByteArray());
        });
    }

    /** Whether dotted version a is older than b; an unreadable one counts as up to date. */
    static boolean older(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\."), y = b.split("\\.");
        if (a.isEmpty()) return false;
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0, q = i < y.length ? Long.parseLong(y[i]) : 0;
            if (p != q) return p < q;
        }
        return false;
    }
}
