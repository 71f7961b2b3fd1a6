/*
 * Animates the second axe's flight to its PlayerActor. The axe spins four and a half to five turns
 * while it arcs through a peak 150 to 300 units sideways and 250 to 350 up. It then lands beside
 * the actor, runs the hit effect and, after a 40 to 60 second delay, the fade. Flight time is the
 * duration passed in, and throwSecondAxe plays the sound before this task is queued.
 */
package app.screens;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class SecondAxeThrow implements Runnable {
    final PlayerActor actor;
    final float duration;
    final MainGame app;

    SecondAxeThrow(PlayerActor actor, float duration, MainGame app) {
        this.actor = actor;
        this.duration = duration;
        this.app = app;
    }

    @Override
    public void run() {
        // throwSecondAxe creates both images before it queues this task; if either is missing,
        // nothing is animated.
        if (actor.secondAxe == null || actor.secondBlood == null) return;
        int lower = actor.isOnLeftSide() ? 1635 : 1770;
        int upper = actor.isOnLeftSide() ? 1645 : 1780;
        int angle = MathUtils.random(lower, upper);
        // Landing x offset: +40 on the left side and -32 on the right. The axe lands 7.5 above the
        // actor's y.
        int amp = actor.isOnLeftSide() ? 40 : -32;
        float rotation = actor.isOnLeftSide() ? 180 : 0;
        actor.secondAxe.addAction(Actions.sequence(
                Actions.rotateTo(rotation),
                Actions.parallel(
                        Actions.rotateBy(angle, duration),
                        Actions.sequence(
                                Actions.moveTo(actor.isOnLeftSide() ? actor.getX() + MathUtils.random(150f, 300f) : actor.getX() - MathUtils.random(150f, 300f), actor.getY() + MathUtils.random(250, 350), duration * 0.5f, Interpolation.fastSlow),
                                Actions.moveTo(actor.getX() + amp, actor.getY() + 7.5f, duration * 0.5f, Interpolation.slowFast)
                        )
                ),
                Actions.run(new SecondAxeHitEffect(this)),
                Actions.delay(MathUtils.random(40f, 60f)),
                Actions.run(new SecondAxeFade(this))
        ));
        // Applies the instant rotateTo at once; the stage then advances the rest of the sequence
        // each frame.
        actor.secondAxe.act(1f);
    }
}
