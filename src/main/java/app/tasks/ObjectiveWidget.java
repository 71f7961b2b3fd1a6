/*
 * Pops up a reward card for an objective on whichever stage is current, plays the reward sound,
 * animates the card in from half size and removes it on the first touch. It registers itself as
 * the battle screen's objectiveWidget.
 */
package app.tasks;

import app.screens.MainGame;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ObjectiveWidget extends Table {

	Objective objective;
	MainGame game;
	Stage stage;


	public ObjectiveWidget(Objective objective, final MainGame game, boolean ready){
		this.objective = objective;
		this.game = game;

		game.battleScreen.rewardSound.play();

		// The stats screen reuses the play screen's stage; on any other screen stage stays null
		// and addActor below would throw.
		if (game.getScreen().equals(game.battleScreen)){stage = game.battleScreen.stage;}
		if (game.getScreen().equals(game.playScreen)){stage = game.playScreen.gameStage;}
		if (game.getScreen().equals(game.statsScreen)){stage = game.playScreen.gameStage;}

		setSize(320, 150);
		// An origin at bottom centre makes the half-size start and the 0.3-second bounces scale
		// about that point while the one-second fade runs.
		setOrigin(320/2, 0);
		setPosition(0, 30);
		setTouchable(Touchable.enabled);
		setTransform(true);

		add(new TaskRewardCell(objective, game, ready)).width(290).height(190);
		stage.addActor(this);

		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				ObjectiveWidget.this.remove();

				return true;
			}
		});

		addAction(Actions.sequence(Actions.scaleTo(0.5f, 0.5f),
				Actions.fadeOut(0),
				Actions.parallel(
						Actions.fadeIn(1),
								Actions.sequence(Actions.scaleTo(1, 1, 0.3f),
										Actions.scaleTo(0.95f, 0.95f, 0.3f),
										Actions.scaleTo(1, 1, 0.3f))
					)));

		act(1f);

		game.battleScreen.objectiveWidget = this;
	}
}
