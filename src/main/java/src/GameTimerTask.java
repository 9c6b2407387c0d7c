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
      // round over: bonus when score beats bestScore
      if (race.boostOn && race.sideFlag) {
        if (race.score > race.bestScore) race.elapsed += 100;
        race.boostOn = false;
        race.sideFlag = false;
        race.view = 4;
      }
      // wait 20 ticks, then switch phase
      if (race.view == 0) {
        frame += 1;
        if (frame == 20) {
          frame = 0;
          if (race.enabled) {
            race.view = 1;
          } else {
            race.view = 3;
          }
        }
      }
      if (race.view == 3) {
        RaceCanvas canvas = race;
        if (race.stage > 0) {
          if (canvas.scrollX < -canvas.getWidth() + canvas.stage*canvas.speed) {
            canvas.scrollX = 0;
          }
          canvas.scrollX -= canvas.stage*canvas.speed;
          canvas.distance -= canvas.stage*canvas.speed;
          canvas.maxDistance += canvas.targetY*canvas.speed;

          if (!canvas.sideFlag) {
            canvas.playerX += canvas.targetY*canvas.speed;
            canvas.playerX -= canvas.stage*canvas.speed;
          }

          canvas.rivalX1 = -canvas.distance/canvas.targetX;
          canvas.bannerX -= canvas.stage*canvas.speed;
        } else {
          if (!canvas.sideFlag) canvas.playerX += canvas.targetY*canvas.speed;
          canvas.maxDistance += canvas.targetY*canvas.speed;
        }
        canvas.rivalX2 = canvas.maxDistance/canvas.targetX;

        if (canvas.flashFrame < 4) {
          canvas.tick += 1;
          if (canvas.tick == canvas.getWidth()/48) {
            canvas.flashFrame += 1;
            canvas.tick = 0;
          }
        }
        if (canvas.enabled) {
          if (canvas.rivalX2 == canvas.getWidth()/16) {
            canvas.view = 2;
            canvas.tick = 0;
          } else if (canvas.rivalX2 == canvas.getWidth()/8) {
            canvas.view = 2;
            canvas.tick = 0;
          } else if (canvas.rivalX2 == canvas.getWidth()/5) {
            canvas.view = 2;
            canvas.tick = 0;
          } else if (canvas.rivalX2 == canvas.getWidth()/3) {
            canvas.view = 2;
            canvas.tick = 0;
          }
        }
        // the cars that RaceCanvas.paint placed for this race
        AssetLoaderCanvas assets = canvas.midlet.assets;
        Sprite rival = new Sprite[] {assets.carSprite2, assets.car1Sprite2, assets.car2Sprite2, assets.car3Sprite2, assets.carSprite2}[canvas.carType];
        Sprite player = new Sprite[] {assets.carSprite, assets.car1Sprite, assets.car2Sprite, assets.car3Sprite}[canvas.midlet.selectionScreen.tier];
        if (rival.collidesWith(canvas.midlet.assets.finishLineSprite, true)) {
          canvas.playerX = canvas.midlet.assets.finishLineSprite.getX() - canvas.midlet.assets.carSprite2.getWidth()/2;
          canvas.sideFlag = true;
          canvas.bestScore += 1;
        }
        if (player.collidesWith(canvas.midlet.assets.finishLineSprite, true)) {
          canvas.stage = 0;
          canvas.boostOn = true;
          canvas.score += 1;
        }

        if (race.stage > 0) {
          race.midlet.assets.carSprite.nextFrame();
          race.midlet.assets.car1Sprite.nextFrame();
          race.midlet.assets.car2Sprite.nextFrame();
          race.midlet.assets.car3Sprite.nextFrame();
        }

        race.midlet.assets.carSprite2.nextFrame();
        race.midlet.assets.car1Sprite2.nextFrame();
        race.midlet.assets.car2Sprite2.nextFrame();
        race.midlet.assets.car3Sprite2.nextFrame();
      }
    }
    RaceCanvas canvas = race;
    canvas.repaint();
  }
}
