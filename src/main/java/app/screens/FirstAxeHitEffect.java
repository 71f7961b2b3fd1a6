/*
 * Runs when the first axe lands. It grows the blood mark to full size, starts a particle burst
 * just above it and adds the burst to the game stage. When throwIndex is no longer 1, it treats
 * the hit as fatal. It reads and writes PlayerActor fields through the FirstAxeThrow that queued
 * it.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ParticleEffectActor;

class FirstAxeHitEffect implements Runnable {
    final FirstAxeThrow throwTask;

    FirstAxeHitEffect(FirstAxeThrow throwTask) {
        this.throwTask = throwTask;
    }

    @Override
    public void run() {
        // The blood mark was scaled to zero when it was created; it now grows to 1 over
        // animDuration, which is 1.5 seconds with sound and 0 without.
        throwTask.actor.firstBlood.addAction(Actions.scaleTo(1, 1, throwTask.actor.animDuration, Interpolation.pow2Out));
        // This reset comes after the scale action has already captured the duration, so only later
        // reads of animDuration see zero.
        throwTask.actor.animDuration = 0;
        ParticleEffect effect = new ParticleEffect();
        effect.scaleEffect(1.25f);
        throwTask.actor.effect = new ParticleEffectActor(effect, false);
        // The burst sits 40 units above the blood mark's lower-left corner.
        throwTask.actor.effect.setPosition(throwTask.actor.firstBlood.getX(), throwTask.actor.firstBlood.getY() + 40);

        // throwIndex is read at landing time. A value of 1 picks the small effect; any other value
        // picks the big effect, calls onDeath and, with dead roles shown, also calls setDefeated.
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
