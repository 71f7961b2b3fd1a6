/*
 * Shows a vote confirmation overlay over the play screen: render draws the play screen, then a
 * tint, the target's picture, a phase-dependent count or reveal text, yes/no buttons and the
 * target's 1-based number. show builds a fresh 800x480 stage on the play screen and wires the two
 * buttons to ConfirmListener and CancelListener. Confirming dispatches by AssetLoader.phase to
 * castVote, finishVote or a direct socket emit, each keyed by the target's index in
 * AssetLoader.players. target must be set before rendering, since render dereferences it every
 * frame.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.utils.Align;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteScreen implements Screen {
	public PlayerActor target;
	public Boolean revealed = false;
	final MainGame game;
	OrthographicCamera camera;
	Viewport viewport;
	Batch batch;
	Actor yesButton, noButton;
	public TextureRegion overlay;

	/**
	 * Static, so all instances share these regions, and each construction reassigns them from the
	 * atlas.
	 */
	static TextureRegion buttonYRegion, buttonNRegion;

	boolean showPanel;

	public VoteScreen(MainGame game) {
		this.game = game;
		buttonYRegion = this.game.atlas.findRegion("ButtonY");
		buttonNRegion = this.game.atlas.findRegion("ButtonN");
		yesButton = new PlayerActor();
		// Both buttons made here are replaced by new actors in show.
		noButton = new Actor();

		batch = game.playScreen.batch;

		// One-pixel texture that render stretches across the whole 800x480 view to tint the play
		// screen beneath.
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.Alpha);
		pixmap.setColor(0.8f, 0.6f, 0.6f, 0.75f);
		pixmap.fill();
		overlay = new TextureRegion(new Texture(pixmap));
	}

	public void castVote() {

		Label statusLabel = game.playScreen.statusLabel;

		// Votes are cast only in phase 4; in any other phase the call does nothing.
		if (AssetLoader.phase == 4) {

			if (statusLabel != null) {
				// Clearing actions stops any running animation before the label's text and opacity
				// are reset below.
				statusLabel.getActions().clear();
			}
			// A local game hands the vote to the play screen directly; otherwise it goes to the server
			if (game.profileScreen.started) {
				JSONObject object = new JSONObject();
				try {
					// The voter index is fixed at 4, and indexOf yields -1 if target is not in
					// AssetLoader.players.
					object.put("IndexOfVoter", 4);
					object.put("IndexOfVoted", AssetLoader.players.indexOf(target));
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				game.playScreen.showVoteResult(object);
				game.profileScreen.nextVote();

			} else {
				JSONObject object = new JSONObject();
				try {
					object.put("IndexOfVoted", AssetLoader.players.indexOf(target));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The server receives the target's list index as a plain int.
				game.missionScreen.app.socket.emit("ulIYDYslsj", AssetLoader.players.indexOf(target));
			}

			if (statusLabel != null) {
				// The shown number is 1-based, e.g. a target at index 2 reads 3.
				statusLabel.setText("[#00A018]Вы проголосовали против " + (AssetLoader.players.indexOf(target) + 1));
				statusLabel.setAlignment(Align.center);
				statusLabel.setWrap(true);
				// A zero-duration alpha action snaps the label back to full opacity at once.
				statusLabel.addAction(Actions.alpha(1.0f, 0f));
			}

			game.playScreen.isAwaitingVote = false;
		}
	}

	public void finishVote() {
		// From the settings screen the game returns to the play screen first; from any other
		// screen it stays.
		if (this.game.getScreen().equals(game.settingsScreen)) {
			this.game.setScreen(game.playScreen);
		}
		// Every player actor stops taking touches once the vote is final.
		for (PlayerActor actor : AssetLoader.players) {
			actor.setTouchable(Touchable.disabled);
		}
		game.playScreen.isAwaitingVote = false;
		game.missionScreen.app.socket.emit("5aNZ3YS70v", AssetLoader.players.indexOf(target));
	}

	@Override
	public void show() {
		showPanel = true;
		camera = new OrthographicCamera();
		// Positions below are in these 800x480 units, which the StretchViewport stretches to the
		// window.
		camera.setToOrtho(false, 800, 480);
		viewport = new StretchViewport(800, 480, camera);
		// The play screen's stage is replaced on each show, so earlier actors go with the old
		// stage and input now reaches only the new buttons.
		game.playScreen.gameStage = new GameStage(viewport, batch);
		Gdx.input.setInputProcessor(game.playScreen.gameStage);

		yesButton = new Actor();
		yesButton.setX(241);
		yesButton.setY(80);
		yesButton.setWidth(70);
		yesButton.setHeight(70);
		yesButton.addListener(new ConfirmListener());
		game.playScreen.gameStage.addActor(yesButton);

		noButton = new Actor();
		noButton.setX(487);
		noButton.setY(80);
		noButton.setWidth(70);
		noButton.setHeight(70);
		noButton.addListener(new CancelListener());
		game.playScreen.gameStage.addActor(noButton);
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.2f, 0.2f, 0.2f, 1);

		// The play screen is drawn first so the overlay and panel land on top of it.
		game.playScreen.render(delta);

		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		batch.draw(overlay, 0, 0, 800, 480);
		if (showPanel) {
			batch.draw(target.getSkin(), 310, 165, 180, 270);
		}

		if (AssetLoader.phase == 4) {
			// A nonzero hit count uses the large font at x 387, zero the smaller white font at x
			// 395; phase 8 below does the same with the throw count.
			if (target.getHitCount() != 0) {
				game.hugeFont60.draw(batch, Integer.toString(target.getHitCount()), 387, 280);
			} else {
				game.whiteFont30.draw(batch, Integer.toString(target.getHitCount()), 395, 280);
			}
		}

		if (AssetLoader.phase == 8) {
			if (target.getThrowCount() != 0) {
				game.hugeFont60.draw(batch, Integer.toString(target.getThrowCount()), 387, 280);
			} else {
				game.whiteFont30.draw(batch, Integer.toString(target.getThrowCount()), 395, 280);
			}
		}

		// Phase 14 draws only when showPanel is false; revealed picks the skin with a verdict
		// frame (mode 0: peaceful or neutral, otherwise not the sheriff) over the hat.
		if (AssetLoader.phase == 14 && !showPanel) {
			if (revealed) {
				batch.draw(target.getSkin(), 310, 165, 180, 270);
				batch.draw(game.playScreen.mainFrame, 225, 150, 350, 180);
				if (AssetLoader.mode == 0) {
					game.whiteFont24.draw(batch, "Это мирный", 320, 275);
					game.whiteFont24.draw(batch, "или нейтрал!", 318, 235);
				} else {
					game.whiteFont24.draw(batch, "Это не шериф!", 315, 250);
				}
			} else {
				batch.draw(target.getHat(), 310, 165, 180, 270);
			}
		}
		batch.draw(buttonYRegion, yesButton.getX(), yesButton.getY(), yesButton.getWidth(), yesButton.getHeight());
		batch.draw(buttonNRegion, noButton.getX(), noButton.getY(), noButton.getWidth(), noButton.getHeight());

		// Indices 10 and up (shown as 11 and above) are drawn 10 units further left, at 382.5
		// instead of 392.5.
		if (AssetLoader.players.indexOf(target) >= 10) {
			game.arndFont38.draw(batch, Integer.toString(AssetLoader.players.indexOf(target) + 1), 382.5f, 400);
		} else {
			game.arndFont38.draw(batch, Integer.toString(AssetLoader.players.indexOf(target) + 1), 392.5f, 400);
		}
		batch.end();
	}

	class CancelListener extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Returning true consumes the touch so it reaches no other listener.
			game.setScreen(game.playScreen);
			return true;
		}
	}

	public class ConfirmListener extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Touches do nothing unless the play screen awaits a vote; castVote and finishVote
			// clear that flag, so a second confirm is ignored.
			if (!game.playScreen.isAwaitingVote) {
				return true;
			}
			// The yes button is disabled first so repeated taps cannot resend.
			yesButton.setTouchable(Touchable.disabled);

			// Phase 8 finalises the vote and stops the countdown without reaching castVote.
			if (AssetLoader.phase == 8) {
				finishVote();
				game.playScreen.cancelCountdown();
				return true;
			}

			if (AssetLoader.phase == 4) {
				game.setScreen(game.playScreen);
				castVote();
				// With classic voting the countdown keeps running; otherwise control falls through
				// to cancelCountdown below.
				if (AssetLoader.classicVoting) return true;
			} else {
				// Only phases above 8 emit the target's index and stop the countdown; any other
				// phase except 4 ends with just the button disabled.
				if (AssetLoader.phase > 8) {
					game.playScreen.cancelCountdown();
					game.missionScreen.app.socket.emit("tXYuaO4xHL", AssetLoader.players.indexOf(target));
				}
				return true;
			}
			game.playScreen.cancelCountdown();
			return true;
		}
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

	}
}
