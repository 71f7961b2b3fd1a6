/*
 * Fades out the second blood mark over a random 30 to 60 seconds. SecondAxeThrow queues it after
 * the post-hit delay.
 */
package app.screens;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class SecondAxeFade implements Runnable {
    final SecondAxeThrow throwTask;

    SecondAxeFade(SecondAxeThrow throwTask) {
        this.throwTask = throwTask;
    }

    @Override
    public void run() {
        throwTask.actor.secondBlood.addAction(Actions.fadeOut(MathUtils.random(30f, 60f)));
    }
}
