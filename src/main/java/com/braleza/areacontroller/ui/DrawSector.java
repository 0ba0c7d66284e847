/*
 * Draws the sector map behind the traffic: restricted area outlines, local airports, inbound and
 * outbound fixes, then their labels. GameConfig.progress for the current game stage decides
 * whether restricted areas, outbound fixes and inbound fixes appear. Areas are coloured by state,
 * and ACTIVATING areas blink with the fractional part of game time. Real and virtual local
 * airports are drawn in separate passes, so each colour is set once.
 */
package com.braleza.areacontroller.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.braleza.areacontroller.AreaController;
import com.braleza.areacontroller.model.Airport;
import com.braleza.areacontroller.model.GameConfig;
import com.braleza.areacontroller.model.RestrictedArea;
import com.braleza.areacontroller.model.Sector;
import com.braleza.areacontroller.model.SectorPoint;

/**
 * Draws the control sector
 */
final class DrawSector extends DrawWorldObject {
  /**
   * Draws the control sector
   */
  static void draw(Sector sector, BitmapFont font) {
    //restricted areas
    if (GameConfig.progress[GameScreen.instance.game.stage].restrictedAreas) {
      // Requires at least one border point because of get(0). The outline is closed with a last
      // segment back to the first point, so 4 points give 4 segments.
      for (RestrictedArea area : sector.restrictedAreas) {
        switch (area.state) {
          case INACTIVE:
            AreaController.instance.getLineShapeRenderer(true).setColor(0.7f, 0.7f, 0.7f, 1f);
            break;
          case ACTIVATING:
            // The activating state switches between the active and inactive colours every half
            // unit of game time.
            if (GameScreen.instance.game.time - (int) GameScreen.instance.game.time < 0.5f) {
              AreaController.instance.getLineShapeRenderer(true).setColor(1f, 0.5f, 0.5f, 1f);
            } else {
              AreaController.instance.getLineShapeRenderer(true).setColor(0.7f, 0.7f, 0.7f, 1f);
            }
            break;
          case ACTIVE:
            AreaController.instance.getLineShapeRenderer(true).setColor(1f, 0.5f, 0.5f, 1f);
            break;
        }
        Vector2 point = area.border.get(0);
        for (int i = 1; i < area.border.size; i++) {
          Vector2 pnt = area.border.get(i);
          AreaController.instance.getLineShapeRenderer(true).line(scrX(point.x), scrY(point.y), scrX(pnt.x), scrY(pnt.y));
          point = pnt;
        }
        Vector2 first = area.border.get(0);
        AreaController.instance.getLineShapeRenderer(true).line(scrX(point.x), scrY(point.y), scrX(first.x), scrY(first.y));
      }
    }
    //airports
    AreaController.instance.getFilledShapeRenderer(true).setColor(UIConfig.AIRPORT_COLOR);
    // Non-local airports get no circle. Virtual local ones are drawn in the next pass in
    // TEMP_AIRPORT_COLOR.
    for (Airport airport : sector.airports.values()) {
      if (airport.local && !airport.virtual) {
        AreaController.instance.getFilledShapeRenderer(true).circle(scrX(airport.pos.x), scrY(airport.pos.y), scrD(UIConfig.AIRPORT_RADIUS));
      }
    }
    AreaController.instance.getFilledShapeRenderer(true).setColor(UIConfig.TEMP_AIRPORT_COLOR);
    for (Airport airport : sector.airports.values()) {
      if (airport.local && airport.virtual) {
        AreaController.instance.getFilledShapeRenderer(true).circle(scrX(airport.pos.x), scrY(airport.pos.y), scrD(UIConfig.AIRPORT_RADIUS));
      }
    }
    //inbound/outbound points
    for (SectorPoint point : sector.sectorPoints.values()) {
      if (point.outbound) {
        // Each fix kind is drawn only when the current stage enables that direction of traffic.
        if (GameConfig.progress[GameScreen.instance.game.stage].sectorOutTraffic) {
          AreaController.instance.getFilledShapeRenderer(true).setColor(UIConfig.OUTBOUND_FIX_COLOR);
          AreaController.instance.getFilledShapeRenderer(true).circle(scrX(point.pos.x), scrY(point.pos.y), scrD(UIConfig.FIX_RADIUS));
        }
      } else {
        if (GameConfig.progress[GameScreen.instance.game.stage].sectorInTraffic) {
          AreaController.instance.getFilledShapeRenderer(true).setColor(UIConfig.INBOUND_FIX_COLOR);
          AreaController.instance.getFilledShapeRenderer(true).circle(scrX(point.pos.x), scrY(point.pos.y), scrD(UIConfig.FIX_RADIUS));
        }
      }
    }
    //airport and point labels
    font.setColor(UIConfig.FIX_NAME_COLOR);
    for (Airport airport : sector.airports.values()) {
      if (airport.local) {
        // Labels sit right of the circle and are raised by the font's cap height; non-local
        // airports get none.
        font.draw(AreaController.instance.getSpriteRenderer(true), airport.getName(), scrX(airport.pos.x + UIConfig.AIRPORT_RADIUS), scrY(airport.pos.y) + font.getCapHeight());
      }
    }
    if (AreaController.instance.pShowFixesLabel) {
      for (SectorPoint point : sector.sectorPoints.values()) {
        // && binds tighter than ||, so a label is drawn only under the same progress flag that let
        // its circle be drawn.
        if (point.outbound && GameConfig.progress[GameScreen.instance.game.stage].sectorOutTraffic
            || !point.outbound && GameConfig.progress[GameScreen.instance.game.stage].sectorInTraffic) {
          font.draw(AreaController.instance.getSpriteRenderer(true), point.name, scrX(point.pos.x + UIConfig.FIX_RADIUS), scrY(point.pos.y + UIConfig.FIX_RADIUS));
        }
      }
    }
  }
}
