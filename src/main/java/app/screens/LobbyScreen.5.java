package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class LobbyScreen implements Screen {
	/**
	 * Receives the text typed for a purchase amount. The amount is fixed when the listener is
	 * constructed.
	 */
	public class AmountInputListener implements Input.TextInputListener {
		Integer amount;

		public AmountInputListener(int amount) {
			this.amount = amount;
		}

		public void canceled() {
		}

		public void input(String text) {
			if (text.equals(""))
				canceled();
			// The balance table stops taking touches before the request is sent, so further taps
			// cannot start another request while this one is pending.
			balanceTable.setTouchable(Touchable.disabled);
			game.services.store.client.sendRequest(
					"DSF7sdg9y", this.amount, text);
		}
	}

	public Texture frameTexture2;

	public Texture backgroundTexture2;

	Window leftWindow;

	public GameStage stage;

	public String dataDir = "";

	final MainGame game;

	Label titleLabel2;

	String mafiaChoice, mirnChoice, doctorChoice, roleImage4, maniacChoice;

	public String donChoice;

	String putanaChoice, merChoice, firemanChoice, detectiveChoice,
			donoschikChoice, pacifierChoice, berserkChoice, pacifistChoice;

	Boolean mafia2Owned, mafia3Owned, mafia4Owned, mafia5Owned, hasItemG,
			bonusBought, clanJoined, mirn6Owned, doctor2Owned, doctor3Owned,
			doctor5Owned, doctor6Owned, sheriff2Owned, sheriff3Owned,
			sheriff5Owned, maniac2Owned, maniac3Owned, maniac5Owned,
			maniac6Owned, don3Owned, don4Owned;

	public Boolean skin2Owned;

	Boolean don5Owned, isActive, putana5Owned, putana6Owned, hasGoldHat,
			mer3Owned, mer5Owned, fireman4Owned, fireman5Owned,
			fireman6Owned, detective2Owned, detective3Owned, detective5Owned,
			donoschik2Owned, donoschik3Owned, donoschik5Owned, pacifierOwned, pacifierSlot3Shown,
			pacifier5Owned, berserk2Owned, berserk5Owned, berserk6Owned, pacifist2Owned, pacifist3Owned,
			pacifist5Owned;

	public AvatarDrawable mafiaIcon, civilianIcon, doctorAvatarSlot1, detectiveIcon,
			killedIcon, donAvatarSlot1, putanaAvatarSlot1, doubleVoteIcon,
			burnedIcon, blockedIcon, berserkAvatarSlot1, detectedIcon, donoschikAvatarSlot1, alibiIcon,
			mafia2Skin, don2Skin, mirn6Skin, doctor6Skin, putana6Skin,
			maniac6Skin, fireman6Skin, berserk6Skin, cardBack, mirn3Skin,
			doctor3Skin, sheriff3Skin, maniac3Skin, don4Skin, detective3Skin, mer3Skin,
			donoschik3Skin, pacifier3Skin, pacifist3Skin, mafia3Skin, mirn2Skin, doctor2Skin,
			sheriff2Skin, maniac2Skin, don3Skin, putana3Skin, mer2Skin, fireman4Skin,
			detective2Skin, donoschik2Skin, pacifier2Skin, berserk2Skin, pacifist2Skin,
			mafia5Skin, mirn5Skin, doctor5Skin, sheriff5Skin, maniac5Skin, don5Skin,
			putana5Skin, mer5Skin, fireman5Skin, detective5Skin, donoschik5Skin,
			pacifier5Skin, berserk5Skin, pacifist5Skin;

	AvatarDrawable avatarSlotPlaceholder;

	// Opens a window with the role's owned skins; a click saves the choice to the role's file.
	public void showAvatarPicker(final int role) {

		// The window is built inside postRunnable, so the scene graph changes on the render thread
		// on the next frame. This is why the method can be called from a non-render thread, such
		// as a network callback. The picker is not on screen when the method returns.
		Gdx.app.postRunnable(new Runnable() {
			public void run() {

				// Only one picker exists at a time. A second call, for any role, takes the
				// previous window off the stage before building a new one. The field is then
				// pointed at the new window, which every click listener below removes.
				if (leftWindow != null) {
					leftWindow.remove();
				}
				leftWindow = new Window("", game.skin, "BrownWindow");
				leftWindow.center();
				leftWindow.setKeepWithinStage(false);
				Table innerTable = new Table();

				// Role numbers map to cases 1–9 and 12–16. Any other value adds no images, so the
				// window opens empty and nothing can be picked. Each case follows the same rule:
				// the role's default image is always added first, and each skin is added only when
				// its Boolean flag is true.
				switch (role) {

				case 1:
					Image civilianImage = new Image(civilianIcon);
					Image mafiaSkinImage = new Image(mafia2Skin);
					Image mafia3SkinImage = new Image(mafia3Skin);
					// The fourth mafia image shows the cardBack slot but saves "mafia4.jpg". It is
					// gated by mafia4Owned.
					Image mafia4SkinImage = new Image(cardBack);
					Image mafia5SkinImage = new Image(mafia5Skin);
					civilianImage.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							// The picker is removed before showDefaultView runs, so the default
							// view is rebuilt with no picker left above it.
							leftWindow.remove();
							mafiaChoice = "mafia.jpg";
							// The write passes false, so the file is overwritten and holds only
							// the chosen file name, such as "mafia2.jpg". The field is set before
							// the write, so the in-memory choice and the file agree once the write
							// succeeds.
							Gdx.files.local(dataDir + "/mafia.txt")
									.writeString(mafiaChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							mafiaChoice = "mafia2.jpg";
							Gdx.files.local(dataDir + "/mafia.txt")
									.writeString(mafiaChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							mafiaChoice = "mafia3.jpg";
							Gdx.files.local(dataDir + "/mafia.txt")
									.writeString(mafiaChoice, false);
							showDefaultView();
						}
					});
					mafia4SkinImage.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							mafiaChoice = "mafia4.jpg";
							Gdx.files.local(dataDir + "/mafia.txt")
									.writeString(mafiaChoice, false);
							showDefaultView();
						}
					});
					mafia5SkinImage.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							mafiaChoice = "mafia5.jpg";
							Gdx.files.local(dataDir + "/mafia.txt")
									.writeString(mafiaChoice, false);
							showDefaultView();
						}
					});
					// Each cell is 80 wide with 10 padding on every side, so it takes 100 pixels
					// across. The default plus four skins need 500, which is more than the
					// 450-wide window, so the row scrolls. Four cells (400) fit without scrolling.
					innerTable.add(civilianImage).width(80).height(115)
							.expand().pad(10);
					// These Owned fields are boxed Booleans, so unboxing a null flag here throws a
					// NullPointerException. Every flag tested in the chosen case must be set
					// before the picker opens.
					if (mafia2Owned) {
						innerTable.add(mafiaSkinImage).width(80).height(115)
								.expand().pad(10);
					}
					if (mafia3Owned) {
						innerTable.add(mafia3SkinImage).width(80).height(115)
								.expand().pad(10);
					}
					if (mafia4Owned) {
						innerTable.add(mafia4SkinImage).width(80).height(115)
								.expand().pad(10);
					}
					if (mafia5Owned) {
						innerTable.add(mafia5SkinImage).width(80).height(115)
								.expand().pad(10);
					}
					break;
				case 2:
					// The civilian role's default image comes from mafiaIcon, but clicking it
					// saves "mirn.jpg" to mirn.txt.
					Image civilianImage2 = new Image(mafiaIcon);
					Image mafiaSkinImage2 = new Image(mirn2Skin);
					Image mafia3SkinImage2 = new Image(mirn3Skin);
					Image mafia4SkinImage2 = new Image(mirn5Skin);
					Image mafia5SkinImage2 = new Image(mirn6Skin);

					civilianImage2.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							mirnChoice = "mirn.jpg";
							Gdx.files.local(dataDir + "/mirn.txt").writeString(
									mirnChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage2.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							mirnChoice = "mirn2.jpg";
							Gdx.files.local(dataDir + "/mirn.txt").writeString(
									mirnChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage2.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							mirnChoice = "mirn3.jpg";
							Gdx.files.local(dataDir + "/mirn.txt").writeString(
									mirnChoice, false);
							showDefaultView();
						}
					});
					mafia4SkinImage2.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							mirnChoice = "mirn5.jpg";
							Gdx.files.local(dataDir + "/mirn.txt").writeString(
									mirnChoice, false);
							showDefaultView();
						}
					});
					mafia5SkinImage2.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							mirnChoice = "mirn6.jpg";
							Gdx.files.local(dataDir + "/mirn.txt").writeString(
									mirnChoice, false);
							showDefaultView();
						}
					});

					innerTable.add(civilianImage2).width(80).height(115)
							.expand().pad(10);
					// The civilian role's extra skins are gated by hasItemG, bonusBought,
					// clanJoined and mirn6Owned, in that order. They save mirn2, mirn3, mirn5 and
					// mirn6 respectively.
					if (hasItemG) {
						innerTable.add(mafiaSkinImage2).width(80).height(115)
								.expand().pad(10);
					}
					if (bonusBought) {
						innerTable.add(mafia3SkinImage2).width(80).height(115)
								.expand().pad(10);
					}
					if (clanJoined) {
						innerTable.add(mafia4SkinImage2).width(80).height(115)
								.expand().pad(10);
					}
					if (mirn6Owned) {
						innerTable.add(mafia5SkinImage2).width(80).height(115)
								.expand().pad(10);
					}
					break;

				case 3:
					Image civilianImage3 = new Image(doctorAvatarSlot1);
					Image mafiaSkinImage3 = new Image(doctor2Skin);
					Image mafia3SkinImage3 = new Image(doctor3Skin);
					Image mafiaSkinImage4 = new Image(doctor5Skin);
					Image mafia5SkinImage3 = new Image(doctor6Skin);

					civilianImage3.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							doctorChoice = "doctor.jpg";
							Gdx.files.local(dataDir + "/doctor.txt")
									.writeString(doctorChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage3.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							doctorChoice = "doctor2.jpg";
							Gdx.files.local(dataDir + "/doctor.txt")
									.writeString(doctorChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage3.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							doctorChoice = "doctor3.jpg";
							Gdx.files.local(dataDir + "/doctor.txt")
									.writeString(doctorChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage4.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							doctorChoice = "doctor5.jpg";
							Gdx.files.local(dataDir + "/doctor.txt")
									.writeString(doctorChoice, false);
							showDefaultView();
						}
					});
					mafia5SkinImage3.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							doctorChoice = "doctor6.jpg";
							Gdx.files.local(dataDir + "/doctor.txt")
									.writeString(doctorChoice, false);
							showDefaultView();
						}
					});

					innerTable.add(civilianImage3).width(80).height(115)
							.expand().pad(10);
					if (doctor2Owned) {
						innerTable.add(mafiaSkinImage3).width(80).height(115)
								.expand().pad(10);
					}
					if (doctor3Owned) {
						innerTable.add(mafia3SkinImage3).width(80).height(115)
								.expand().pad(10);
					}
					if (doctor5Owned) {
						innerTable.add(mafiaSkinImage4).width(80).height(115)
								.expand().pad(10);
					}
					if (doctor6Owned) {
						innerTable.add(mafia5SkinImage3).width(80).height(115)
								.expand().pad(10);
					}
					break;

				case 4:
					Image civilianImage4 = new Image(detectiveIcon);
					Image mafia3SkinImage5 = new Image(sheriff2Skin);
					Image mafiaSkinImage5 = new Image(sheriff3Skin);
					Image mafia3SkinImage6 = new Image(sheriff5Skin);

					civilianImage4.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							// The sheriff choice is stored in roleImage4 and written to
							// sheriff.txt. The default image comes from detectiveIcon.
							roleImage4 = "sheriff.jpg";
							Gdx.files.local(dataDir + "/sheriff.txt")
									.writeString(roleImage4, false);
							showDefaultView();
						}
					});
					mafia3SkinImage5.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							roleImage4 = "sheriff2.jpg";
							Gdx.files.local(dataDir + "/sheriff.txt")
									.writeString(roleImage4, false);
							showDefaultView();
						}
					});
					mafiaSkinImage5.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							roleImage4 = "sheriff3.jpg";
							Gdx.files.local(dataDir + "/sheriff.txt")
									.writeString(roleImage4, false);
							showDefaultView();
						}
					});
					mafia3SkinImage6.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							roleImage4 = "sheriff5.jpg";
							Gdx.files.local(dataDir + "/sheriff.txt")
									.writeString(roleImage4, false);
							showDefaultView();
						}
					});
					innerTable.add(civilianImage4).width(80).height(115)
							.expand().pad(10);
					if (sheriff2Owned) {
						innerTable.add(mafia3SkinImage5).width(80).height(115)
								.expand().pad(10);
					}
					if (sheriff3Owned) {
						innerTable.add(mafiaSkinImage5).width(80).height(115)
								.expand().pad(10);
					}
					if (sheriff5Owned) {
						innerTable.add(mafia3SkinImage6).width(80).height(115)
								.expand().pad(10);
					}
					break;

				case 5:
					Image civilianImage5 = new Image(killedIcon);
					Image mafiaSkinImage9 = new Image(maniac2Skin);
					Image mafia3SkinImage9 = new Image(maniac3Skin);
					Image mi = new Image(maniac5Skin);
					Image ma = new Image(maniac6Skin);
					civilianImage5.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							maniacChoice = "maniac.jpg";
							Gdx.files.local(dataDir + "/maniac.txt")
									.writeString(maniacChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage9.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							maniacChoice = "maniac2.jpg";
							Gdx.files.local(dataDir + "/maniac.txt")
									.writeString(maniacChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage9.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							maniacChoice = "maniac3.jpg";
							Gdx.files.local(dataDir + "/maniac.txt")
									.writeString(maniacChoice, false);
							showDefaultView();
						}
					});
					mi.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							maniacChoice = "maniac5.jpg";
							Gdx.files.local(dataDir + "/maniac.txt")
									.writeString(maniacChoice, false);
							showDefaultView();
						}
					});
					ma.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							maniacChoice = "maniac6.jpg";
							Gdx.files.local(dataDir + "/maniac.txt")
									.writeString(maniacChoice, false);
							showDefaultView();
						}
					});
					innerTable.add(civilianImage5).width(80).height(115)
							.expand().pad(10);
					if (maniac2Owned) {
						innerTable.add(mafiaSkinImage9).width(80).height(115)
								.expand().pad(10);
					}
					if (maniac3Owned) {
						innerTable.add(mafia3SkinImage9).width(80).height(115)
								.expand().pad(10);
					}
					if (maniac5Owned) {
						innerTable.add(mi).width(80).height(115).expand()
								.pad(10);
					}
					if (maniac6Owned) {
						innerTable.add(ma).width(80).height(115).expand()
								.pad(10);
					}
					break;

				case 6:
					Image civilianImage6 = new Image(donAvatarSlot1);
					Image mafiaSkinImage10 = new Image(don2Skin);
					Image mafia3SkinImage10 = new Image(don3Skin);
					Image dn = new Image(don4Skin);
					Image dnn = new Image(don5Skin);
					civilianImage6.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							donChoice = "don.jpg";
							Gdx.files.local(dataDir + "/don.txt").writeString(
									donChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage10.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							donChoice = "don2.jpg";
							Gdx.files.local(dataDir + "/don.txt").writeString(
									donChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage10.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							donChoice = "don3.jpg";
							Gdx.files.local(dataDir + "/don.txt").writeString(
									donChoice, false);
							showDefaultView();
						}
					});
					dn.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							donChoice = "don4.jpg";
							Gdx.files.local(dataDir + "/don.txt").writeString(
									donChoice, false);
							showDefaultView();
						}
					});
					dnn.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							donChoice = "don5.jpg";
							Gdx.files.local(dataDir + "/don.txt").writeString(
									donChoice, false);
							showDefaultView();
						}
					});
					innerTable.add(civilianImage6).width(80).height(115)
							.expand().pad(10);
					// The don's second skin is gated by the public skin2Owned field, not by a
					// don-named flag.
					if (skin2Owned) {
						innerTable.add(mafiaSkinImage10).width(80).height(115)
								.expand().pad(10);
					}
					if (don3Owned) {
						innerTable.add(mafia3SkinImage10).width(80).height(115)
								.expand().pad(10);
					}
					if (don4Owned) {
						innerTable.add(dn).width(80).height(115).expand()
								.pad(10);
					}
					if (don5Owned) {
						innerTable.add(dnn).width(80).height(115).expand()
								.pad(10);
					}
					break;
				case 7:
					Image civilianImage7 = new Image(putanaAvatarSlot1);
					Image mafiaSkinImage11 = new Image(putana3Skin);
					Image mafia3SkinImage11 = new Image(putana5Skin);
					Image putanaBegin = new Image(putana6Skin);
					civilianImage7.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							putanaChoice = "putana.jpg";
							Gdx.files.local(dataDir + "/putana.txt")
									.writeString(putanaChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage11.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							putanaChoice = "putana3.jpg";
							Gdx.files.local(dataDir + "/putana.txt")
									.writeString(putanaChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage11.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							putanaChoice = "putana5.jpg";
							Gdx.files.local(dataDir + "/putana.txt")
									.writeString(putanaChoice, false);
							showDefaultView();
						}
					});
					putanaBegin.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							putanaChoice = "putana6.jpg";
							Gdx.files.local(dataDir + "/putana.txt")
									.writeString(putanaChoice, false);
							showDefaultView();
						}
					});
					innerTable.add(civilianImage7).width(80).height(115)
							.expand().pad(10);
					// The putana3 skin is shown only when isActive is true.
					if (isActive) {
						innerTable.add(mafiaSkinImage11).width(80).height(115)
								.expand().pad(10);
					}
					if (putana5Owned) {
						innerTable.add(mafia3SkinImage11).width(80).height(115)
								.expand().pad(10);
					}
					if (putana6Owned) {
						innerTable.add(putanaBegin).width(80).height(115)
								.expand().pad(10);
					}
					break;
				case 8:
					Image civilianImage8 = new Image(doubleVoteIcon);
					Image mafiaSkinImage12 = new Image(mer2Skin);
					Image mafia3SkinImage12 = new Image(mer3Skin);
					Image merryMan = new Image(mer5Skin);
					civilianImage8.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							merChoice = "mer.jpg";
							Gdx.files.local(dataDir + "/mer.txt").writeString(
									merChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage12.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							merChoice = "mer2.jpg";
							Gdx.files.local(dataDir + "/mer.txt").writeString(
									merChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage12.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							merChoice = "mer3.jpg";
							Gdx.files.local(dataDir + "/mer.txt").writeString(
									merChoice, false);
							showDefaultView();
						}
					});
					merryMan.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							merChoice = "mer5.jpg";
							Gdx.files.local(dataDir + "/mer.txt").writeString(
									merChoice, false);
							showDefaultView();
						}
					});
					innerTable.add(civilianImage8).width(80).height(115)
							.expand().pad(10);
					// The mer2 skin is gated by hasGoldHat.
					if (hasGoldHat) {
						innerTable.add(mafiaSkinImage12).width(80).height(115)
								.expand().pad(10);
					}
					if (mer3Owned) {
						innerTable.add(mafia3SkinImage12).width(80).height(115)
								.expand().pad(10);
					}
					if (mer5Owned) {
						innerTable.add(merryMan).width(80).height(115).expand()
								.pad(10);
					}
					break;
				case 9:
					// The fireman has no 2 or 3 skin. Its options are the default, fireman4,
					// fireman5 and fireman6.
					Image civilianImage9 = new Image(burnedIcon);
					Image mafiaSkinImage13 = new Image(fireman4Skin);
					Image mafia3SkinImage13 = new Image(fireman5Skin);
					Image fire = new Image(fireman6Skin);
					civilianImage9.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							firemanChoice = "fireman.jpg";
							Gdx.files.local(dataDir + "/fireman.txt")
									.writeString(firemanChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage13.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							firemanChoice = "fireman4.jpg";
							Gdx.files.local(dataDir + "/fireman.txt")
									.writeString(firemanChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage13.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							firemanChoice = "fireman5.jpg";
							Gdx.files.local(dataDir + "/fireman.txt")
									.writeString(firemanChoice, false);
							showDefaultView();
						}
					});
					fire.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							firemanChoice = "fireman6.jpg";
							Gdx.files.local(dataDir + "/fireman.txt")
									.writeString(firemanChoice, false);
							showDefaultView();
						}
					});
					innerTable.add(civilianImage9).width(80).height(115)
							.expand().pad(10);
					if (fireman4Owned) {
						innerTable.add(mafiaSkinImage13).width(80).height(115)
								.expand().pad(10);
					}
					if (fireman5Owned) {
						innerTable.add(mafia3SkinImage13).width(80).height(115)
								.expand().pad(10);
					}
					if (fireman6Owned) {
						innerTable.add(fire).width(80).height(115).expand()
								.pad(10);
					}
					break;
				case 12:
					// Role 12 saves to detective.txt. It uses its own detective*Skin slots,
					// separate from the sheriff's in case 4.
					Image civilianImage12 = new Image(detectedIcon);
					Image mafiaSkinImage16 = new Image(detective2Skin);
					Image mafia3SkinImage16 = new Image(detective3Skin);
					Image zorro = new Image(detective5Skin);
					civilianImage12.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							detectiveChoice = "detective.jpg";
							Gdx.files.local(dataDir + "/detective.txt")
									.writeString(detectiveChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage16.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							detectiveChoice = "detective2.jpg";
							Gdx.files.local(dataDir + "/detective.txt")
									.writeString(detectiveChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage16.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							detectiveChoice = "detective3.jpg";
							Gdx.files.local(dataDir + "/detective.txt")
									.writeString(detectiveChoice, false);
							showDefaultView();
						}
					});
					zorro.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							detectiveChoice = "detective5.jpg";
							Gdx.files.local(dataDir + "/detective.txt")
									.writeString(detectiveChoice, false);
							showDefaultView();
						}
					});
					innerTable.add(civilianImage12).width(80).height(115)
							.expand().pad(10);
					if (detective2Owned) {
						innerTable.add(mafiaSkinImage16).width(80).height(115)
								.expand().pad(10);
					}
					if (detective3Owned) {
						innerTable.add(mafia3SkinImage16).width(80).height(115)
								.expand().pad(10);
					}
					if (detective5Owned) {
						innerTable.add(zorro).width(80).height(115).expand()
								.pad(10);
					}
					break;
				case 13:
					Image civilianImage13 = new Image(donoschikAvatarSlot1);
					Image mafiaSkinImage17 = new Image(donoschik2Skin);
					Image mafia3SkinImage17 = new Image(donoschik3Skin);
					Image don = new Image(donoschik5Skin);
					civilianImage13.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							donoschikChoice = "donoschik.jpg";
							Gdx.files.local(dataDir + "/donoschik.txt")
									.writeString(donoschikChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage17.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							donoschikChoice = "donoschik2.jpg";
							Gdx.files.local(dataDir + "/donoschik.txt")
									.writeString(donoschikChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage17.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							donoschikChoice = "donoschik3.jpg";
							Gdx.files.local(dataDir + "/donoschik.txt")
									.writeString(donoschikChoice, false);
							showDefaultView();
						}
					});
					don.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							donoschikChoice = "donoschik5.jpg";
							Gdx.files.local(dataDir + "/donoschik.txt")
									.writeString(donoschikChoice, false);
							showDefaultView();
						}
					});
					innerTable.add(civilianImage13).width(80).height(115)
							.expand().pad(10);
					if (donoschik2Owned) {
						innerTable.add(mafiaSkinImage17).width(80).height(115)
								.expand().pad(10);
					}
					if (donoschik3Owned) {
						innerTable.add(mafia3SkinImage17).width(80).height(115)
								.expand().pad(10);
					}
					if (donoschik5Owned) {
						innerTable.add(don).width(80).height(115).expand()
								.pad(10);
					}
					break;
				case 14:
					Image civilianImage14 = new Image(blockedIcon);
					Image mafiaSkinImage18 = new Image(pacifier2Skin);
					Image mafia3SkinImage18 = new Image(pacifier3Skin);
					Image pacifier = new Image(pacifier5Skin);
					civilianImage14.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							pacifierChoice = "pacifier.jpg";
							Gdx.files.local(dataDir + "/pacifier.txt")
									.writeString(pacifierChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage18.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							pacifierChoice = "pacifier2.jpg";
							Gdx.files.local(dataDir + "/pacifier.txt")
									.writeString(pacifierChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage18.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							pacifierChoice = "pacifier3.jpg";
							Gdx.files.local(dataDir + "/pacifier.txt")
									.writeString(pacifierChoice, false);
							showDefaultView();
						}
					});
					pacifier.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							pacifierChoice = "pacifier5.jpg";
							Gdx.files.local(dataDir + "/pacifier.txt")
									.writeString(pacifierChoice, false);
							showDefaultView();
						}
					});
					innerTable.add(civilianImage14).width(80).height(115)
							.expand().pad(10);
					if (pacifierOwned) {
						innerTable.add(mafiaSkinImage18).width(80).height(115)
								.expand().pad(10);
					}
					// The pacifier's second and third skins are gated by pacifierOwned and
					// pacifierSlot3Shown, in that order.
					if (pacifierSlot3Shown) {
						innerTable.add(mafia3SkinImage18).width(80).height(115)
								.expand().pad(10);
					}
					if (pacifier5Owned) {
						innerTable.add(pacifier).width(80).height(115).expand()
								.pad(10);
					}
					break;
				case 15:
					Image civilianImage15 = new Image(berserkAvatarSlot1);
					Image mafiaSkinImage19 = new Image(berserk2Skin);
					Image mafia3SkinImage19 = new Image(berserk5Skin);
					Image berserk = new Image(berserk6Skin);
					civilianImage15.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							berserkChoice = "berserk.jpg";
							Gdx.files.local(dataDir + "/berserk.txt")
									.writeString(berserkChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage19.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							berserkChoice = "berserk2.jpg";
							Gdx.files.local(dataDir + "/berserk.txt")
									.writeString(berserkChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage19.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							berserkChoice = "berserk5.jpg";
							Gdx.files.local(dataDir + "/berserk.txt")
									.writeString(berserkChoice, false);
							showDefaultView();
						}
					});
					berserk.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							berserkChoice = "berserk6.jpg";
							Gdx.files.local(dataDir + "/berserk.txt")
									.writeString(berserkChoice, false);
							showDefaultView();
						}
					});
					innerTable.add(civilianImage15).width(80).height(115)
							.expand().pad(10);
					if (berserk2Owned) {
						innerTable.add(mafiaSkinImage19).width(80).height(115)
								.expand().pad(10);
					}
					if (berserk5Owned) {
						innerTable.add(mafia3SkinImage19).width(80).height(115)
								.expand().pad(10);
					}
					if (berserk6Owned) {
						innerTable.add(berserk).width(80).height(115).expand()
								.pad(10);
					}
					break;
				case 16:
					Image civilianImage16 = new Image(alibiIcon);
					Image mafiaSkinImage20 = new Image(pacifist2Skin);
					Image mafia3SkinImage20 = new Image(pacifist3Skin);
					Image pac = new Image(pacifist5Skin);
					civilianImage16.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							pacifistChoice = "pacifist.jpg";
							Gdx.files.local(dataDir + "/pacifist.txt")
									.writeString(pacifistChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage20.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							pacifistChoice = "pacifist2.jpg";
							Gdx.files.local(dataDir + "/pacifist.txt")
									.writeString(pacifistChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage20.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							pacifistChoice = "pacifist3.jpg";
							Gdx.files.local(dataDir + "/pacifist.txt")
									.writeString(pacifistChoice, false);
							showDefaultView();
						}
					});
					pac.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							pacifistChoice = "pacifist5.jpg";
							Gdx.files.local(dataDir + "/pacifist.txt")
									.writeString(pacifistChoice, false);
							showDefaultView();
						}
					});
					innerTable.add(civilianImage16).width(80).height(115)
							.expand().pad(10);
					if (pacifist2Owned) {
						innerTable.add(mafiaSkinImage20).width(80).height(115)
								.expand().pad(10);
					}
					if (pacifist3Owned) {
						innerTable.add(mafia3SkinImage20).width(80).height(115)
								.expand().pad(10);
					}
					if (pacifist5Owned) {
						innerTable.add(pac).width(80).height(115).expand()
								.pad(10);
					}
					break;
				}

				ScrollPane scroller = new ScrollPane(innerTable);
				// Horizontal scrolling stays on and vertical scrolling is turned off, so the skins
				// form a single row.
				scroller.setScrollingDisabled(false, true);
				leftWindow.add(scroller).center().expand().colspan(3);
				// The size is set after the content is added, so the window stays fixed at 450x150
				// and does not grow to fit a long row of skins.
				leftWindow.setSize(450, 150);

				// The window is centred from the stage size and the window size that was just set.
				// For example, an 800x480 stage gives a position of (175, 165).
				// setKeepWithinStage(false) above leaves this position as it is.
				leftWindow
						.setPosition(stage.getWidth() / 2 - leftWindow.getWidth() / 2,
								stage.getHeight() / 2 - leftWindow.getHeight() / 2);
				// The pop-in animation first snaps the scale to 0.1, then grows to 1.0 over 0.2 s,
				// dips to 0.95 over 0.1 s, and returns to 1.0 over 0.1 s. That is 0.4 s in total.
				leftWindow.addAction(Actions.sequence(Actions.scaleTo(0.1f,
						0.1f), Actions.sequence(Actions.scaleTo(1.0f, 1.0f,
						0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f),
						Actions.scaleTo(1.0f, 1.0f, 0.1f))));
				// This advances the window's actions once before it joins the stage, so the first
				// step has already applied when the first frame is drawn.
				leftWindow.act(1f);
				stage.addActor(leftWindow);
			}
		});

	}
}
