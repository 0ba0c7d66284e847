package com.braleza.areacontroller.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.braleza.areacontroller.AreaController;
import com.braleza.areacontroller.ui.GameScreen;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class Game {
	private static final String LOG_TAG = Game.class.getSimpleName();

	/** indicates the game has failed */
	public boolean gameFailed;
	/** game statistics and score */
	public GameStats stats;

	/** current game sector */
	public Sector sector;
	/** list of airplanes present in the game */
	public List<Airplane> airplanes;

	/** game time */
	public float time;
	/** current game level */
	public int stage;
	/** indicates the game is in tutorial mode */
	public boolean inTutorial;

	/** indicates if new airplane is pending */
	private boolean newAirplane;
	/** airplane being prepared to enter the sector */
	private Airplane creating;
	/** airplane in emergency mode */
	Airplane emg;
	/** indicates extra airplane should be spawned */
	public boolean extraAirplane;

	public Game() {
		Gdx.app.debug(LOG_TAG, "Game");
		stage = 0;
		sector = new Sector();
		airplanes = new LinkedList<>();
		stats = new GameStats();
	}

	/**
	 * main controller method called to make all computations for the actual
	 * frame
	 */
	public void tick(float delta) {
		if (gameFailed)
			return;

		time += delta;
		sector.tick();
		// Indexed loop re-reads size() each pass, so the list can change during a tick without an
		// iterator's ConcurrentModificationException.
		for (int i = 0; i < airplanes.size(); ++i)
			airplanes.get(i).tick(delta);

		// Only one airplane is "being created" at a time. It is released once it leaves the
		// departing, arriving or taken states.
		if (creating != null
				&& creating.state != AirplaneState.DEPARTING
				&& creating.state != AirplaneState.ARRIVING
				&& creating.state != AirplaneState.TAKEN)
			creating = null;
		// MathUtils.random(1000) returns 0..1000 inclusive, so a new airplane is requested on
		// about 25 of 1001 frames (about 2.5%). An empty sky gets one at once, and tutorial mode
		// never spawns on its own.
		if (creating == null
				&& airplanes.size() < GameConfig.progress[stage].maxAirplanes
				&& !inTutorial
				&& (airplanes.size() == 0 || MathUtils.random(1000) < 25))
			newAirplane = true;

		// Read as (newAirplane && creating == null) || extraAirplane. An extra airplane ignores a
		// plane already being created. Both flags clear only on success, so a failed search is
		// retried next frame.
		if ((newAirplane && creating == null || extraAirplane)
				&& createNewAirplane(extraAirplane))
			newAirplane = extraAirplane = false;

		// A targetFlights of 0 disables advancing, and the last stage is never passed. Advancing
		// waits until no airplane is being created. stats.aircrafts counts from the game start, so
		// targets are totals.
		if (GameConfig.progress[stage].targetFlights != 0
				&& stats.aircrafts >= GameConfig.progress[stage].targetFlights
				&& stage < GameConfig.progress.length - 1
				&& creating == null) {
			++stage;
			stats.setLevel(stage);
			GameScreen.instance.stageCompletedEvent();
			AreaController.instance.playSound(AreaController.S_LEVEL);
		}
	}

	/**
	 * creates a new airplane with random origin and destination
	 * 
	 * @param extra marks the airplane as an extra one
	 * @return true if airplane is created, false if random search fails
	 */
	private boolean createNewAirplane(boolean extra) {
		// MathUtils.random(n) is inclusive of n, so only the first airplaneTypes constants of
		// AirplaneType can be picked. The order of that enum therefore matters.
		AirplaneType t = AirplaneType.values()[MathUtils.random(GameConfig.progress[stage].airplaneTypes - 1)];
		Airport origin, destination;
		SectorPoint entry, exit;
		
		if(t.fromToAnywhere) {
			while (true) {
				//find random position inside the sector
				Vector2 fix = new Vector2(MathUtils.random(), MathUtils.random());
				// Rejection sampling in the unit square. The sector border must cover part of that
				// square, or this loop never ends.
				while(!Intersector.isPointInPolygon(GameScreen.instance.game.sector.border, fix)) {
					fix.x = MathUtils.random();
					fix.y = MathUtils.random();
				}
				//check distance from airports
				boolean valid = true;
				for(Airport a : sector.airports.values()) {
					if(a.virtual || !a.local)
						continue;
					// .0036 is 0.06 squared, so a spawn point must be at least 0.06 from every
					// real local airport.
					if(fix.dst2(a.pos) < .0036f) {
						valid = false;
						break;
					}
				}
				//check distance from sector points
				for(SectorPoint p : GameScreen.instance.game.sector.sectorPoints.values()) {	
					// Points for a traffic direction disabled at this stage are not kept clear.
					if(p.outbound && !GameConfig.progress[stage].sectorOutTraffic || 
							!p.outbound && !GameConfig.progress[stage].sectorInTraffic)
						continue;
					if(fix.dst2(p.pos) < .0036f) {
						valid = false;
						break;
					}
				}
				if(!valid)
					continue;
				//check position to airplanes
				for(Airplane ap : GameScreen.instance.game.airplanes) {
					if(ap.state != AirplaneState.FLYING)
						continue;
					// Predicts where each flying airplane will be six speed units ahead along its
					// heading. The new type's speed t.speed is used, not the speed of the airplane
					// being checked.
					Vector2 p = new Vector2(t.speed * GameConfig.CREATE_TIME, 0);
					p.rotate(ap.dir);
					p.add(ap.pos);
					float d2 = p.dst2(fix);
					// Roughly 0.045 squared, so the spawn point must keep 0.045 clear of that
					// predicted position.
					if(d2 < 0.0020249998f)
						valid = false;
				}
				if(!valid)
					continue;
				//this fix is valid, create an airport
				origin = new Airport();
				origin.local = true;
				origin.virtual = true;
				origin.pos = fix;
				origin.name = "";
				origin.iata = "";
				origin.code = "";
				// The key only has to differ from the other entries. removeAirplane removes a
				// virtual airport by value, not by key.
				sector.airports.put(new Object().toString(), origin);
				//find destination airport using random search
				while(true) {
					Vector2 dest = new Vector2(MathUtils.random(), MathUtils.random());
					while (!Intersector.isPointInPolygon(GameScreen.instance.game.sector.border, dest)) {
						dest.x = MathUtils.random();
						dest.y = MathUtils.random();
					}
					valid = true;
					for (Airport a : sector.airports.values()) {
						if (a.virtual || !a.local)
							continue;
						if (dest.dst2(a.pos) < .0036f) {
							valid = false;
							break;
						}
					}
					if(!valid)
						continue;
					//check distance from sector points
					for(SectorPoint p : GameScreen.instance.game.sector.sectorPoints.values()) {	
						if(p.outbound && !GameConfig.progress[stage].sectorOutTraffic || 
								!p.outbound && !GameConfig.progress[stage].sectorInTraffic)
							continue;
						if(dest.dst2(p.pos) < .0036f) {
							valid = false;
							break;
						}
					}
					if(!valid)
						continue;
					//check distance from another virtual airport
					if(dest.dst2(origin.pos) < .0036f)
						continue;
					//this dest is valid fix, create destination fix
					destination = new Airport();
					destination.local = true;
					destination.virtual = true;
					destination.pos = dest;
					destination.name = "";
					destination.iata = "";
					destination.code = "";
					sector.airports.put(new Object().toString(), destination);
					break;
				}
				break;
			}
			// Both virtual airports are local, so entry and exit are null.
			entry = getEntryPoint(origin, destination);
			exit = getExitPoint(origin, destination);
		} else { //!from to anywhere
			// go for ten times to randomly find valid start and destination airports
			int tries = 0;
			while (true) {
				// After ten rejected pairs this returns false. tick keeps newAirplane set and
				// tries again next frame.
				if(++tries > 10)
					return false;
				
				// find origin of the flight which is local or which is not local, but accepts traffic
				origin = sector.airportList.get(new Random().nextInt(sector.airportList.size()));
				// Unbounded. At least one non-virtual airport must qualify for the stage's traffic
				// flags.
				while (origin.virtual || (!origin.local && !GameConfig.progress[stage].sectorInTraffic))
					origin = sector.airportList.get(new Random().nextInt(sector.airportList.size()));
	
				// find destination which is not local and accepts traffic or at least one of origin and destination is local
				destination = origin;
				// Needs a different, non-virtual airport with at least one end local. A non-local
				// destination needs outbound traffic enabled.
				while (destination == origin
						|| destination.virtual
						|| (!origin.local && !destination.local)
						|| (!destination.local && !GameConfig.progress[stage].sectorOutTraffic))
					destination = sector.airportList.get(new Random()
							.nextInt(sector.airportList.size()));

				// check if there is flight with the same entry fix or origin
				entry = getEntryPoint(origin, destination);
				// Rejects the pair if an arrival already uses the same entry fix, or a departure
				// is already waiting at the same local origin.
				boolean busy = false;
				for (Airplane ap : airplanes) {
					if (!origin.local
							&& (ap.state == AirplaneState.ARRIVING || ap.state == AirplaneState.TAKEN)
							&& entry == ap.takeoverFix) {
						busy = true;
						break;
					}
					if (origin.local
							&& (ap.state == AirplaneState.DEPARTING || ap.state == AirplaneState.DELAYED)
							&& origin == ap.origin) {
						busy = true;
						break;
					}
				}
				if (busy)
					continue;
	
				exit = getExitPoint(origin, destination);
				break;
			}
		}
		
		Airplane airplane = new Airplane(t, origin, entry, exit, destination, extra);
		airplanes.add(airplane);
		creating = airplane;
		AreaController.instance.playSound(AreaController.S_NEWAIRPLANE);
		return true;
	}

	public void createTutorialAirplane(int tutorialId) {
		AirplaneType type = AirplaneType.JET;
		Airport origin = sector.airports.get(GameConfig.TUTORIAL_FLIGHTS[2*tutorialId]);
		Airport destination = sector.airports.get(GameConfig.TUTORIAL_FLIGHTS[2*tutorialId + 1]);
		Airplane airplane = new Airplane(type, origin, getEntryPoint(origin, destination),
				getExitPoint(origin, destination), destination, false);
		airplane.tutorialId = tutorialId;
		airplanes.add(airplane);
		creating = airplane;
		AreaController.instance.playSound(AreaController.S_NEWAIRPLANE);
	}

	/**
	 * finds the sector entry point for a flight from a non-local origin
	 * 
	 * @return the appropriate entry point for the plane's route, null for a local origin
	 */
	private SectorPoint getEntryPoint(Airport origin, Airport destination) {
		SectorPoint entry = null;
		if (!origin.local) {
			entry = origin.routes.get(destination);
			if (entry == null) {
				for (SectorPoint sp : GameScreen.instance.game.sector.sectorPoints
						.values()) {
					// Seeds with the last inbound point. At least one must exist, or entry.pos
					// throws.
					if (!sp.outbound)
						entry = sp;
				}
				// Picks the inbound point with the smallest origin-to-point plus
				// point-to-destination distance. For example, 0.3+0.4 beats 0.5+0.5.
				float dist = destination.pos.dst(entry.pos)
						+ origin.pos.dst(entry.pos);

				for (SectorPoint sp : GameScreen.instance.game.sector.sectorPoints
						.values()) {
					if (sp != entry && !sp.outbound) {
						float tmp = destination.pos.dst(sp.pos)
								+ origin.pos.dst(sp.pos);
						if (tmp < dist) {
							dist = tmp;
							entry = sp;
						}
					}
				}
			}
		}
		return entry;
	}

	/**
	 * finds the sector exit point for a flight to a non-local destination
	 * 
	 * @return the appropriate exit point for the plane's route, null for a local destination
	 */
	private SectorPoint getExitPoint(Airport origin, Airport destination) {
		SectorPoint exit = null;
		if (!destination.local) {
			// Uses the same per-origin route table as the entry lookup, keyed by destination.
			exit = origin.routes.get(destination);
			if (exit == null) {
				for (SectorPoint sp : GameScreen.instance.game.sector.sectorPoints
						.values()) {
					if (sp.outbound)
						exit = sp;
				}
				float dist = destination.pos.dst(exit.pos)
						+ origin.pos.dst(exit.pos);

				for (SectorPoint sp : GameScreen.instance.game.sector.sectorPoints
						.values()) {
					if (sp != exit && sp.outbound) {
						float tmp = destination.pos.dst(sp.pos)
								+ origin.pos.dst(sp.pos);
						if (tmp < dist) {
							dist = tmp;
							exit = sp;
						}
					}
				}
			}
		}
		return exit;
	}

	/**
	 * Called by airplane when departed this sector
	 * 
	 * @param airplane airplane
	 */
	void airplaneDeparted(Airplane airplane) {
		if (inTutorial && airplane.tutorialId != -1)
			GameScreen.instance
					.tutorialAirplaneEvent(airplane.tutorialId, WaitAction.DEPARTURE);
	}

	/**
	 * Called by airplane when reached destination
	 * 
	 * @param airplane airplane
	 */
	void airplaneDestReached(Airplane airplane) {
		// The emergency is cleared first, so the emergency airplane itself earns 10 plus the
		// normal 10, not the reduced 1.
		if (emg == airplane) {
			emg = null;
			stats.addScore(GameConfig.SCORE_EMG_DESTINATION_REACHED);
		}
		if (emg != null && airplane.destination == emg.destination)
			stats.addScore(GameConfig.SCORE_DESTINATION_REACHED_WHILE_EMG);
		else
			stats.addScore(GameConfig.SCORE_DESTINATION_REACHED);
		if (airplane.added)
			stats.addScore(GameConfig.SCORE_ADDED_AIRCRAFT);
		// Checked before airplaneFinished. The bonus is lost once any incident has made the stats
		// dirty.
		if (!stats.dirty())
			stats.addScore(GameConfig.SCORE_DESTINATION_REACHED_CLEAN_BONUS);
		stats.airplaneFinished(airplane.clean);
		if (inTutorial && airplane.tutorialId != -1)
			GameScreen.instance
					.tutorialAirplaneEvent(airplane.tutorialId, WaitAction.DESTINATION);
	}

	/**
	 * Called to remove airplane from the game
	 * 
	 * @param airplane airplane
	 */
	void removeAirplane(Airplane airplane) {
		airplanes.remove(airplane);
		// Only a virtual destination is dropped here, matched by value in the map.
		if (airplane.destination.virtual) {
			sector.airports.values().remove(airplane.destination);
		}
	}

	/**
	 * Called by airplane on collision alert
	 * 
	 * @param first true on the first alert
	 */
	void collisionAlert(boolean first) {
		// The incident is counted once per alert, but the penalty applies on every call.
		if (first)
			stats.reportCollisionAlert();
		stats.addScore(-GameConfig.SCORE_COLLISION_ALERT);
	}

	/**
	 * Called by airplane on leaving the available area
	 * 
	 * @param first true on the first alert
	 */
	void outOfSectorAlert(boolean first) {
		if (first)
			stats.reportBorderCrossed();
		stats.addScore(-GameConfig.SCORE_OUT_OF_BORDER);
	}

	/**
	 * Called by airplane on flying in a restricted area
	 * 
	 * @param first true on the first alert
	 */
	void insideRestrictedAreaAlert(boolean first) {
		if (first)
			stats.reportRestrictedAreas();
		stats.addScore(-GameConfig.SCORE_INSIDE_RESTRICTED_AREA);
	}

	/**
	 * Called by airplane on having too low fuel
	 * 
	 * @param first true on the first alert
	 */
	void belowMinimumFuelAlert(boolean first) {
		if (first)
			stats.reportMinimumFuel();
		stats.addScore(-GameConfig.SCORE_BELOW_MINIMUM_FUEL);
	}

	/**
	 * Called by airplane on collision
	 */
	void collision() {
		// tick returns early from now on, freezing the whole game.
		gameFailed = true;
	}

	/**
	 * Called by airplane when it crashes out of fuel
	 */
	void outOfFuelCrash() {
		gameFailed = true;
	}

	/**
	 * Called by airplane on activating emergency
	 * 
	 * @param airplane airplane in emergency mode
	 */
	void emergency(Airplane airplane) {
		this.emg = airplane;
	}
}
