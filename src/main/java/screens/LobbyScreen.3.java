package screens;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.popup.ConfirmDialog;
import game.ui.MessageWindow;

/**
 * Lobby screen that lays out role cards grouped into peaceful, mafia and neutral sections, plus a
 * random-role card, each showing how many players are searching with it.
 */
public class LobbyScreen implements Screen {
    public static AvatarDrawable defaultCard;
    public Integer coins;
    public Boolean loading;
    Integer tempSkinIndex;
    public ConfirmDialog activeDialog;
    public GameStage stage;
    public JSONObject extraData = new JSONObject();
    public Integer balance;
    Integer lastHatId;
    Boolean upgradeActive;
    Boolean bossBattleStarted;
    Boolean searchStarted;
    Boolean dialogOpen;
    Boolean refreshPending;
    Boolean initialized;
    JSONArray searchCounts;
    public Boolean adsEnabled;
    final MainGame game;
    public AvatarDrawable cardDrawable;
    public AvatarDrawable selectedCardDrawable;
    TextureRegion cardRegion;
    TextureRegion notAvailableRegion;
    Texture backgroundTexture;
    AvatarDrawable frameDrawable;
    public Texture overlayTexture;
    public Sound clickSound;
    Table contentTable;
    public TextButton actionButton;
    Image headerImage;
    Label titleLabel;
    Label statusLabel;
    Sound alertSound;
    public TextButton backButton;

    /**
     * Builds the full role-selection table. Index 0 of searchCounts belongs to the random-role
     * card and indexes 1 and up to the role keys, so searchCounts must hold at least one more
     * entry than the largest role id.
     */
    public Table buildLayout() {
        try {
            int enabledRoles = countEnabledRoles();
            Label redLabel = new Label("МИРНЫЕ", new Label.LabelStyle(game.tasksFont28, new Color(1, 1, 0.6f, 1)));
            Table peacefulTitle = new Table();
            peacefulTitle.add(redLabel).left().expand().padBottom(10);
            peacefulTitle.row();
            Table peacefulTable = new Table();
            Label blueLabel = new Label("МАФИЯ", new Label.LabelStyle(game.tasksFont28, new Color(1, 1, 0.6f, 1)));
            Table maliciousTitle = new Table();
            maliciousTitle.add(blueLabel).left().expand().padBottom(10);
            maliciousTitle.row();
            Table malicousTable = new Table();
            Table neutralTitle = new Table();
            Table neutralHeader = new Table();
            Label greenLabel = new Label("НЕЙТРАЛЫ", new Label.LabelStyle(game.tasksFont28, new Color(1, 1, 0.6f, 1)));

            Label advLabel = new Label("СЛУЧАЙНАЯ РОЛЬ",
                    new Label.LabelStyle(game.tasksFont28,
                            new Color(1, 1, 0.6f, 1)));
            Table advTitle = new Table();
            advTitle.add(advLabel).left().expand().padBottom(10);
            advTitle.row();
            ImageButton questIMini = new ImageButton(game.skin.getDrawable("questIMini"));
            questIMini.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    stage.addActor(new MessageWindow(game, stage,
                            "- Каждый нейтрал имеет уникальную цель, при выполнении которой побеждает в одиночку.\n" +
                                    "- В комнате не может быть более одного нейтрала.\n" +
                                    "- Все нейтралы получают в 3 раза больше монет и опыта в случае победы.\n" +
                                    "- Ни одна роль информации не видит нейтралов.", 600, 250, Boolean.FALSE));

                    return true;
                }
            });
            neutralHeader.add(greenLabel);
            neutralHeader.add(questIMini).padLeft(7.5f).height(25).width(25).padTop(4);
            neutralTitle.add(neutralHeader).left().expand().padBottom(10);
            neutralTitle.row();
            Table neutralTable = new Table();

            // One translucent grey pixel, stretched as the background of every multiplier ticker.
            // Each ticker makes its own Texture from this pixmap.
            Pixmap pixmap2 = new Pixmap(1, 1, Pixmap.Format.Alpha);
            pixmap2.setColor(0.3f, 0.3f, 0.3f, 0.65f);
            pixmap2.fill();
            Table advTable = new Table();
            Table bb = new Table();
            Label searchLabel = new Label("В поиске: " + searchCounts.getInt(0), new Label.LabelStyle(game.whiteFont20, new Color(0.258f, 0.95f, 0.270f, 1)));
            searchLabel.setFontScale(0.6f);
            Stack s = new Stack();
            Image forStack = new Image((defaultCard));
            forStack.addListener((new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The random-role card is only selectable when at least three roles are
                    // enabled; updateLater receives key 0 for it.
                    updateLater(0, enabledRoles >= 3);
                }
            }));
            s.add(forStack);
            bb.add(searchLabel);
            bb.row();
            bb.add(s).padTop(2.5f);

            Label bbbbb = new Label("x2", new Label.LabelStyle(game.whiteFont18, new Color(0.3f, 1, 0.3f, 1)));
            bbbbb.setFontScale(0.9f);
            Table bbTticker2 = new Table();


            // The x2 ticker on the random-role card is shown only while extraData has rnd equal to
            // 0. A missing "rnd" key throws JSONException.
            if (extraData != null && extraData.getInt("rnd") == 0) {
                Table table2 = new Table();
                Image body2 = new Image(game.skin.getDrawable("money"));
                Image starIcon = new Image(game.skin.getDrawable("starSerebro"));
                table2.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap2))));
                table2.add(bbbbb).padBottom(1);
                table2.add(body2).padLeft(5).width(18).height(12);
                table2.add(starIcon).padLeft(2.5f).width(15).height(12);
                // The large bottom padding lifts the ticker to the top edge of the 135-high card
                // inside the Stack.
                bbTticker2.add(table2).width(70).height(17).padBottom(90).padRight(10);
            }
            s.add(bbTticker2);

            advTable.add(bb).width(80).height(135).expand().padRight(160);
            advTitle.add(advTable);
            int peacefulCount = 0;
            int maliciousCount = 0;
            int neutralCount = 0;
            for (int i = 0; i < RoleList.ids.length(); i++) {
                // Role keys are the list ids shifted up by one, so key 0 stays reserved for the
                // random role.
                int key = RoleList.ids.getInt(i) + 1;
                Table table = new Table();

                Stack stack = new Stack();
                Image dimg = getRoleImage(key);

                // The enabled flag is read once here and captured by the listener. A later change
                // takes effect only after the layout is rebuilt.
                Boolean enabled = isRoleEnabled(key);
                ClickListener clickListener = new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        updateLater(key, enabled);
                    }
                };
                dimg.addListener(clickListener);

                stack.add(dimg);
                if (isOwned(key)) {
                    // Role is temporarily unavailable: overlay it and replace the click handler with a notice
                    Image tarImage = new Image(notAvailableRegion);
                    tarImage.setTouchable(Touchable.disabled);
                    stack.add(tarImage);
                    // This assumes the listener added just above is the first one on dimg. If
                    // getRoleImage ever attaches its own listener, the wrong one would be removed.
                    dimg.removeListener(dimg.getListeners().get(0));
                    dimg.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            showBigMessage("Роль временно недоступна для\n" +
                                    "выбора. Скоро мы это исправим!");
                        }
                    });
                } else if (!enabled) {
                    // Disabled roles are covered with an overlay that is not touchable, so taps
                    // still reach dimg and updateLater runs with enabled set to false.
                    Image tarImage = new Image(cardRegion);
                    tarImage.setTouchable(Touchable.disabled);
                    stack.add(tarImage);
                }
                // Enabled, available neutral roles always get the x3 ticker, which matches the
                // help text. The rnd-dependent xN ticker below is shown only for roles outside the
                // neutral group.
                if (enabled && RoleGroups.neutral.contains(key) && !isOwned(key)) {
                    Label bbbb = new Label("x3", new Label.LabelStyle(game.whiteFont18, new Color(0.3f, 1, 0.3f, 1)));
                    bbbb.setFontScale(0.9f);
                    Image body = new Image(game.skin.getDrawable("money"));
                    Image starIcon2 = new Image(game.skin.getDrawable("starSerebro"));
                    Table bbTticker = new Table();
                    Table bbTable = new Table();
                    bbTable.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap2))));
                    bbTable.add(bbbb).padBottom(1);
                    bbTable.add(body).padLeft(5).width(18).height(12);
                    bbTable.add(starIcon2).padLeft(2.5f).width(15).height(12);
                    bbTticker.add(bbTable).width(70).height(17).padBottom(90).padRight(10);

                    stack.add(bbTticker);
                } else if (enabled && getItemId(key) > 1 && !isOwned(key) && extraData.getInt("rnd") == 0) {
                    Label bbbb = new Label("x" + getItemId(key), new Label.LabelStyle(game.whiteFont18, new Color(0.3f, 1, 0.3f, 1)));
                    bbbb.setFontScale(0.9f);
                    Image body = new Image(game.skin.getDrawable("money"));
                    Table bbTticker = new Table();
                    Table bbTable = new Table();
                    bbTable.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap2))));
                    bbTable.add(bbbb).padBottom(1);
                    bbTable.add(body).padLeft(5).width(18).height(12);
                    bbTticker.add(bbTable).width(50).height(17).padBottom(90).padRight(30);

                    stack.add(bbTticker);
                }

                int maxYellow, maxRed;
                // Keys 1 and 2 tolerate far more players in the queue before their count turns
                // yellow or red than mafia or other roles do.
                if (key == 1 || key == 2) {
                    maxYellow = 10;
                    maxRed = 5;
                } else if (RoleGroups.mafia.contains(key)) {
                    maxYellow = 3;
                    maxRed = 1;
                } else {
                    maxYellow = 4;
                    maxRed = 2;
                }
                // Red when the count exceeds maxYellow, yellow when it exceeds maxRed, green
                // otherwise. For key 1, 4 searching is green, 7 is yellow and 11 is red. For a
                // mafia role, 2 is yellow and 4 is red.
                Color colour = searchCounts.getInt(key) > maxYellow ? new Color(0.83f, 0.09f, 0.12f, 1) :
                        (searchCounts.getInt(key) > maxRed ? new Color(1, 1, 0.5f, 1) :
                                new Color(0.258f, 0.95f, 0.270f, 1));
                Label searchLabel1 = new Label("В поиске: " + searchCounts.getInt(key), new Label.LabelStyle(game.whiteFont20, colour));
                searchLabel1.setFontScale(0.6f);
                table.add(searchLabel1);
                table.row();
                table.add(stack).padTop(2.5f);
                float padLeft, padTop = 0;
                if (RoleGroups.peaceful.contains(key)) {
                    // Cards wrap every seven per section. The first card of a row gets left
                    // padding 5 and the others 15. Every card after the first seven gets top
                    // padding 15. For example, the 8th card (count 7) starts row two with padLeft
                    // 5 and padTop 15.
                    padLeft = peacefulCount % 7 == 0 ? 5 : 15;
                    padTop = peacefulCount >= 7 ? 15 : 0;
                    // The row break must come before add() so the 7th, 14th, … card opens the new
                    // row. The count != 0 check avoids an empty leading row.
                    if ((peacefulCount) % 7 == 0 && peacefulCount != 0) {
                        peacefulTable.row();
                    }
                    peacefulTable.add(table).width(80).height(135).expand().padLeft(padLeft).padTop(padTop);
                    peacefulCount++;
                } else if (RoleGroups.mafia.contains(key)) {
                    padLeft = maliciousCount % 7 == 0 ? 5 : 15;
                    padTop = maliciousCount >= 7 ? 15 : 0;
                    if ((maliciousCount) % 7 == 0 && maliciousCount != 0) {
                        malicousTable.row();
                    }
                    malicousTable.add(table).width(80).height(135).expand().padLeft(padLeft).padTop(padTop);
                    maliciousCount++;
                } else if (RoleGroups.neutral.contains(key)) {
                    padLeft = neutralCount % 7 == 0 ? 5 : 15;
                    padTop = neutralCount >= 7 ? 15 : 0;
                    if ((neutralCount) % 7 == 0 && neutralCount != 0) {
                        neutralTable.row();
                    }
                    neutralTable.add(table).width(80).height(135).expand().padLeft(padLeft).padTop(padTop);
                    neutralCount++;
                }

            }

            peacefulTitle.add(peacefulTable);

            maliciousTitle.add(malicousTable);

            neutralTitle.add(neutralTable);

            // Section order on screen is peaceful, mafia, neutral, then the random role. Every
            // section after the first gets 25 extra top padding.
            Table table = new Table();
            table.add(peacefulTitle).left().expand().pad(10);
            table.row();

            table.add(maliciousTitle).left().expand().pad(10).padTop(25);
            table.row();

            table.add(neutralTitle).left().expand().pad(10).padTop(25);
            table.row();

            table.add(advTitle).left().expand().pad(10).padTop(25);
            table.row();

            return table;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

}
