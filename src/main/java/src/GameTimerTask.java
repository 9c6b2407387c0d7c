package src;

import java.util.TimerTask;

final class GameTimerTask extends TimerTask
{
  private RaceCanvas race;
  private int frame = 0;

  public GameTimerTask(RaceCanvas raceCanvas) {
    race = raceCanvas;
  }

  public final void run() {
    if (!race.paused) {
      // round over: bonus when score beats bestScore
      if (race.steerState && race.laneIndex) {
        if (race.score > race.bestScore) race.elapsed += 100;
        race.steerState = false;
        race.laneIndex = false;
        race.phase = 4;
      }
      // wait 20 ticks, then switch phase
      if (race.phase == 0) {
        frame += 1;
        if (frame == 20) {
          frame = 0;
          if (race.autoMode) {
            race.phase = 1;
          } else {
            race.phase = 3;
          }
        }
      }
      if (race.phase == 3) {
        RaceCanvas canvas = race;
        if (race.stage > 0) {
          if (canvas.scrollX < -canvas.getWidth() + canvas.stage*canvas.speed) {
            canvas.scrollX = 0;
          }
          canvas.scrollX -= canvas.stage*canvas.speed;
          canvas.distance -= canvas.stage*canvas.speed;
          canvas.maxDistance += canvas.targetY*canvas.speed;

          if (!canvas.laneIndex) {
            canvas.playerX += canvas.targetY*canvas.speed;
            canvas.playerX -= canvas.stage*canvas.speed;
          }

          canvas.rivalX1 = -canvas.distance/canvas.targetX;
          canvas.bannerX -= canvas.stage*canvas.speed;
        } else {
          if (!canvas.laneIndex) canvas.playerX += canvas.targetY*canvas.speed;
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
        if (canvas.autoMode) {
          if (canvas.rivalX2 == canvas.getWidth()/16) {
            canvas.phase = 2;
            canvas.tick = 0;
          } else if (canvas.rivalX2 == canvas.getWidth()/8) {
            canvas.phase = 2;
            canvas.tick = 0;
          } else if (canvas.rivalX2 == canvas.getWidth()/5) {
            canvas.phase = 2;
            canvas.tick = 0;
          } else if (canvas.rivalX2 == canvas.getWidth()/3) {
            canvas.phase = 2;
            canvas.tick = 0;
          }
        }
        if (canvas.midlet.assets.car.collidesWith(canvas.midlet.assets.player, true)) {
          canvas.playerX = canvas.midlet.assets.player.getX() - canvas.midlet.assets.car.getWidth()/2;
          canvas.laneIndex = true;
          canvas.bestScore += 1;
        }
        if (canvas.midlet.assets.sprite.collidesWith(canvas.midlet.assets.player, true)) {
          canvas.stage = 0;
          canvas.steerState = true;
          canvas.score += 1;
        }

        if (race.stage > 0) {
          race.midlet.assets.sprite.nextFrame();
          race.midlet.assets.scene.nextFrame();
          race.midlet.assets.marker.nextFrame();
          race.midlet.assets.price5000.nextFrame();
        }

        race.midlet.assets.car.nextFrame();
        race.midlet.assets.car2.nextFrame();
        race.midlet.assets.trafficA.nextFrame();
        race.midlet.assets.trafficB.nextFrame();
      }
    }
    RaceCanvas canvas = race;
    canvas.repaint();
  }
}
