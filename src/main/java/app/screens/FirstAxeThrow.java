/*
 * Animates the first axe's flight to its PlayerActor. The axe spins several turns while it arcs up
 * to a random peak and back down beside the actor. Then the hit effect runs, and after a 40 to 60
 * second pause the blood mark fades. throwFirstAxe must have created firstAxe and firstBlood, or
 * the run stops early. The flight time comes from the actor's animDuration, which
 * FirstAxeHitEffect later resets.
 */
package app.screens;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class FirstAxeThrow implements Runnable {
    final PlayerActor actor;
    final boolean playSound;
    final MainGame app;

    FirstAxeThrow(PlayerActor actor, boolean playSound, MainGame app) {
        this.actor = actor;
        this.playSound = playSound;
        this.app = app;
    }

    @Override
    public void run() {
        // Spin in degrees: 1770 to 1780 on the right side and 1635 to 1645 on the left. For
        // example, 1640 degrees is about 4.6 turns.
        int lower = !actor.isOnLeftSide() ? 1770 : 1635;
        int upper = !actor.isOnLeftSide() ? 1780 : 1645;
        int angle = MathUtils.random(lower, upper);

        // Landing x offset from the actor: +46 on the left side and -37 on the right. The landing
        // y is 23.5 above the actor.
        int amp = actor.isOnLeftSide() ? 46 : -37;

        if (actor.firstAxe == null || actor.firstBlood == null) return;

        // The axe first snaps to 180 degrees on the left side or 0 on the right, so each throw
        // starts its spin from a fixed angle.
        float rotation = actor.isOnLeftSide() ? 180 : 0;

        if (playSound) {
            app.playScreen.axeSound.play(0.8f);
        }

        actor.firstAxe.addAction(Actions.sequence(
                Actions.rotateTo(rotation),
                Actions.parallel(
                        Actions.rotateBy(angle, actor.animDuration),
                        Actions.sequence(
                                Actions.moveTo(actor.isOnLeftSide() ? actor.getX() + MathUtils.random(150f, 300f) : actor.getX() - MathUtils.random(150f, 300f), actor.getY() + MathUtils.random(250, 350), actor.animDuration * 0.5f, Interpolation.fastSlow),
                                Actions.moveTo(actor.getX() + amp, actor.getY() + 23.5f, actor.animDuration * 0.5f, Interpolation.slowFast)
                        )
                ),
                Actions.run(new FirstAxeHitEffect(this)),
                Actions.delay(MathUtils.random(40f, 60f)),
                Actions.run(new FirstAxeFade(this))
        ));
        // Stepping the sequence once applies the instant rotateTo before the next frame. With a
        // zero duration, a second step pushes the zero-length flight along too.
        actor.firstAxe.act(1f);
        if (actor.animDuration == 0) {
            actor.firstAxe.act(1f);
        }

    }
}
