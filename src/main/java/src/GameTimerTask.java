package src;

import java.util.TimerTask;

import javax.microedition.lcdui.game.Sprite;

final class GameTimerTask extends TimerTask
{
  private RaceCanvas race;
  private int frame = 0;

  public GameTimerTask(RaceCanvas raceCanvas) {
    race = raceCanvas;
  }

  public final void run() {
    if (!race.hidden) {
      // round over: bonus when the player reached the finish line first
      if (race.playerFinished && race.rivalFinished) {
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
        RaceCanvas canvas = race;
        if (race.gear > 0) {
          if (canvas.scrollX < -canvas.getWidth() + canvas.gear*canvas.speed) {
            canvas.scrollX = 0;
          }
          canvas.scrollX -= canvas.gear*canvas.speed;
          canvas.playerDistance -= canvas.gear*canvas.speed;
          canvas.rivalDistance += canvas.rivalGear*canvas.speed;

          if (!canvas.rivalFinished) {
            canvas.rivalCarX += canvas.rivalGear*canvas.speed;
            canvas.rivalCarX -= canvas.gear*canvas.speed;
          }

          canvas.playerMarkerX = -canvas.playerDistance/canvas.trackLength;
          canvas.finishLineX -= canvas.gear*canvas.speed;
        } else {
          if (!canvas.rivalFinished) canvas.rivalCarX += canvas.rivalGear*canvas.speed;
          canvas.rivalDistance += canvas.rivalGear*canvas.speed;
        }
        canvas.rivalMarkerX = canvas.rivalDistance/canvas.trackLength;

        if (canvas.meterFrame < 4) {
          canvas.tick += 1;
          if (canvas.tick == canvas.getWidth()/48) {
            canvas.meterFrame += 1;
            canvas.tick = 0;
          }
        }
        if (canvas.tutorial) {
          if (canvas.rivalMarkerX == canvas.getWidth()/16) {
            canvas.view = 2;
            canvas.tick = 0;
          } else if (canvas.rivalMarkerX == canvas.getWidth()/8) {
            canvas.view = 2;
            canvas.tick = 0;
          } else if (canvas.rivalMarkerX == canvas.getWidth()/5) {
            canvas.view = 2;
            canvas.tick = 0;
          } else if (canvas.rivalMarkerX == canvas.getWidth()/3) {
            canvas.view = 2;
            canvas.tick = 0;
          }
        }
        // the cars that RaceCanvas.paint placed for this race
        AssetLoaderCanvas assets = canvas.midlet.assets;
        Sprite rival = new Sprite[] {assets.rivalCarSprite, assets.rivalCar1Sprite, assets.rivalCar2Sprite, assets.rivalCar3Sprite, assets.rivalCarSprite}[canvas.level];
        Sprite player = new Sprite[] {assets.carSprite, assets.car1Sprite, assets.car2Sprite, assets.car3Sprite}[canvas.midlet.selectionScreen.playerCar];
        if (rival.collidesWith(canvas.midlet.assets.finishLineSprite, true)) {
          canvas.rivalCarX = canvas.midlet.assets.finishLineSprite.getX() - canvas.midlet.assets.rivalCarSprite.getWidth()/2;
          canvas.rivalFinished = true;
          canvas.rivalFinishTicks += 1;
        }
        if (player.collidesWith(canvas.midlet.assets.finishLineSprite, true)) {
          canvas.gear = 0;
          canvas.playerFinished = true;
          canvas.playerFinishTicks += 1;
        }

        if (race.gear > 0) {
          race.midlet.assets.carSprite.nextFrame();
          race.midlet.assets.car1Sprite.nextFrame();
          race.midlet.assets.car2Sprite.nextFrame();
          race.midlet.assets.car3Sprite.nextFrame();
        }

        race.midlet.assets.rivalCarSprite.nextFrame();
        race.midlet.assets.rivalCar1Sprite.nextFrame();
        race.midlet.assets.rivalCar2Sprite.nextFrame();
        race.midlet.assets.rivalCar3Sprite.nextFrame();
      }
    }
    RaceCanvas canvas = race;
    canvas.repaint();
  }
}
