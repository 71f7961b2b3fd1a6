/*
 * Fades out the first blood mark over a random 30 to 60 seconds. FirstAxeThrow runs it as the last
 * step of the axe's action sequence.
 */
package app.screens;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class FirstAxeFade implements Runnable {
    final FirstAxeThrow throwTask;

    FirstAxeFade(FirstAxeThrow throwTask) {
        this.throwTask = throwTask;
    }

    @Override
    public void run() {
        throwTask.actor.firstBlood.addAction(Actions.fadeOut(MathUtils.random(30f, 60f)));
    }
}
