/*
 * Builds the current sector from an internal JSON file chosen by the player's sector index:
 * airports, sector points, routes, the border polygon and restricted areas. Each airport's routes
 * map a destination airport to the sector point used to reach it. tick advances the
 * restricted-area states using the game time from GameScreen, but only when the current stage
 * enables restricted areas.
 */
package com.braleza.areacontroller.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.braleza.areacontroller.AreaController;
import com.braleza.areacontroller.ui.GameScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Sector {

    public static final float TOP = 0.5625f;

    public Map<String, Airport> airports = new HashMap<String, Airport>();
    public Map<String, SectorPoint> sectorPoints = new HashMap<String, SectorPoint>();
    public Array<Vector2> border = new Array<Vector2>();
    public Array<RestrictedArea> restrictedAreas = new Array<RestrictedArea>();

    /**
     * Built from the airports map, so its order follows HashMap iteration, not file order.
     */
    public List<Airport> airportList;

    public Sector() {
        String sectorJson = Gdx.files.internal(GameConfig.SECTORS[AreaController.instance.pSector] + ".json").readString();
        JsonReader json = new JsonReader();
        JsonValue jsonValue = json.parse(sectorJson);
        JsonValue airportsData = jsonValue.get("airports").child();
        while(airportsData != null) {
            Airport airport = new Airport();
            // Matches exactly and is case-sensitive, unlike the case-insensitive outbound test
            // below.
            airport.local = "airport".equals(airportsData.getString("type"));
            airport.code = airportsData.getString("icao");
            airport.iata = airportsData.getString("iata");
            airport.name = airportsData.getString("name");
            airport.pos = new Vector2(airportsData.getFloat("keyPointX"), airportsData.getFloat("keyPointY"));
            // Keyed by ICAO code, so a duplicate code replaces the earlier airport.
            airports.put(airport.code, airport);

            airportsData = airportsData.next();
        }
        // Built before routes are read, but it holds the same Airport objects, so routes added
        // below are visible through the list.
        airportList = new ArrayList<Airport>(airports.values());
        JsonValue sectorPointsData = jsonValue.get("sectorPoints").child();
        while(sectorPointsData != null) {
            SectorPoint sp = new SectorPoint();
            String type = sectorPointsData.getString("type");
            sp.name = sectorPointsData.getString("code");
            sp.outbound = "outbound".equalsIgnoreCase(type);
            sp.pos = new Vector2(sectorPointsData.getFloat("keyPointX"), sectorPointsData.getFloat("keyPointY"));
            sp.vector = sectorPointsData.getFloat("vector");

            // Keyed by code, so a duplicate code replaces the earlier point.
            sectorPoints.put(sp.name, sp);

            sectorPointsData = sectorPointsData.next();
        }
        JsonValue routesData = jsonValue.get("routes").child();
        while(routesData != null) {
            String orig = routesData.getString("orig");
            String dest = routesData.getString("dest");
            String sect = routesData.getString("via");
            // A route whose origin is unknown is skipped. Unknown dest or via codes are looked up
            // as null and passed on as null.
            Airport airport = airports.get(orig);
            if(airport != null) {
                airport.routes.put(airports.get(dest), sectorPoints.get(sect));
            }
            routesData = routesData.next();
        }
        JsonValue gameBorder = jsonValue.get("border").child();
        // The border is a flat x,y list and each pass consumes two values, so the list must hold
        // an even number of values.
        while (gameBorder != null) {
            float x = gameBorder.asFloat();
            gameBorder = gameBorder.next();
            float y = gameBorder.asFloat();
            gameBorder = gameBorder.next();
            border.add(new Vector2(x, y));
        }
        JsonValue rAreas = jsonValue.get("restrictedAreas").child();
        while (rAreas != null) {
            RestrictedArea area = new RestrictedArea();
            float points[] = rAreas.asFloatArray();
            // Points are read in x,y pairs, so each area's array must have even length.
            for (int i = 0; i < points.length; i += 2) {
                Vector2 vec = new Vector2(points[i], points[i + 1]);
                area.border.add(vec);
            }
            // Start value only: tick ignores time while an area is INACTIVE and overwrites it on
            // activation.
            area.time = GameConfig.RESTRICTED_AREA_MIN_ACTIVE + MathUtils.random(GameConfig.RESTRICTED_AREA_MAX_ACTIVE - GameConfig.RESTRICTED_AREA_MIN_ACTIVE);
            restrictedAreas.add(area);
            rAreas = rAreas.next();
        }
    }

    public void tick() {
        // update restricted area states
        if (GameConfig.progress[GameScreen.instance.game.stage].restrictedAreas) {
            for (RestrictedArea area : restrictedAreas) {
                switch (area.state) {
                    case INACTIVE:
                        // MathUtils.random(int) returns 0 to 2000 inclusive, so each area has a
                        // 1-in-2001 chance per tick to start activating.
                        if (MathUtils.random(2000) < 1) {
                            area.state = RAStatus.ACTIVATING;
                            area.time = GameScreen.instance.game.time;
                        }
                        break;
                    case ACTIVATING:
                        // While ACTIVATING, time holds when activation began, and the area goes
                        // ACTIVE once RESTRICTED_AREA_ACTIVATION has passed.
                        if (GameScreen.instance.game.time - area.time > GameConfig.RESTRICTED_AREA_ACTIVATION) {
                            area.state = RAStatus.ACTIVE;
                            // Time now holds the end of the active period. For example, game time
                            // 100, MIN 30 and a random draw of 15 make the area end at 145.
                            area.time = GameScreen.instance.game.time + GameConfig.RESTRICTED_AREA_MIN_ACTIVE +
                                    MathUtils.random(GameConfig.RESTRICTED_AREA_MAX_ACTIVE - GameConfig.RESTRICTED_AREA_MIN_ACTIVE);
                        }
                        break;
                    case ACTIVE:
                        // Once game time passes the end, the area returns to INACTIVE and can be
                        // drawn again.
                        if (GameScreen.instance.game.time > area.time) {
                            area.state = RAStatus.INACTIVE;
                        }
                }
            }
        }
    }
}
