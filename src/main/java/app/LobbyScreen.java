package app;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.Objective;
import app.tasks.ObjectiveWidget;
import game.ui.LeftRoomDialog;

public class LobbyScreen implements Screen {
    public Sound clickSound2;
    Timer.Task pendingTask;

    final MainGame app;
    public GameStage stage;
    public String dataDir = "";

    public Label titleLabel;
    Label titleLabel2;
    public TextButton actionButton;
    Label averageLabel;
    Label hintLabel;
    Table searchPanel;
    Boolean isLocked;
    Integer lastIndex;
    Table chatList;


    public String colorHex = "#FFFFFF";
    public String colorMarkupPrefix = "[#FFFFFF]";
    Table contentTable;
    public Table balanceTable;
    public AvatarDrawable putana6Skin;
    public AvatarDrawable doctor2Skin;

    TextField chatInput;
    TextButton messageButton;
    ScrollPane chatScroll;
    public Integer balance;
    Integer chipCount;
    Integer searchSeconds;
    public Integer state;

    public JSONArray clothesList;
    public Objective firstPanel;
    public Objective hiddenHandler1;
    public Objective hiddenHandler0;

    public Objective clanTaskOne;
    public Objective clanTaskTwo;
    public Objective clanTaskThree;
    public Texture babyHatSprite;

    public Texture mrHatIcon;
    public Texture backgroundTexture3;

    public Sound clickSound;
    Texture slot10Texture;
    Texture betaHatTexture;

    Boolean flagThree;
    Boolean betaUnlocked;
    public Boolean adsEnabled;
    Boolean hasBonusSlots;
    Boolean hasItemC;
    Boolean mafiaHatOwned;
    Boolean hasGoldHat;
    Boolean doctor2Owned;
    Boolean putana5Owned;
    Boolean babyHatOwned;
    Boolean mrHatOwned;
    Label placeLabel;
    Window dialogWindow;


    /**
     * Builds the silver and gold ranking columns side by side in contentTable and sets state to 4.
     * The work is posted to the render thread because scene2d actors must only be changed there. A
     * JSONException on any entry is rethrown unchecked, which ends the whole rebuild.
     */
    public void showRankings(JSONArray silver, JSONArray gold) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                contentTable.clear();
                state = 4;

                Table topTable = new Table();
                topTable.setWidth(contentTable.getWidth());
                topTable.setHeight(contentTable.getHeight());
                //silver


                Table silverTable = new Table();
                silverTable.setWidth(topTable.getWidth() * 0.5f);
                silverTable.setHeight(topTable.getHeight());

                Table silverHeaderTable = new Table();
                silverHeaderTable.setWidth(silverTable.getWidth());
                silverHeaderTable.setHeight(40);

                Image silverImage = new Image(app.skin.getDrawable("starSerebro"));

                silverHeaderTable.add(silverImage).width(40).height(40);
                silverTable.add(silverHeaderTable);
                silverTable.row();

                Table silverPlayersTable = new Table();
                silverPlayersTable.setWidth(silverTable.getWidth());
                // 40 is taken off the height to leave room for the star header above the list.
                silverPlayersTable.setHeight(silverTable.getHeight() - 40);
                silverPlayersTable.setBackground(app.skin.getDrawable("RamkaSerebro"));
                silverTable.add(silverPlayersTable);

                Table silverPlayersInner = new Table();

                int i = 0;
                while (i < silver.length()) {
                    try {
                        JSONObject player = silver.getJSONObject(i);

                        Table playerRow = new Table();
                        playerRow.setWidth(silverPlayersTable.getWidth() * 0.9f);
                        // Each row is a quarter of the frame's height, so four rows are visible
                        // before scrolling.
                        playerRow.setHeight(silverPlayersTable.getHeight() * 0.25f);

                        Table rankCell = new Table();
                        rankCell.setWidth(playerRow.getWidth() * 0.2f);
                        rankCell.setHeight(playerRow.getHeight());
                        rankCell.add(new Label(String.valueOf((i + 1)), app.skin, "Kursiv2"));

                        Table nameCell = new Table();
                        nameCell.setWidth(playerRow.getWidth() * 0.6f);
                        nameCell.setHeight(playerRow.getHeight());

                        Color nameColor = Color.WHITE;
                        // The player's own login is shown in green.
                        if (player.getString("login").equals(dataDir)) {
                            nameColor = Color.GREEN;
                        }
                        Label nameLabel = new Label(player.getString("login"), new Label.LabelStyle(app.whiteFont24Alt, nameColor));
                        nameLabel.setWrap(true);
                        nameLabel.setAlignment(Align.center);
                        nameLabel.setWidth(nameCell.getWidth() - 15f);

                        // shrink the font a little per character so long logins still fit
                        for (int j = 0; j < nameLabel.getText().length; j++) {
                            // Each character takes 0.015 off the scale, assuming it starts at 1: a
                            // 20-character login ends at 0.7. Very long logins can shrink toward
                            // zero or below.
                            nameLabel.setFontScale(nameLabel.getFontScaleX() - 0.015f);
                        }
                        nameCell.add(nameLabel).width(nameLabel.getWidth());

                        Table levelCell = new Table();
                        levelCell.setWidth(playerRow.getWidth() * 0.2f);
                        levelCell.setHeight(playerRow.getHeight());
                        Image levelImage = new Image(app.skin.getDrawable("lvl" + levelFor(player.getInt("mmr"))));
                        levelCell.add(levelImage).width(levelCell.getWidth() * 0.8f).height(levelCell.getHeight() * 0.8f);

                        playerRow.add(rankCell).width(rankCell.getWidth()).height(rankCell.getHeight());
                        playerRow.add(nameCell).width(nameCell.getWidth()).height(nameCell.getHeight());
                        playerRow.add(levelCell).width(levelCell.getWidth()).height(levelCell.getHeight());

                        silverPlayersInner.add(playerRow).width(playerRow.getWidth()).height(playerRow.getHeight());
                        silverPlayersInner.row();
                    } catch (JSONException err) {
                        throw new RuntimeException(err);
                    }
                    i++;
                }

                ScrollPane silverScroll = new ScrollPane(silverPlayersInner);
                // Only vertical scrolling is allowed. Bars stay visible, and the knob has a fixed
                // size whatever the list length.
                silverScroll.setScrollingDisabled(true, false);
                silverScroll.setFadeScrollBars(false);
                silverScroll.setVariableSizeKnobs(false);

                // 38 units are trimmed so the list stays inside the frame drawn by the
                // RamkaSerebro background.
                silverPlayersTable.add(silverScroll).width(silverPlayersTable.getWidth() - 38f).height(silverPlayersTable.getHeight() - 38f);

                //gold


                Table goldTable = new Table();
                goldTable.setWidth(topTable.getWidth() * 0.5f);
                goldTable.setHeight(topTable.getHeight());

                Table goldHeaderTable = new Table();
                goldHeaderTable.setWidth(goldTable.getWidth());
                goldHeaderTable.setHeight(40);

                Image goldImage = new Image(app.skin.getDrawable("starGold"));

                goldHeaderTable.add(goldImage).width(40).height(40);
                goldTable.add(goldHeaderTable);
                goldTable.row();

                Table goldPlayersTable = new Table();
                goldPlayersTable.setWidth(goldTable.getWidth());
                goldPlayersTable.setHeight(goldTable.getHeight() - 40);

                goldPlayersTable.setBackground(app.skin.getDrawable("RamkaGold"));
                goldTable.add(goldPlayersTable);

                Table goldPlayersInner = new Table();

                int k = 0;
                while (k < gold.length()) {

                    try {
                        JSONObject playerGold = gold.getJSONObject(k);

                        Table goldRow = new Table();
                        goldRow.setWidth(goldPlayersTable.getWidth() * 0.9f);
                        goldRow.setHeight(goldPlayersTable.getHeight() * 0.25f);

                        Table rankCell2 = new Table();
                        rankCell2.setWidth(goldRow.getWidth() * 0.2f);
                        rankCell2.setHeight(goldRow.getHeight());
                        rankCell2.add(new Label(String.valueOf((k + 1)), app.skin, "Kursiv2"));

                        Table nameCell2 = new Table();
                        nameCell2.setWidth(goldRow.getWidth() * 0.6f);
                        nameCell2.setHeight(goldRow.getHeight());

                        Color nameColor2 = Color.WHITE;
                        if (playerGold.getString("login").equals(dataDir)) {
                            nameColor2 = Color.GREEN;
                        }
                        Label nameLabel2 = new Label(playerGold.getString("login"), new Label.LabelStyle(app.whiteFont24Alt, nameColor2));
                        nameLabel2.setWrap(true);
                        nameLabel2.setAlignment(Align.center);
                        nameLabel2.setWidth(nameCell2.getWidth() - 15f);

                        for (int j = 0; j < nameLabel2.getText().length; j++) {
                            nameLabel2.setFontScale(nameLabel2.getFontScaleX() - 0.015f);
                        }
                        nameCell2.add(nameLabel2).width(nameLabel2.getWidth());

                        Table kdCell = new Table();
                        kdCell.setWidth(goldRow.getWidth() * 0.2f);
                        kdCell.setHeight(goldRow.getHeight());

                        TextButton kdButton = new TextButton(String.valueOf(playerGold.getInt("mmrClassic")), app.skin, "topClassic");
                        // Each digit takes 0.1 off the scale: a 4-digit mmrClassic ends at 0.6.
                        for (int j = 0; j < kdButton.getLabel().getText().length; j++) {
                            kdButton.getLabel().setFontScale(kdButton.getLabel().getFontScaleX() - 0.1f);
                        }

                        kdCell.add(kdButton).width(kdCell.getWidth() * 0.8f).height(kdCell.getHeight() * 0.8f);

                        goldRow.add(rankCell2).width(rankCell2.getWidth()).height(rankCell2.getHeight());
                        goldRow.add(nameCell2).width(nameCell2.getWidth()).height(nameCell2.getHeight());
                        goldRow.add(kdCell).width(kdCell.getWidth()).height(kdCell.getHeight());

                        goldPlayersInner.add(goldRow).width(goldRow.getWidth()).height(goldRow.getHeight());
                        goldPlayersInner.row();
                    } catch (JSONException err) {
                        throw new RuntimeException(err);
                    }
                    k++;
                }

                ScrollPane goldScroll = new ScrollPane(goldPlayersInner);
                goldScroll.setScrollingDisabled(true, false);
                goldScroll.setFadeScrollBars(false);
                goldScroll.setVariableSizeKnobs(false);

                // Same 38-unit inset, here for the RamkaGold frame.
                goldPlayersTable.add(goldScroll).width(goldPlayersTable.getWidth() - 38f).height(goldPlayersTable.getHeight() - 38f);

                topTable.add(silverTable).width(silverTable.getWidth()).height(silverTable.getHeight());
                topTable.add(goldTable).width(goldTable.getWidth()).height(goldTable.getHeight());

                contentTable.add(topTable).width(topTable.getWidth()).height(topTable.getHeight());
            }
        });
    }

    /**
     * Stores the value in chipCount and shows it in placeLabel. It must be called on the render
     * thread, since it touches a label directly.
     */
    public void setPlace(Integer param) {
        this.chipCount = param;
        placeLabel.setText(param);
    }

    /**
     * Slots 0 to 2 map to the three clan tasks. Any other slot is logged and ignored.
     */
    public void setClanTask(int slot, Objective handler) {
        Gdx.app.log("setClanTask", "index = " + slot);

        if(slot == 0) {
            clanTaskOne = handler;
        }

        if(slot == 1) {
            clanTaskTwo = handler;
        }

        if(slot == 2) {
            clanTaskThree = handler;
        }
    }

    /**
     * Same flow as updateTasks, but for the clan slots. The widget is created with true instead of
     * false.
     */
    public void updateClanTasks(int slot, JSONArray tasks) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {

                if(slot == 2) {
                    if(clanTaskThree != null) {
                        clanTaskThree.setPlayerIndex(clanTaskThree.getTargetCount());
                        new ObjectiveWidget(clanTaskThree, app, true);
                        clanTaskThree.grantReward();
                    }
                }

                if(slot == 1) {
                    if(clanTaskTwo != null) {
                        clanTaskTwo.setPlayerIndex(clanTaskTwo.getTargetCount());
                        new ObjectiveWidget(clanTaskTwo, app, true);
                        clanTaskTwo.grantReward();
                    }
                }

                if(slot == 0) {
                    if(clanTaskOne != null) {
                        clanTaskOne.setPlayerIndex(clanTaskOne.getTargetCount());
                        new ObjectiveWidget(clanTaskOne, app, true);
                        clanTaskOne.grantReward();
                    }
                }

                // Cleared before the rebuild so that clan slots absent from the new array end up
                // null.
                clanTaskThree = null;
                clanTaskTwo = null;
                clanTaskOne = null;

                int i = 0;
                try {
                    while (i < tasks.length()) {
                        setClanTask(i, new Objective(tasks.getJSONObject(i).getInt("id"), tasks.getJSONObject(i).getInt("done"), app));
                        i++;
                    }
                } catch (JSONException err) {
                    throw new RuntimeException(err);
                }
            }
        });
    }

    /**
     * Stores the value in balance and shows it in titleLabel.
     */
    public void setRating(Integer param) {
        this.balance = param;
        titleLabel.setText(param);
    }

    public void setOnlineCount(Integer param) {
        titleLabel2.setText("Онлайн: " + param);
    }


    /**
     * Pops up playScreen's shared popup with a yellow wrapped message and an alert sound. The
     * previous content of the popup is cleared first.
     */
    public void showMessage(String message) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                app.playScreen.alertSound.play();

                app.playScreen.popupTable.clearChildren();

                Label messageLabel = new Label(message, app.skin, "defaultYellow");
                messageLabel.setWrap(true);
                messageLabel.setAlignment(Align.center);
                app.playScreen.popupTable.add(messageLabel).center().width(400);

                stage.addActor(app.playScreen.popupTable);

                // Scaling is done around (250, 150) so the pop and shrink animate from that point
                // rather than the corner.
                app.playScreen.popupTable.setOrigin(250, 150);

                // The popup bounces (1, then 0.95, then 1), holds for 8 s, then shrinks to a
                // near-zero scale instead of 0.
                app.playScreen.popupTable.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f), Actions.delay(8f), Actions.scaleTo(0.0001f, 0.00001f, 0.2f)));
            }
        });
    }

    /**
     * Slot 0 maps to hiddenHandler0, 1 to hiddenHandler1 and 2 to firstPanel. Other slots are
     * logged and ignored.
     */
    public void setTask(int slot, Objective handler) {
        Gdx.app.log("setTask", "index = " + slot);

        if(slot == 0) {
            hiddenHandler0 = handler;
        }

        if(slot == 1) {
            hiddenHandler1 = handler;
        }

        if(slot == 2) {
            firstPanel = handler;
        }
    }

    /**
     * Appends one chat line on the render thread. A message that contains this player's login
     * followed by "-" is tinted as addressed to them. Admin lines are centred, red and not
     * clickable. Every other line gets a white message body after the colour-prefixed author.
     */
    public void addChatMessage(JSONObject message) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    Label chatLabel;

                    // dataDir holds the player's login here. It is the same value the ranking
                    // tables compare against to colour the player's own row green.
                    if (message.getString("message").contains(dataDir + "-")) {
                        chatLabel = new Label(message.getString("colorNick") + message.getString("author") + ": [#CE1CA9]" + message.getString("message"), app.skin, "comicdb20");
                    } else if (message.getString("author").equals("Admin")) {
                        chatLabel = new Label("[#D4161F]" + message.getString("message"), app.skin, "comicdb20");
                        chatLabel.setAlignment(Align.center);
                    } else {
                        chatLabel = new Label(message.getString("colorNick") + message.getString("author") + ": [#ffffff]" + message.getString("message"), app.skin, "comicdb20");
                    }

                    chatLabel.setWrap(true);
                    chatLabel.setWidth(chatList.getWidth() - 25);
                    chatLabel.setFontScale(0.76666f);

                    if(chatList != null) {
                        chatList.row();
                        chatList.add(chatLabel).width(chatLabel.getWidth()).top().left().padTop(5).padLeft(15).fill();
                    }

                    if (!message.getString("author").equals("Admin")) {
                        chatLabel.addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                // Only clicks in the left 300 units, roughly where the author name
                                // sits, start a reply. The reply fills the input with "author-",
                                // which is the prefix this method later detects as addressed to
                                // someone.
                                if(x < 300) {
                                    try {
                                        chatInput.setText(message.getString("author") + "-");
                                    } catch (JSONException err) {
                                        throw new RuntimeException(err);
                                    }
                                    // The cursor is moved to the end so the user types after the
                                    // "author-" prefix.
                                    chatInput.setCursorPosition(chatInput.getText().length());
                                }
                            }
                        });
                    }
                } catch (JSONException err) {
                    throw new RuntimeException(err);
                }

                if(chatScroll != null) {
                    // Auto-scrolls only when the view is already at either end, so a user reading
                    // older lines is not pulled away. Layout runs first so the new row counts
                    // toward the pane's size. Then the pane scrolls to y 0, which is the bottom in
                    // scene2d's y-up coordinates.
                    if (chatScroll.getScrollPercentY() == 1 || chatScroll.getScrollPercentY() == 0) {
                        chatScroll.layout();
                        chatScroll.layout();
                        chatScroll.scrollTo(0, 0, 0, 0);
                    }
                }
            }
        });
    }

    /**
     * Marks the task in the given slot as finished (progress set to its target, a widget shown,
     * the reward granted), then drops all three tasks and rebuilds them from the array. Index i of
     * the array becomes slot i. setTask ignores slots above 2, so entries past the third are
     * discarded. An empty array leaves all three slots null.
     */
    public void updateTasks(int slot, JSONArray tasks) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if(slot == 2) {
                    if(firstPanel != null) {
                        firstPanel.setPlayerIndex(firstPanel.getTargetCount());
                        new ObjectiveWidget(firstPanel, app, false);
                        firstPanel.grantReward();
                    }
                }

                if(slot == 1) {
                    if(hiddenHandler1 != null) {
                        hiddenHandler1.setPlayerIndex(hiddenHandler1.getTargetCount());
                        new ObjectiveWidget(hiddenHandler1, app, false);
                        hiddenHandler1.grantReward();
                    }
                }

                if(slot == 0) {
                    if(hiddenHandler0 != null) {
                        hiddenHandler0.setPlayerIndex(hiddenHandler0.getTargetCount());
                        new ObjectiveWidget(hiddenHandler0, app, false);
                        hiddenHandler0.grantReward();
                    }
                }

                // All three slots are cleared before rebuilding, so a slot that is missing from
                // the new array does not keep its old task.
                firstPanel = null;
                hiddenHandler1 = null;
                hiddenHandler0 = null;

                int i = 0;
                try {
                    while (i < tasks.length()) {
                        setTask(i, new Objective(tasks.getJSONObject(i).getInt("id"), tasks.getJSONObject(i).getInt("done"), app));
                        i++;
                    }
                } catch (JSONException err) {
                    throw new RuntimeException(err);
                }
             }
        });
    }

    /**
     * Shows one sliding banner and replaces any banner still on screen. It also re-enables touch
     * on balanceTable.
     */
    public void showBigMessage(String message) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if(messageButton != null) {
                    messageButton.remove();
                }

                messageButton = new TextButton("", app.skin, "messageBig");
                messageButton.setText(message);

                // Messages of 50 or more characters drop to 0.9 scale so they fit the fixed 500 by
                // 100 button.
                if(message.length() >= 50) {
                    messageButton.getLabel().setFontScale(0.9f);
                }

                messageButton.setWidth(500);
                messageButton.setHeight(100);

                messageButton.setX(150);
                messageButton.setY(620);

                stage.addActor(messageButton);

                // getX and getY are read when the action is built, so the targets are fixed
                // numbers. The banner slides from y 620 down to 400 (620 - 100 - 120) in 0.6 s,
                // waits 1.75 s, then moves to 720 (620 + 100).
                messageButton.addAction(Actions.sequence(Actions.moveTo(messageButton.getX(), messageButton.getY() - messageButton.getHeight() - 120f, 0.6f), Actions.delay(1.75f), Actions.moveTo(messageButton.getX(), messageButton.getY() + messageButton.getHeight(), 1.25f)));

                // In state 5, every message except the search-busy text also brings up the loading
                // cursor.
                if (state == 5) {
                    if (!message.equals("Нельзя во время поиска")) {
                        showLoadingCursor();
                    }
                }

                balanceTable.setTouchable(Touchable.enabled);
            }
        });
    }

    /**
     * Shows the average wait and starts a one-second ticker for the elapsed search time. Minutes
     * wrap every hour: 3725 s shows as "02:05".
     */
    public void showSearchTimer(int seconds) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                averageLabel.setText("Среднее: " + String.format("%02d:%02d", seconds / 60 % 60, seconds % 60));


                // Only the first pending action is removed. clear() then drops children and any
                // remaining actions before the panel is resized.
                if (searchPanel.getActions().size > 0) searchPanel.removeAction(searchPanel.getActions().get(0));
                searchPanel.clear();
                // The panel snaps to 180 by 50 first, then grows to a height of 70 while fading in
                // over 0.5 s. Last, it settles to 0.65 alpha over 2 s.
                searchPanel.addAction(Actions.sizeTo(180, 50));
                searchPanel.addAction(Actions.parallel(Actions.sizeTo(180, 70, 0.5f), Actions.fadeIn(0.5f)));


                searchPanel.add(averageLabel).top().width(250).padTop(10);
                searchPanel.row();
                searchPanel.add(hintLabel).top().width(50).padTop(3);

                averageLabel.setVisible(true);
                hintLabel.setVisible(true);


                searchPanel.addAction(Actions.alpha(0.65f, 2f));

                // Fires immediately and then every second. searchSeconds must already be non-null,
                // or the unboxing increment throws. The task is kept in pendingTask so it can be
                // cancelled.
                pendingTask = new Timer().scheduleTask(new Timer.Task() {
                    @Override
                                 public void run() {
                                     searchSeconds++;
                                     hintLabel.setText("В поиске: " + String.format("%02d:%02d", searchSeconds / 60 % 60, searchSeconds % 60));
                                 }
                             }

                        , 0, 1);
            }
        });
    }

    public void openResultWindow(Integer place) {
        dialogWindow = new LeftRoomDialog("", app.skin, place, app);
    }
}
