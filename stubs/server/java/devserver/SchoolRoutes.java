// Local stand-in for the app's server: city lookup, hot cities, the database zip versions, the schools of an area.
package devserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Local dev server (stands in for the app's server): city lookup, hot cities, the database zip
 * versions and the school lists of an area.
 */
final class SchoolRoutes {
	private SchoolRoutes() {
	}

	static void register(LocalServer s) {
		Store st = s.store;
		s.route("microclass/getLocationCityId", r -> {
			String name = r.s("cityName");
			for (String suffix : new String[] {"市", "省", "区"}) {
				if (name.endsWith(suffix) && name.length() > suffix.length()) {
					name = name.substring(0, name.length() - suffix.length());
				}
			}
			for (Map<String, Object> a : st.areas.values()) {
				int len = Json.s(a, "areaCode").length();
				boolean cityLevel = len == 6 && !Store.isMunicipality(Json.i(a, "parent"))
						|| Store.isMunicipality(Json.i(a, "id"));
				if (cityLevel && !name.isEmpty() && Json.s(a, "name").equals(name)) {
					return Reply.ok(Json.o("cityId", Json.i(a, "id"), "cityName", Json.s(a, "name"),
							"parentId", Json.i(a, "parent"), "lv", len / 3));
				}
			}
			return Reply.env(3202, "unknown city", null);
		});
		s.route("microclass/getHotCity", r -> {
			List<Object> out = new ArrayList<Object>();
			for (int id : Json.ints(st.data, "hotCities")) {
				Map<String, Object> a = st.areas.get(id);
				out.add(Json.o("cityName", Json.s(a, "name"), "cityId", id, "parentId", Json.i(a, "parent")));
			}
			return Reply.list(out.subList(0, Math.min(out.size(), r.size(10))));
		});
		s.route("userinfo/getZipData", r -> {
			int type = r.i(0, "zipType");
			Map<String, Object> v = Json.obj(st.data, "zipVersions");
			if (type == 1) {
				return Reply.ok(Json.o("ziptype", 1, "zipversion", Json.s(v, "area"), "zipurl", "db/area_" + Json.s(v, "area") + ".zip"));
			}
			if (type == 2) {
				return Reply.ok(Json.o("ziptype", 2, "zipversion", Json.s(v, "textbook"),
						"zipurl", "db/teachmaterial_" + Json.s(v, "textbook") + ".zip"));
			}
			return Reply.env(3201, "unknown zipType", null);
		});
		s.route("userinfo/v12/getSchoolData", r -> {
			int area = 0;
			for (int id : new int[] {r.i(0, "areaId"), r.i(0, "parentId")}) {
				if (area == 0 && st.areas.containsKey(id)) {
					area = id;
				}
			}
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> sc : st.schools.values()) {
				if (area != 0 && st.areaChain(Json.i(sc, "areaId")).contains(area)) {
					out.add(Json.o("firstLetter", Json.s(sc, "firstLetter"), "name", Json.s(sc, "name"), "id", Json.i(sc, "id")));
				}
			}
			return Reply.list(r.page(out, 20000));
		});
	}
}
