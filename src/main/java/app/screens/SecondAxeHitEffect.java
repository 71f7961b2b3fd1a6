/*
 * Runs when the second axe lands. It grows the second blood mark over the throw's duration, then
 * starts a particle burst 40 units above the mark and adds it to the game stage. throwIndex, read
 * at this moment, picks the small effect for 1. Any other value gives the big effect together with
 * onDeath and, when dead roles are shown, setDefeated.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ParticleEffectActor;

class SecondAxeHitEffect implements Runnable {
    final SecondAxeThrow throwTask;

    SecondAxeHitEffect(SecondAxeThrow throwTask) {
        this.throwTask = throwTask;
    }

    @Override
    public void run() {
        // The duration comes from the throw task rather than from animDuration, so nothing on the
        // actor is reset here.
        throwTask.actor.secondBlood.addAction(Actions.scaleTo(1, 1, throwTask.duration, Interpolation.pow2Out));

        ParticleEffect effect = new ParticleEffect();

        effect.scaleEffect(1.25f);

        throwTask.actor.effect = new ParticleEffectActor(effect, false);

        throwTask.actor.effect.setPosition(throwTask.actor.secondBlood.getX(), throwTask.actor.secondBlood.getY() + 40);

        if (throwTask.actor.throwIndex == 1) {
            effect.load(Gdx.files.internal("particle/AxeSmall.p"), Gdx.files.internal("particle/"));
        } else {
            effect.load(Gdx.files.internal("particle/AxeBig.p"), Gdx.files.internal("particle/"));
            throwTask.actor.onDeath(throwTask.app);

            if (AssetLoader.showDeadRoles) {
                throwTask.actor.setDefeated();
            }
        }

        throwTask.actor.effect.start();

        throwTask.app.playScreen.gameStage.addActor(throwTask.actor.effect);
    }
}
