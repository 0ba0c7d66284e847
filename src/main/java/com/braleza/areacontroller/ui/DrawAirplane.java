/*
 * Draws one airplane in layers: zone circles while it waits to enter, then its route, markers and
 * collision alert, then a fuel bar while flying, and last its sprite and destination tag or a
 * crash sprite. Shapes go to the filled and line renderers and sprites and text to the sprite
 * renderer, with world positions passed through scrX, scrY and scrD. The fractional part of
 * plane.time makes circles pulse, and the fractional part of GameScreen time makes alerts blink
 * every half unit. One sprite per airplane type is reused, and its rotation, position and alpha
 * are set before every draw.
 */
package com.braleza.areacontroller.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.braleza.areacontroller.AreaController;
import com.braleza.areacontroller.Utils;
import com.braleza.areacontroller.model.Airplane;
import com.braleza.areacontroller.model.AirplaneState;
import com.braleza.areacontroller.model.GameConfig;

/**
 * Draws an airplane
 */
final class DrawAirplane extends DrawWorldObject {
  /**
   * Draws an airplane
   */
  static void draw(GameScreen screen, Airplane plane, boolean lineVisible, BitmapFont font) {
    // Fractional part of the plane's time: 3.25 gives 0.25. It rises from 0 towards 1 and restarts
    // each whole unit, which drives the pulsing circles below.
    float t = plane.time - (int) plane.time;
    //departure and arrival zones
    switch (plane.state) {
      // The three states fall through to share the zone drawing; other states draw no zones.
      case DEPARTING:
      case DELAYED:
      case ARRIVING: {
        AreaController.instance.getFilledShapeRenderer(true).setColor(UIConfig.AIRPLANE_DEP_CIRCLE);
        if (plane.origin.local) {
          if (plane.state == AirplaneState.DEPARTING) {
            // The sweep shrinks as time nears CREATE_TIME. At time 0 it covers 360 degrees; at
            // half of CREATE_TIME it covers 180.
            AreaController.instance.getFilledShapeRenderer(true).arc(scrX(plane.origin.pos.x), scrY(plane.origin.pos.y), scrD(UIConfig.AIRPORT_RADIUS), 90, (GameConfig.CREATE_TIME - plane.time)*360/GameConfig.CREATE_TIME);
          }
        } else {
          // Entry from outside the sector: a circle at the takeover fix grows with t.
          AreaController.instance.getFilledShapeRenderer(true).circle(scrX(plane.takeoverFix.pos.x), scrY(plane.takeoverFix.pos.y), scrD(t*UIConfig.AIRPORT_RADIUS));
        }
        AreaController.instance.getFilledShapeRenderer(true).setColor(UIConfig.AIRPLANE_ARR_CIRCLE);
        if (plane.destination.local) {
          // The target circle shrinks while the origin circle grows. At t = 0.25 its radius is
          // 0.75 of AIRPORT_RADIUS.
          AreaController.instance.getFilledShapeRenderer(true).circle(scrX(plane.destination.pos.x), scrY(plane.destination.pos.y), scrD((1f - t)*UIConfig.AIRPORT_RADIUS));
        } else {
          AreaController.instance.getFilledShapeRenderer(true).circle(scrX(plane.handoverFix.pos.x), scrY(plane.handoverFix.pos.y), scrD((1f - t)*UIConfig.AIRPORT_RADIUS));
        }
        if (plane.state == AirplaneState.ARRIVING && plane.tutorialId != -1) {
          AreaController.instance.getFilledShapeRenderer(true).setColor(UIConfig.AIRPLANE_TUTORIAL_CIRCLE);
          AreaController.instance.getFilledShapeRenderer(true).circle(scrX(plane.pos.x), scrY(plane.pos.y), scrD(0.015f));
        }
        break;
      }
    }
    //route
    switch (plane.state) {
      // Route colour: highlighted when selected or in emergency. Otherwise the normal colour when
      // the route reaches its end or the plane is AFTER_HO, and the unfinished colour when it does
      // not. The end test uses ==, so the path must hold the very Vector2 object of the
      // destination or handover fix, not an equal copy.
      case DELAYED:
      case ARRIVING:
      case TAKEN:
      case FLYING:
      case AFTER_HO:
      case CRASHED:
        if (plane.path.size > 0) {
          if (lineVisible || plane.emg) {
            AreaController.instance.getLineShapeRenderer(true).setColor(UIConfig.ACTIVE_ROUTE_COLOR);
          } else if ((plane.destination.local && plane.path.get(plane.path.size - 1) == plane.destination.pos)
            || (!plane.destination.local && plane.path.size > 1 && plane.path.get(plane.path.size - 2) == plane.handoverFix.pos) || plane.state == AirplaneState.AFTER_HO) {
            AreaController.instance.getLineShapeRenderer(true).setColor(UIConfig.ROUTE_COLOR);
          } else {
            //the route does not reach its end point
            AreaController.instance.getLineShapeRenderer(true).setColor(UIConfig.UNFINISHED_ROUTE_COLOR);
          }
          // The polyline starts at the plane's own position, so the first segment joins the plane
          // to path[0].
          Vector2 point = plane.pos;
          for (int i = 0; i < plane.path.size; i++) {
            Vector2 pnt = plane.path.get(i);
            AreaController.instance.getLineShapeRenderer(true).line(scrX(point.x), scrY(point.y), scrX(pnt.x), scrY(pnt.y));
            point = pnt;
          }
        }
        //circle around the airplane in the tutorial
        if (plane.tutorialId != -1) {
          AreaController.instance.getFilledShapeRenderer(true).setColor(UIConfig.AIRPLANE_TUTORIAL_CIRCLE);
          AreaController.instance.getFilledShapeRenderer(true).circle(scrX(plane.pos.x), scrY(plane.pos.y), scrD(0.015f));
        }
        //end point of the route
        if (lineVisible) {
          // When the route is selected, its end point is marked: the destination airport if local,
          // the handover fix otherwise.
          AreaController.instance.getFilledShapeRenderer(true).setColor(UIConfig.ROUTE_COLOR);
          if (plane.destination.local) {
            AreaController.instance.getFilledShapeRenderer(true).circle(scrX(plane.destination.pos.x), scrY(plane.destination.pos.y), scrD(UIConfig.AIRPORT_RADIUS));
          } else {
            AreaController.instance.getFilledShapeRenderer(true).circle(scrX(plane.handoverFix.pos.x), scrY(plane.handoverFix.pos.y), scrD(UIConfig.AIRPORT_RADIUS));
          }
        }
        //warning of a possible collision with another airplane
        if (plane.alert && GameScreen.instance.time - (int) GameScreen.instance.time < 0.5f) {
          // Drawn only in the first half of each whole unit of game time, which makes the ring
          // blink.
          AreaController.instance.getLineShapeRenderer(true).setColor(UIConfig.COLLISION_ALERT_COLOR);
          AreaController.instance.getLineShapeRenderer(true).circle(scrX(plane.pos.x), scrY(plane.pos.y), scrD(GameConfig.AIRPLANE_RADIUS));
        }
        break;
    }
    //fuel indicator
    if (plane.state == AirplaneState.FLYING) {
      // Fuel amount that fills the whole bar. The bar width is
      // fuel*FUEL_INDICATOR_WIDTH/fuelScale, so fuel equal to fuelScale gives full width and half
      // of it gives half width.
      float fuelScale = (1f/plane.type.speed*GameConfig.FUEL_CONSUMPTION + GameConfig.FUEL_CONTINGENCY + GameConfig.MINIMUM_FUEL);
      if (plane.fuel >= GameConfig.MINIMUM_FUEL) {
        AreaController.instance.getFilledShapeRenderer(true).setColor(Color.GREEN);
        AreaController.instance.getFilledShapeRenderer(true).rect(scrX(plane.pos.x - 0.015f), scrY(plane.pos.y - UIConfig.FUEL_INDICATOR_DISTANCE), scrD(plane.fuel*UIConfig.FUEL_INDICATOR_WIDTH/fuelScale), scrD(UIConfig.FUEL_INDICATOR_HEIGHT));
        AreaController.instance.getLineShapeRenderer(true).setColor(Color.RED);
        // Red marker line placed 90/fuelScale to the right of the bar's left edge.
        AreaController.instance.getLineShapeRenderer(true).line(scrX(plane.pos.x - 0.015f + 90f/fuelScale), scrY(plane.pos.y - UIConfig.FUEL_INDICATOR_DISTANCE), scrX(plane.pos.x - 0.015f + 90f/fuelScale), scrY(plane.pos.y - UIConfig.FUEL_INDICATOR_DISTANCE + UIConfig.FUEL_INDICATOR_HEIGHT));
      } else if (GameScreen.instance.time - (int) GameScreen.instance.time < 0.5f) {
        AreaController.instance.getFilledShapeRenderer(true).setColor(Color.RED);
        // Below MINIMUM_FUEL the bar turns red and appears only in the first half of each time
        // unit, so it blinks.
        AreaController.instance.getFilledShapeRenderer(true).rect(scrX(plane.pos.x - 0.015f), scrY(plane.pos.y - UIConfig.FUEL_INDICATOR_DISTANCE), scrD(plane.fuel*UIConfig.FUEL_INDICATOR_WIDTH/fuelScale), scrD(UIConfig.FUEL_INDICATOR_HEIGHT));
      }
      // The outline follows the same rule: always shown with enough fuel, blinking together with
      // the bar otherwise.
      if (plane.fuel >= GameConfig.MINIMUM_FUEL || GameScreen.instance.time - (int) GameScreen.instance.time < 0.5f) {
        AreaController.instance.getLineShapeRenderer(true).setColor(UIConfig.TAG_COLOR);
        AreaController.instance.getLineShapeRenderer(true).rect(scrX(plane.pos.x - 0.015f), scrY(plane.pos.y - UIConfig.FUEL_INDICATOR_DISTANCE), scrD(UIConfig.FUEL_INDICATOR_WIDTH), scrD(UIConfig.FUEL_INDICATOR_HEIGHT));
      }
    }
    //airplane and tag
    switch (plane.state) {
      // A departing plane is hidden while t < 0.5 and otherwise falls through to the normal
      // drawing, so its sprite blinks with plane.time.
      case DEPARTING:
        if (t < .5f) {
          break;
        }
      case DELAYED:
      case ARRIVING:
      case TAKEN:
      case FLYING:
      case AFTER_HO: {
        // The sprite is shared by every plane of this type, so rotation, position and alpha are
        // all reset here before each draw.
        screen.apSprites[plane.type.ordinal()].setRotation(plane.dir);
        screen.apSprites[plane.type.ordinal()].setPosition(scrX(plane.pos.x) - screen.apSprites[plane.type.ordinal()].getWidth()/2f, scrY(plane.pos.y) - screen.apSprites[plane.type.ordinal()].getHeight()/2f);
        if (plane.state == AirplaneState.DEPARTING || plane.state == AirplaneState.DELAYED) {
          screen.apSprites[plane.type.ordinal()].setAlpha(UIConfig.DEPARTING_ALPHA);
        } else {
          screen.apSprites[plane.type.ordinal()].setAlpha(1f);
        }
        screen.apSprites[plane.type.ordinal()].draw(AreaController.instance.getSpriteRenderer(true));
        if (plane.emg) {
          font.setColor(UIConfig.EMG_TAG_COLOR);
        } else if (plane.state == AirplaneState.DEPARTING || plane.state == AirplaneState.DELAYED) {
          font.setColor(UIConfig.TAG_COLOR_DEP);
        } else {
          font.setColor(UIConfig.TAG_COLOR);
        }
        // Emergency planes are tagged EMG. Planes leaving the sector show their handover fix in
        // parentheses before the destination.
        String prefix = "";
        if (plane.emg) {
          prefix = "EMG ";
        } else if (!plane.destination.local) {
          prefix = "(" + plane.handoverFix.name + ") ";
        }
        // The display preference picks the destination's code, IATA code or name; the tag is
        // centred just above the plane.
        switch (AreaController.instance.pShowDestMode) {
          case ICAO:
            Utils.drawText(font, AreaController.instance.getSpriteRenderer(true), prefix + plane.destination.code, scrX(plane.pos.x), scrY(plane.pos.y + 0.03f), Utils.A_HCENTER);
            break;
          case IATA:
            Utils.drawText(font, AreaController.instance.getSpriteRenderer(true), prefix + plane.destination.iata, scrX(plane.pos.x), scrY(plane.pos.y + 0.03f), Utils.A_HCENTER);
            break;
          case NAME:
            Utils.drawText(font, AreaController.instance.getSpriteRenderer(true), prefix + plane.destination.name, scrX(plane.pos.x), scrY(plane.pos.y + 0.03f), Utils.A_HCENTER);
            break;
        }
        break;
      }
      case CRASHED:
        // Crashed planes show only the crash sprite, with no tag.
        screen.crashSprite.setPosition(scrX(plane.pos.x) - screen.crashSprite.getWidth()/2f, scrY(plane.pos.y) - screen.crashSprite.getHeight()/2f);
        screen.crashSprite.draw(AreaController.instance.getSpriteRenderer(true));
        break;
    }
  }
}
