/* Part of the stand-in for Choco's backend (stubs/server): the user service, choco-upms. */
package com.bradavo.server;

import com.google.gson.JsonObject;

class UpmsRoutes {
    UpmsRoutes(ChocoServer server) {
        // the update check: YES with the newest version when the asked one is older
        server.route("GET", "/choco-upms/appUpdate/android/([^/]+)", call -> {
            JsonObject app = server.data.getAsJsonObject("app");
            int[] asked = version(call.path(1));
            if (asked == null) return call.fail(400, "unknown version " + call.path(1));
            String latest = app.get("version").getAsString();
            JsonObject answer = new JsonObject();
            boolean older = compare(asked, version(latest)) < 0;
            answer.addProperty("update", older ? "YES" : "NO");
            if (older) {
                answer.addProperty("new_version", latest);
                answer.addProperty("apk_file_url", call.base() + "/choco-file/apk/choco-" + latest + ".apk");
                answer.addProperty("target_size", app.get("size").getAsString());
                answer.add("constraint", app.get("constraint"));
                answer.add("update_log", app.get("log"));
            }
            return answer;
        });
    }

    /** "1.2.3" as numbers, or null when it is not a version. */
    static int[] version(String text) {
        if (!text.matches("\\d+(\\.\\d+)*")) return null;
        String[] parts = text.split("\\.");
        int[] numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) numbers[i] = Integer.parseInt(parts[i]);
        return numbers;
    }

    static int compare(int[] a, int[] b) {
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? a[i] : 0, y = i < b.length ? b[i] : 0;
            if (x != y) return Integer.compare(x, y);
        }
        return 0;
    }
}
