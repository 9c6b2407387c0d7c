/*
 * Timer job that advances one race by a tick while the race canvas is not hidden, and requests a
 * repaint on every run. It reads and writes the RaceCanvas fields directly. View 0 counts an intro
 * before moving on, and view 3 scrolls the track by gear times speed, moves the rival, updates
 * both progress markers and the meter, detects contact with the finish line and animates the
 * sprites. Once both cars have finished, the round is settled and the view switches to 4.
 */
package src;

import java.util.TimerTask;

import javax.microedition.lcdui.game.Sprite;

final class GameTimerTask extends TimerTask
{
  private RaceCanvas race;
  /**
   * Intro counter, kept across runs and reset to 0 when it reaches 20.
   */
  private int frame = 0;

  public GameTimerTask(RaceCanvas raceCanvas) {
    race = raceCanvas;
  }

  public final void run() {
    if (!race.hidden) {
      // round over: bonus when the player reached the finish line first
      if (race.playerFinished && race.rivalFinished) {
        // Each finish counter grows by one on every tick its car touches the line, and the 100
        // bonus compares these two counts.
        if (race.playerFinishTicks > race.rivalFinishTicks) race.money += 100;
        race.playerFinished = false;
        race.rivalFinished = false;
        race.view = 4;
      }
      // wait 20 ticks, then switch phase
      if (race.view == 0) {
        frame += 1;
        if (frame == 20) {
          frame = 0;
          if (race.tutorial) {
            race.view = 1;
          } else {
            race.view = 3;
          }
        }
      }
      if (race.view == 3) {
        if (race.gear > 0) {
          // The background wraps by resetting to 0 before the step once it would pass one screen
          // width; with gear 2 and speed 3 it moves 6 pixels per tick.
          if (race.scrollX < -race.getWidth() + race.gear*race.speed) {
            race.scrollX = 0;
          }
          race.scrollX -= race.gear*race.speed;
          // playerDistance runs negative, so the marker negates it: with trackLength 10 and a
          // distance of -120 the marker is 12.
          race.playerDistance -= race.gear*race.speed;
          race.rivalDistance += race.rivalGear*race.speed;

          if (!race.rivalFinished) {
            // On screen the rival moves by the gap between the two speeds, and it stays put once
            // it has finished.
            race.rivalCarX += race.rivalGear*race.speed;
            race.rivalCarX -= race.gear*race.speed;
          }

          race.playerMarkerX = -race.playerDistance/race.trackLength;
          race.finishLineX -= race.gear*race.speed;
        } else {
          // With gear 0 the track does not scroll and only the rival moves.
          if (!race.rivalFinished) race.rivalCarX += race.rivalGear*race.speed;
          race.rivalDistance += race.rivalGear*race.speed;
        }
        race.rivalMarkerX = race.rivalDistance/race.trackLength;

        if (race.meterFrame < 4) {
          race.tick += 1;
          // The meter advances one frame every getWidth()/48 ticks, for example every 5 ticks on a
          // 240-pixel canvas, and stops at frame 4.
          if (race.tick == race.getWidth()/48) {
            race.meterFrame += 1;
            race.tick = 0;
          }
        }
        if (race.tutorial) {
          // A tutorial pause (view 2) happens only when the rival marker exactly equals one of
          // these fractions, for example 15, 30, 48 or 80 on a 240-pixel canvas.
          if (race.rivalMarkerX == race.getWidth()/16) {
            race.view = 2;
            race.tick = 0;
          } else if (race.rivalMarkerX == race.getWidth()/8) {
            race.view = 2;
            race.tick = 0;
          } else if (race.rivalMarkerX == race.getWidth()/5) {
            race.view = 2;
            race.tick = 0;
          } else if (race.rivalMarkerX == race.getWidth()/3) {
            race.view = 2;
            race.tick = 0;
          }
        }
        // the cars that RaceCanvas.paint placed for this race
        AssetLoaderCanvas assets = race.midlet.assets;
        // Level 4 reuses the first rival sprite; collision with the finish line is tested pixel by
        // pixel.
        Sprite rival = new Sprite[] {assets.rivalCarSprite, assets.rivalCar1Sprite, assets.rivalCar2Sprite, assets.rivalCar3Sprite, assets.rivalCarSprite}[race.level];
        Sprite player = new Sprite[] {assets.carSprite, assets.car1Sprite, assets.car2Sprite, assets.car3Sprite}[race.midlet.selectionScreen.playerCar];
        if (rival.collidesWith(race.midlet.assets.finishLineSprite, true)) {
          // The rival is pinned half a sprite width before the line, using the base rival sprite's
          // width for every level.
          race.rivalCarX = race.midlet.assets.finishLineSprite.getX() - race.midlet.assets.rivalCarSprite.getWidth()/2;
          race.rivalFinished = true;
          race.rivalFinishTicks += 1;
        }
        if (player.collidesWith(race.midlet.assets.finishLineSprite, true)) {
          // Setting gear to 0 stops the scrolling and the player's animation.
          race.gear = 0;
          race.playerFinished = true;
          race.playerFinishTicks += 1;
        }

        if (race.gear > 0) {
          race.midlet.assets.carSprite.nextFrame();
          race.midlet.assets.car1Sprite.nextFrame();
          race.midlet.assets.car2Sprite.nextFrame();
          race.midlet.assets.car3Sprite.nextFrame();
        }

        // The rival sprites animate on every racing tick, while the player sprites animate only
        // while the gear is above 0.
        race.midlet.assets.rivalCarSprite.nextFrame();
        race.midlet.assets.rivalCar1Sprite.nextFrame();
        race.midlet.assets.rivalCar2Sprite.nextFrame();
        race.midlet.assets.rivalCar3Sprite.nextFrame();
      }
    }
    race.repaint();
  }
}
