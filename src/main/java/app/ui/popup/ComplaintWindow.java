/*
 * Builds a complaint form about one player: a label naming the player, a free-text field, four
 * reason buttons, a help icon, and cancel and submit buttons. The constructor sizes and places the
 * window, then calls buildUi, which creates every widget and attaches its listeners. The reason
 * buttons share selectedReason and the dimmed look through ReasonSelectListener, and the first
 * reason click enables submit. Submitting non-empty text packs the player's index, the reason and
 * the text into a JSONObject. It may emit that object over the socket, then flags the player,
 * closes this window and any vote dialog, and shows a thank-you MessageWindow.
 */
package app.ui.popup;

import app.screens.MainGame;
import app.screens.PlayerActor;
import app.screens.AssetLoader;
import app.screens.GameStage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import game.ui.MessageWindow;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintWindow extends Window {

    /**
     * Starts disabled in buildUi and is enabled by the first reason click.
     */
    TextButton submitButton;
    TextButton unsportsmanlikeButton;
    TextButton notRoleplayButton;
    TextButton metagamingButton;
    TextButton cheatingButton;
    /**
     * Reason code set by ReasonSelectListener, 1 to 4 in button order; 0 means none chosen, which
     * the submit button cannot send because it stays disabled until a reason is clicked.
     */
    int selectedReason = 0;
    String pendingText = "";
    MainGame game;
    /**
     * Lets the listeners remove this window and reach submitButton.
     */
    ComplaintWindow windowRef;
    GameStage theStage;
    PlayerActor reportedPlayer;

    /**
     * Tints all four reason buttons half grey and half transparent; it needs buildUi to have
     * created them first. ReasonSelectListener then restores the chosen button to full white.
     */
    public void dimReasonButtons(){

        unsportsmanlikeButton.setColor(0.5f,0.5f,0.5f,0.5f);
        notRoleplayButton.setColor(0.5f,0.5f,0.5f,0.5f);
        metagamingButton.setColor(0.5f,0.5f,0.5f,0.5f);
        cheatingButton.setColor(0.5f,0.5f,0.5f,0.5f);

    }

    public ComplaintWindow(MainGame game, PlayerActor gamePlayer, GameStage stageName) {
        // Uses the skin's BrownWindow style with an empty title.
        super("", game.skin, "BrownWindow");

        this.game = game;
        this.theStage = stageName;

        reportedPlayer = gamePlayer;

        setSize(800, 480);
        setPosition(125, 30);

        this.windowRef = this;

        // buildUi reads game.skin and reportedPlayer, so those fields must be set before this
        // call.
        buildUi();


    }

    public void buildUi() {
        String shownPlayer;
        // Outside the end phases the label shows the skin index rather than the name, e.g. skin
        // index 3 gives "Игрок: 3"; once the phase is in endPhases the real name is shown.
        if (!AssetLoader.endPhases.contains(AssetLoader.phase)){
            shownPlayer = String.valueOf(reportedPlayer.getSkinIndex());
        } else {
            shownPlayer = reportedPlayer.getPlayerName();
        }

        Label yourPlayerLabel = new Label("Игрок: "+shownPlayer, game.skin);
        this.add(yourPlayerLabel).width(200).height(40).center().pad(5).padLeft(15);
        this.row();


        Table configTable = new Table();

        unsportsmanlikeButton = new TextButton("Неспортивное поведение", game.skin, "DislikeReason");
        notRoleplayButton = new TextButton("Не ролевая\nигра", game.skin, "DislikeReason");
        metagamingButton = new TextButton("Метагейминг", game.skin, "DislikeReason");
        cheatingButton = new TextButton("Жульничество", game.skin, "DislikeReason");

        unsportsmanlikeButton.getLabel().setWrap(true);
        unsportsmanlikeButton.getLabel().setFontScale(0.8f);

        notRoleplayButton.getLabel().setWrap(true);
        notRoleplayButton.getLabel().setFontScale(0.8f);

        metagamingButton.getLabel().setWrap(true);
        metagamingButton.getLabel().setFontScale(0.8f);

        cheatingButton.getLabel().setWrap(true);
        cheatingButton.getLabel().setFontScale(0.8f);

        // Each listener gets its reason code and its own button so that a click can re-highlight
        // that button.
        TextButton selectButton = unsportsmanlikeButton;
        selectButton.addListener(new ReasonSelectListener(1, selectButton));

        selectButton = notRoleplayButton;
        selectButton.addListener(new ReasonSelectListener(2, selectButton));

        selectButton = metagamingButton;
        selectButton.addListener(new ReasonSelectListener(3, selectButton));

        selectButton = cheatingButton;
        selectButton.addListener(new ReasonSelectListener(4, selectButton));

        // No reason is chosen yet, so all four start dimmed.
        dimReasonButtons();

        final TextField complaintField = new TextField("",game.skin);
        // Drops ], [ and # as they are typed; every other character is accepted.
        complaintField.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                return !((c ==  ']')||(c ==  '[')||(c ==  '#'));
            }
        });
        // Widens the background's left and right insets so the text keeps clear of its edges.
        complaintField.getStyle().background.setLeftWidth(17);
        complaintField.getStyle().background.setRightWidth(25);
        complaintField.setMessageText("Опишите причину жалобы и выберите категорию ниже");
        complaintField.setMaxLength(300);

        ImageButton helpImage = new ImageButton(game.skin.getDrawable("questIMini"));

        helpImage.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Opens a 450 by 350 MessageWindow that explains each of the four reasons.
                game.playScreen.infoWindow = new MessageWindow(game, theStage, "Неспортивное поведение - Игрок оскорбляет других игроков (или их родных) или использует клятвы.\n\n" +
                        "Не ролевая игра - Игрок помогает чужой команде или вредит своей собственной (например, Маньяк целенаправленно убивает представителей мафии, не пытаясь скрывать от остальных игроков свою роль).\n\n" +
                        "Метагейминг - Подход к игре, который выходит за рамки или действует вне предписанных правил игры, использует внешние факторы для воздействия на игру или выходит за пределы предполагаемых ограничений или среды, установленных игрой (Например игра по дискорду).\n\n" +
                        "Жульничество - Использование стороннего ПО, читы.", 450, 350, true);
                // Returning true consumes the touch.
                return true;
            }
        });

        Table complaintReasonLabels = new Table();

        Table unsportsmanTable = new Table();
        unsportsmanTable.add(complaintField).height(50).width(700);
        unsportsmanTable.add(helpImage).height(35).width(35).padLeft(10);
        // Four 170-wide buttons with 2 of padding on each side take 4 × 174 = 696, which fits the
        // 700-wide row.
        complaintReasonLabels.add(unsportsmanlikeButton).height(150).width(170).pad(2);
        complaintReasonLabels.add(notRoleplayButton).height(150).width(170).pad(2);
        complaintReasonLabels.add(metagamingButton).height(150).width(170).pad(2);
        complaintReasonLabels.add(cheatingButton).height(150).width(170).pad(2);

        configTable.add(unsportsmanTable).pad(5);
        configTable.row();
        configTable.add(complaintReasonLabels).height(210).width(700).pad(5);

        this.add(configTable).height(310).width(780).pad(5).padTop(25);


        this.row();

        Table Buttons = new Table();
        submitButton = new TextButton("Пожаловаться", game.skin);
        // A disabled button fires no ChangeEvent, so the submit listener cannot run before a
        // reason is picked.
        submitButton.setDisabled(true);
        TextButton cancelButton = new TextButton("Отменить", game.skin);

        Buttons.add(cancelButton).width(275).height(60).padRight(5);
        Buttons.add(submitButton).width(275).height(60).padLeft(5);

        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Cancel closes this window and any open vote dialog without sending anything or
                // flagging the player.
                if(ComplaintWindow.this.windowRef!=null) windowRef.remove();
                if (game.playScreen.voteDialog != null) game.playScreen.voteDialog.remove();
            }
        });

        // Keeps the header's text, index or name, so the confirmation names the player the same
        // way.
        String reportedName = shownPlayer;

        submitButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Empty text keeps the window open and shows a message; text made only of spaces
                // passes this check.
                if (complaintField.getText().length() ==0){
                    game.playScreen.showBigMessage("Текст жалобы не может\nбыть пустым");
                } else {
                    JSONObject complaint = new JSONObject();

                    try {
                        // The reported player is sent as a position in AssetLoader.players, not as
                        // a name. If the player isn't in the list, indexOf gives -1.
                        complaint.put("IndexOfReported", AssetLoader.players.indexOf(reportedPlayer));
                        complaint.put("reason", selectedReason);
                        complaint.put("text", complaintField.getText());
                    } catch (JSONException e) {
                        // A JSON failure is only printed, and the code goes on with whatever was
                        // put so far.
                        e.printStackTrace();
                    }

                    // In the tutorial nothing is sent, but the player is still flagged and the
                    // thank-you message still appears.
                    if (!game.profileScreen.started) {
                        game.missionScreen.app.socket.emit("vPTY2dPgKQ", complaint);
                    }

                    // PlayerActionMenu and its complaint button check this flag, so a flagged
                    // player cannot be reported again through them.
                    reportedPlayer.setFlagged(true);

                    if(ComplaintWindow.this.windowRef!=null) windowRef.remove();
                    if (game.playScreen.voteDialog != null) game.playScreen.voteDialog.remove();

                    game.playScreen.infoWindow = new MessageWindow(game, theStage, "Жалоба на игрока " + reportedName + " отправлена\n\n" +
                            "Спасибо, что улучшаете сообщество!", 250, 150, false);
                    theStage.addActor(game.playScreen.infoWindow);
                }
            }
        });

        this.add(Buttons).padTop(25);
    }

    /**
     * Click handler shared by the four reason buttons; it writes the outer window's
     * selectedReason, so the latest click wins.
     */
    private class ReasonSelectListener extends ClickListener {
        private final int reasonIndex;
        TextButton reasonButton;

        public ReasonSelectListener(int reasonIndex, TextButton reasonButton) {
            this.reasonIndex = reasonIndex;
            this.reasonButton = reasonButton;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            // After any reason click, submit stays enabled; nothing here disables it again.
            windowRef.submitButton.setDisabled(false);
            selectedReason = reasonIndex;
            // The order matters: dimReasonButtons also tints this button, so it must be brightened
            // after the dimming.
            dimReasonButtons();
            reasonButton.setColor(1,1,1,1);
        }
    }
}
