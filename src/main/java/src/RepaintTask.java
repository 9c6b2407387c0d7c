/*
 * A timer task that asks its canvas to repaint each time the timer fires it.
 */
package src;

import java.util.TimerTask;

final class RepaintTask extends TimerTask
{

    private GameCanvas canvas;

    public RepaintTask(final GameCanvas canvas)
    {
        this.canvas = canvas;
    }

    public final void run()
    {
        canvas.repaint();
    }
}
