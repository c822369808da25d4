/*
 * Part of the stand-in backend (see Backend): the paged list the app's own list library
 * (com.zendaro.core: URLData, URLDataSource, AbstractListViewAdapter) reads. Nothing in the app
 * names an action for that library, so this one serves it: a GET with pageNO and pageSize,
 * answered with the full page object the library reads. Seed data: core.json.
 */
package standin;

import com.google.gson.JsonObject;

import static standin.Backend.obj;

public class CoreActions {

    static void register(final Backend b) {
        // {data: {rowCount, pageCount, pageSize, pageNO, startNO, endNO, items}}; startNO and
        // endNO are the 1-based numbers of the page's first and last row.
        b.on("core/list.do", p -> {
            JsonObject page = b.page(b.table("core_notices"), p.get("pageNO"), p.get("pageSize"), 10);
            int size = p.get("pageSize") == null ? 10 : Integer.parseInt(p.get("pageSize"));
            int start = (page.get("pageNO").getAsInt() - 1) * size;
            page.addProperty("pageSize", size);
            page.addProperty("startNO", start + 1);
            page.addProperty("endNO", start + page.getAsJsonArray("items").size());
            return obj("result", "1", "data", page);
        });
    }
}
