/*
 * Builds a full-screen popup for one player's seat. It holds a back button, a row of small paint
 * markers read from that player's offsets, a portrait with the seat number (plus a death overlay
 * when the player is removed), a PlayerActionMenu, and coloured paint buttons with captions.
 * Pressing a paint button goes through ColorChangeListener, which stores a colour code in the
 * local player's offsets, may emit it on the socket, and removes the button's parent. The
 * constructor lays the buttons and captions out at zero alpha, and animateIn then slides and fades
 * them in and flies the portrait from the player's board position to its slot. Layout and
 * animation targets switch between five and six columns, depending on AssetLoader.countRole5 and
 * countRole11.
 */
package app.ui.popup;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import app.screens.MainGame;
import app.screens.AssetLoader;
import app.screens.PlayerActor;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationInfoPanel extends Table {
	final MainGame game;
	/**
	 * Alias for this, so the anonymous back-button listener can name the outer table.
	 */
	private final LocationInfoPanel panel = this;
	PlayerActor player;
	PlayerActionMenu roleInfo;
	Button backButton;
	TextButton redButton, suspectButton, yellowButton, greenButton, grayButton, purpleButton;
	Label redLabel, yellowLabel, greenLabel, purpleLabel, grayLabel, suspectLabel;
	Table iconTable;
	Stack portraitStack;
	/**
	 * Zero-based seat of the shown player, i.e. skin index minus one; it is the key written into
	 * offsets and the "toPlayer" value sent.
	 */
	int playerIndex;

	/**
	 * A single instance is shared by all six paint buttons, so the code sent is chosen only from
	 * the name set on the pressed actor.
	 */
	public class ColorChangeListener extends ChangeListener {

	@Override
		public void changed(ChangeListener.ChangeEvent event, Actor actor) {
			// Red gives 1, Yellow 2, Suspect 3, Green 4 and Purple 5; Gray, or any other name,
			// falls through and keeps 0. For example, pressing the button named "Green" stores and
			// sends 4.
			int role = 0;
			switch (actor.getName()) {
				case "Red":
					role = 1;
					break;
				case "Yellow":
					role = 2;
					break;
				case "Green":
					role = 4;
					break;
				case "Suspect":
					role = 3;
					break;
				case "Purple":
					role = 5;
					break;
			}
			PlayerActor loc = AssetLoader.findLocalPlayer();
			// With no local player found, nothing is stored locally, but the JSON below is still
			// built and may still be emitted.
			if(loc!=null) loc.putOffset(playerIndex, role);
			JSONObject j = new JSONObject();
			try {
				j.put("toPlayer", playerIndex);
				j.put("paint", role);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The mark is sent only outside the tutorial (profileScreen.started); the local mark
			// above is kept either way.
			if(!game.profileScreen.started) game.missionScreen.app.socket.emit("m4SZ0eWSeY", j); //paint
			// For buttons added directly by the constructor, the parent is this panel, so a choice
			// closes the whole popup.
			actor.getParent().remove();
		}
	}

	/////////CONSTRUCTOR//////////////////////////////////////////////////////////////
	public LocationInfoPanel(final MainGame game, PlayerActor player) {
		PlayerActor loc = AssetLoader.findLocalPlayer();

		this.game = game;
		this.player = player;
		// Seat 1 gives index 0, matching the zero-based keys scanned in the icon loop below.
		playerIndex = player.getSkinIndex()-1;

		panel.top();
		panel.setSize(800, 480);
		panel.setPosition(0, 0);
		panel.top();
		Touchable touchable = Touchable.enabled;
		// A one-pixel texture filled with the tint is stretched by the drawable over the whole
		// 800x480 panel.
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.Alpha);
		pixmap.setColor(0.8f, 0.6f, 0.6f, 0.75f);
		pixmap.fill();
		panel.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap))));
		// Transform is enabled so actions that scale this table or its children affect drawing.
		panel.setTransform(true);
		panel.setTouchable(touchable);
		//remove this panel if it is already on the stage
		if (game.playScreen.gameStage.getActors().contains(this, true)) panel.remove();

		panel.setTouchable(touchable);
		panel.setTransform(true);

		// The listener acts on touchDown, so the panel closes on press, and returning true claims
		// the touch.
		backButton = new Button(game.skin, "backSett");
		backButton.addListener(new ClickListener(){
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				panel.remove();
				return true;
			}
		});
		
		iconTable = new Table();
		iconTable.center();
		int n = 0;
		// Seat keys 0 to 20 are scanned. A seat gets a PaintNumberButton only if the shown
		// player's offsets hold a non-zero mark for it and that seat's player exists and is not
		// removed.
		for(int i=0; i<=20; i++) {
			try {
				// When the offsets map has more than 15 entries, a new row starts before the
				// twelfth icon; for example, 16 entries give eleven icons on top and the rest
				// below.
				if(player.getOffsets().size()>15 && n==11) iconTable.row();
				if(player.getOffsets().containsKey(i) && player.getOffsets().get(i)!=0 && AssetLoader.players.get(i)!=null && !AssetLoader.players.get(i).isRemoved()) {
					n++;
					iconTable.add(new PaintNumberButton(game.skin,i,player.getOffsets().get(i))).width(35).height(35).pad(2).center();
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		// The 170.1 by 243 portrait size is reused for the cell sizes below and for the scale
		// ratios in animateIn.
		Image borderImage = new Image(player.getSkin());
		borderImage.setWidth(170.1f);
		borderImage.setHeight(243);
		Label number = new Label(player.getSkinIndex().toString(), game.skin, "BigNumber");
		number.setFontScale(1.3f);
		number.setFillParent(true);
		number.setAlignment(Align.top);
		portraitStack = new Stack();
		portraitStack.add(borderImage);
		// The overlay is stacked after the portrait and before the number, so the seat number
		// stays drawn on top.
		if(player.isRemoved()) {
			Image roleImage = new Image(game.playScreen.deathOverlay);
			roleImage.setWidth(170.1f);
			roleImage.setHeight(243);
			portraitStack.add(roleImage);
		}
		portraitStack.add(number);
		portraitStack.setTransform(true);

		ColorChangeListener listener = new ColorChangeListener();
		redButton = new TextButton("",game.skin,"Paint1");
		redButton.setName("Red");
		redButton.setWidth(64);
		redButton.addListener(listener);
		suspectButton = new TextButton("",game.skin,"Paint3");
		suspectButton.setName("Suspect");
		suspectButton.setWidth(64);
		suspectButton.addListener(listener);
		yellowButton = new TextButton("",game.skin,"Paint2");
		yellowButton.setName("Yellow");
		yellowButton.setWidth(64);
		yellowButton.addListener(listener);
		greenButton = new TextButton("",game.skin,"Paint4");
		greenButton.setName("Green");
		greenButton.setWidth(64);
		greenButton.addListener(listener);
		grayButton = new TextButton("",game.skin,"Paint0");
		grayButton.setName("Gray");
		grayButton.setWidth(64);
		grayButton.addListener(listener);
		purpleButton = new TextButton("",game.skin,"Paint5");
		purpleButton.setName("Purple");
		purpleButton.setWidth(64);
		purpleButton.addListener(listener);
		// Each caption gets the same name as its button, which lets flashAction look up the same
		// column position for both.
		redLabel = new Label("[#D4161F]Мафия",game.skin,"comicdb20");
		redLabel.setAlignment(Align.center);
		redLabel.setName("Red");
		suspectLabel = new Label("[#FC6600]Подозрение",game.skin,"comicdb20");
		suspectLabel.setAlignment(Align.center);
		suspectLabel.setName("Suspect");
		grayLabel = new Label("[#858585]Неизвестно",game.skin,"comicdb20");
		grayLabel.setAlignment(Align.center);
		grayLabel.setName("Gray");
		yellowLabel = new Label("[#ffff80]Мирный",game.skin,"comicdb20");
		yellowLabel.setAlignment(Align.center);
		yellowLabel.setName("Yellow");
		greenLabel = new Label("[#40CC15]С ролью",game.skin,"comicdb20");
		greenLabel.setAlignment(Align.center);
		greenLabel.setName("Green");
		purpleLabel = new Label("[#b320ce]Нейтрал",game.skin,"comicdb20");
		purpleLabel.setAlignment(Align.center);
		purpleLabel.setName("Purple");

		// True when the local player is out, the shown player is out, the shown player is the
		// local one, or the game has no roles; with no local player at all it is false.
		boolean showRoleInfo = loc != null && (loc.isRemoved() || player.isRemoved() || loc == player || game.playScreen.noRoles);
		// When paint controls are shown (roleStart 130), the icon row is shifted right by 130 so
		// it clears the role menu column.
		float roleStart = showRoleInfo ? 0 : 130;
		// With either custom role count above zero, one extra column is needed for the purple
		// control, so every span below grows by one.
		boolean customRole = AssetLoader.countRole5 > 0 || AssetLoader.countRole11 > 0;

		// The back button spans the whole width: three columns, or four with the purple column.
		panel.add(backButton).left().top().width(90).height(50).expandX().colspan(3+(customRole?1:0));
		panel.row();
		panel.add(iconTable).center().height(34).colspan(3+(customRole?1:0)).padBottom(20).padLeft(roleStart);
		panel.row();
		panel.add(portraitStack).height(243).width(170.1f).colspan(2+(customRole?1:0));
		roleInfo = new PlayerActionMenu(game, player, game.battleScreen.ratingCount, false);
		// The role menu sits in its own single column, pushed 325 right of the portrait.
		panel.add(roleInfo).colspan(1).padLeft(325).width(100);
		// Paint captions and buttons are added only when role info is not shown and the game has
		// roles.
		if(!showRoleInfo && !game.playScreen.noRoles) {
			panel.row();
			panel.add(redLabel).width(64).height(24).fill().right().padTop(3);
			panel.add(suspectLabel).width(64).height(24).fill().right().padTop(3);
			panel.add(grayLabel).width(64).height(24).fill().center().padTop(3);
			panel.add(yellowLabel).width(64).height(24).fill().left().padTop(3);
			panel.add(greenLabel).width(64).height(24).fill().left().padTop(3);
			if(AssetLoader.countRole5>0 || AssetLoader.countRole11>0)
				panel.add(purpleLabel).width(64).height(24).fill().center().padTop(3);
			panel.row();
			panel.add(redButton).width(64).height(64).fill().center().padTop(20);
			panel.add(suspectButton).width(64).height(64).fill().center().padTop(20);
			panel.add(grayButton).width(64).height(64).fill().center().padTop(20);
			panel.add(yellowButton).width(64).height(64).fill().center().padTop(20);
			panel.add(greenButton).width(64).height(64).fill().center().padTop(20);
			if(AssetLoader.countRole5>0 || AssetLoader.countRole11>0)
				panel.add(purpleButton).width(64).height(64).fill().center().padTop(20);
			panel.row();
			// fadeOut(0) finishes within act(1), so alpha is zero at once and each control stays
			// invisible until animateIn fades it in.
			redButton.addAction(Actions.fadeOut(0));
			redButton.act(1);
			suspectButton.addAction(Actions.fadeOut(0));
			suspectButton.act(1);
			grayButton.addAction(Actions.fadeOut(0));
			grayButton.act(1);
			yellowButton.addAction(Actions.fadeOut(0));
			yellowButton.act(1);
			greenButton.addAction(Actions.fadeOut(0));
			greenButton.act(1);
			purpleButton.addAction(Actions.fadeOut(0));
			purpleButton.act(1);
			redLabel.addAction(Actions.fadeOut(0));
			redLabel.act(1);
			suspectLabel.addAction(Actions.fadeOut(0));
			suspectLabel.act(1);
			grayLabel.addAction(Actions.fadeOut(0));
			grayLabel.act(1);
			yellowLabel.addAction(Actions.fadeOut(0));
			yellowLabel.act(1);
			greenLabel.addAction(Actions.fadeOut(0));
			greenLabel.act(1);
			purpleLabel.addAction(Actions.fadeOut(0));
			purpleLabel.act(1);
			panel.add(portraitStack).height(243).width(170.1f).colspan(1+(customRole?1:0));
			if(loc != null && loc.isRemoved()) {
				panel.row();
				panel.add(redLabel).width(64).height(24).fill().right().padTop(3);
				panel.add(suspectLabel).width(64).height(24).fill().right().padTop(3);
				panel.add(grayLabel).width(64).height(24).fill().center().padTop(3);
				panel.add(yellowLabel).width(64).height(24).fill().left().padTop(3);
				panel.add(greenLabel).width(64).height(24).fill().left().padTop(3);
				panel.row();
				panel.add(redButton).width(64).height(64).fill().center().padTop(20);
				panel.add(suspectButton).width(64).height(64).fill().center().padTop(20);
				panel.add(grayButton).width(64).height(64).fill().center().padTop(20);
				panel.add(yellowButton).width(64).height(64).fill().center().padTop(20);
				panel.add(greenButton).width(64).height(64).fill().center().padTop(20);
				panel.row();
				redButton.addAction(Actions.fadeOut(0));
				redButton.act(1);
				suspectButton.addAction(Actions.fadeOut(0));
				suspectButton.act(1);
				grayButton.addAction(Actions.fadeOut(0));
				grayButton.act(1);
				yellowButton.addAction(Actions.fadeOut(0));
				yellowButton.act(1);
				greenButton.addAction(Actions.fadeOut(0));
				greenButton.act(1);
				purpleButton.addAction(Actions.fadeOut(0));
				purpleButton.act(1);
				redLabel.addAction(Actions.fadeOut(0));
				redLabel.act(1);
				suspectLabel.addAction(Actions.fadeOut(0));
				suspectLabel.act(1);
				grayLabel.addAction(Actions.fadeOut(0));
				grayLabel.act(1);
				yellowLabel.addAction(Actions.fadeOut(0));
				yellowLabel.act(1);
				greenLabel.addAction(Actions.fadeOut(0));
				greenLabel.act(1);
				purpleLabel.addAction(Actions.fadeOut(0));
				purpleLabel.act(1);
			}
			panel.row();
			panel.add(redLabel).width(64).height(24).fill().right().padTop(3);
			panel.add(suspectLabel).width(64).height(24).fill().right().padTop(3);
			panel.add(grayLabel).width(64).height(24).fill().center().padTop(3);
			panel.add(yellowLabel).width(64).height(24).fill().left().padTop(3);
			panel.add(greenLabel).width(64).height(24).fill().left().padTop(3);
			panel.row();
			panel.add(redButton).width(64).height(64).fill().center().padTop(20);
			panel.add(suspectButton).width(64).height(64).fill().center().padTop(20);
			panel.add(grayButton).width(64).height(64).fill().center().padTop(20);
			panel.add(yellowButton).width(64).height(64).fill().center().padTop(20);
			panel.add(greenButton).width(64).height(64).fill().center().padTop(20);
			panel.row();
			redButton.addAction(Actions.fadeOut(0));
			redButton.act(1);
			suspectButton.addAction(Actions.fadeOut(0));
			suspectButton.act(1);
			grayButton.addAction(Actions.fadeOut(0));
			grayButton.act(1);
			yellowButton.addAction(Actions.fadeOut(0));
			yellowButton.act(1);
			greenButton.addAction(Actions.fadeOut(0));
			greenButton.act(1);
			purpleButton.addAction(Actions.fadeOut(0));
			purpleButton.act(1);
			redLabel.addAction(Actions.fadeOut(0));
			redLabel.act(1);
			suspectLabel.addAction(Actions.fadeOut(0));
			suspectLabel.act(1);
			grayLabel.addAction(Actions.fadeOut(0));
			grayLabel.act(1);
			yellowLabel.addAction(Actions.fadeOut(0));
			yellowLabel.act(1);
			greenLabel.addAction(Actions.fadeOut(0));
			greenLabel.act(1);
			purpleLabel.addAction(Actions.fadeOut(0));
			purpleLabel.act(1);
		}
	}

	/**
	 * Builds a button's entrance: it jumps below the panel to y -64, then fades in over 0.3 s
	 * while rising to 30, dips to 0 and settles at 15, for 0.5 s of movement in all. Only the x of
	 * the name's slot is used.
	 */
	private Action slideIn(Actor button) {
		Vector2 target = new Vector2(0,0);
		String name = button.getName();
		// The first table spaces five columns; the second spaces six so Purple fits at 720. A name
		// not listed keeps x 0.
		if(AssetLoader.countRole5==0 && AssetLoader.countRole11.intValue()==0) {
			switch (name) {
				case "Red":
					target = new Vector2(40, 90);
					break;
				case "Suspect":
					target = new Vector2(205, 90);
					break;
				case "Gray":
					target = new Vector2(370, 90);
					break;
				case "Yellow":
					target = new Vector2(545, 90);
					break;
				case "Green":
					target = new Vector2(710, 90);
					break;
			}
		} else {
			switch (name) {
				case "Red":
					target = new Vector2(30, 90);
					break;
				case "Suspect":
					target = new Vector2(170, 90);
					break;
				case "Gray":
					target = new Vector2(310, 90);
					break;
				case "Yellow":
					target = new Vector2(440, 90);
					break;
				case "Green":
					target = new Vector2(580, 90);
					break;
				case "Purple":
					target = new Vector2(720, 90);
					break;
			}
		}
		return sequence(moveTo(target.x, -64),
				parallel(fadeIn(.30f),
						sequence(moveTo(target.x, 30, .30f),
								moveTo(target.x, 0, .1f),
								moveTo(target.x, 15, .1f))));
	}

	/**
	 * Builds a caption's entrance: it is hidden, placed at its column's x and y 90, and after 0.5
	 * s fades in over another 0.5 s. The caption therefore starts to appear once its button's 0.5
	 * s slide ends.
	 */
	private Action flashAction(Actor label) {
		Vector2 target = new Vector2(0,0);
		String name = label.getName();
		if(AssetLoader.countRole5==0 && AssetLoader.countRole11.intValue()==0) {
			switch (name) {
				case "Red":
					target = new Vector2(40, 90);
					break;
				case "Suspect":
					target = new Vector2(205, 90);
					break;
				case "Gray":
					target = new Vector2(370, 90);
					break;
				case "Yellow":
					target = new Vector2(545, 90);
					break;
				case "Green":
					target = new Vector2(710, 90);
					break;
			}
		} else {
			switch (name) {
				case "Red":
					target = new Vector2(30, 90);
					break;
				case "Suspect":
					target = new Vector2(170, 90);
					break;
				case "Gray":
					target = new Vector2(310, 90);
					break;
				case "Yellow":
					target = new Vector2(440, 90);
					break;
				case "Green":
					target = new Vector2(580, 90);
					break;
				case "Purple":
					target = new Vector2(720, 90);
					break;
			}
		}
		// For example, with five columns Red's caption lands at (40, 90), above a button that
		// settles at (40, 15).
		return sequence(fadeOut(0), moveTo(target.x, target.y), delay(.5f), fadeIn(.5f));
	}

	/**
	 * Must run after the constructor, which sets every field used here. The paint animations run
	 * only when a local player exists, neither player is removed, and the shown player is not the
	 * local one.
	 */
	public void animateIn() {
		PlayerActor loc = AssetLoader.findLocalPlayer();

		if(loc!=null && !loc.isRemoved() && player!=loc && !player.isRemoved()) {
			redButton.addAction(slideIn(redButton));
			suspectButton.addAction(slideIn(suspectButton));
			grayButton.addAction(slideIn(grayButton));
			yellowButton.addAction(slideIn(yellowButton));
			greenButton.addAction(slideIn(greenButton));
			// The purple button and caption are animated only in six-column games, matching where
			// the constructor adds them.
			if(AssetLoader.countRole5>0 || AssetLoader.countRole11>0) {
				purpleButton.addAction(slideIn(purpleButton));
				purpleLabel.addAction(flashAction(purpleLabel));
			}
			redLabel.addAction(flashAction(redLabel));
			suspectLabel.addAction(flashAction(suspectLabel));
			grayLabel.addAction(flashAction(grayLabel));
			yellowLabel.addAction(flashAction(yellowLabel));
			greenLabel.addAction(flashAction(greenLabel));
		}
		// act(1) completes only the instant fade-out now, so the first drawn frame has zero alpha;
		// the 0.3 s fade-in then runs on later stage frames.
		iconTable.addAction(sequence(Actions.fadeOut(0), Actions.fadeIn(.3f)));
		iconTable.act(1);
		backButton.addAction(sequence(Actions.fadeOut(0), Actions.fadeIn(.3f)));
		backButton.act(1);
		// Final portrait position in panel coordinates, reached over 0.3 s.
		Vector2 finalRoleDest = new  Vector2(314.95f,130);
		// Kept hidden while the first step jumps it to the board actor's position and scale, so
		// that jump is never seen.
		portraitStack.setVisible(false);
		// The start scale is the board actor's height over 243 and width over 170.1; a 85 by 121.5
		// actor gives about 0.5 on each axis, then it grows back to 1.
		portraitStack.addAction(sequence(parallel(moveTo(player.getX(), player.getY()),scaleTo(player.getHeight()/243f,player.getWidth()/170.1f)),
				run(new Runnable() {
					@Override
					public void run() {
						portraitStack.setVisible(true);
					}
				}),parallel(
				moveTo(finalRoleDest.x,finalRoleDest.y,0.3f),
				scaleTo(1,1,0.3f))));
		// The role menu fades in over a full second, longer than the other parts.
		if(roleInfo!=null) {
			roleInfo.addAction(Actions.sequence(Actions.fadeOut(0),Actions.fadeIn(1)));
			roleInfo.act(1);
		}
	}
}
