package screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Timer;
import org.json.JSONObject;
import app.tasks.Objective;
import game.ui.HelpWindow;

public class LobbyScreen implements Screen {

    final MainGame game;
    public Integer state;
    Boolean initialized;
    Boolean searching;
    Boolean chatVisible;
    Boolean busy;

    SpriteBatch batch;
    public Texture backgroundTexture2;
    public Sound clickSound2;
    public JSONObject extraData = new JSONObject();

    public Table balanceTable;
    Table contentTable;

    public TextButton createButton;
    public TextButton backButton;
    public TextButton historyTab;
    public TextButton menuButton3;
    public TextButton menuButton1;
    public TextButton actionButton;
    public Label titleLabel;
    Label titleLabel2;

    public Objective firstPanel;
    public Objective hiddenHandler1;
    public Objective hiddenHandler0;
    public Objective clanTaskThree;
    public Objective clanTaskTwo;
    public Objective clanTaskOne;
    public GameStage stage;
    Table listTable;

    ScrollPane pagesScroll;
    Table chatList;
    ScrollPane chatScroll;
    TextField chatInput;

    Table headerTable;
    Table contentTable2;
    Table chatPanel;

    Timer.Task cursorTask;


    public void showHistoryView() {
        // The layout is rebuilt inside postRunnable, so these calls return before contentTable
        // changes. The work then runs on the render thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                contentTable.clear();

                historyTab.setChecked(true);
                historyTab.setTouchable(Touchable.disabled);
                // state records which lobby view is on screen. 2 is this view, 100 the default
                // view and 5 the loading cursor. The timer task reads state to decide when to
                // stop.
                state = 2;
                Table t = new Table();
                t.add(buildWardrobe()).expand().pad(10);
                t.row();

                // Если таски есть, то выводим их
                int i = 1;
                // The tasks panel is added only if at least one of the six objectives is set. With
                // all of them null, only the wardrobe and stats are shown.
                if(firstPanel != null || hiddenHandler1 != null || hiddenHandler0 != null || clanTaskThree != null || clanTaskTwo != null || clanTaskOne != null) {
                    t.add(buildTasksPanel()).expand().pad(10).padTop(25);
                    t.row();
                    i++;
                }

                Table tWin = buildStatsTable();
                // i starts at 1 and only ever grows, so this is always true and the stats table
                // always gets the 25 extra top padding.
                if(i > 0)
                    t.add(tWin).expand().pad(10).padTop(25);
                else
                    t.add(tWin).expand().pad(10);

                ScrollPane scroll0 = new ScrollPane(t);
                // Only vertical scrolling is allowed, so wide content is clipped rather than
                // scrolled sideways.
                scroll0.setScrollingDisabled(true, false);
                contentTable.add(scroll0).expand().fill();

            }
        });
    }

    public void showDefaultView() {
       // Блок возврата на основную страницу лобби
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // contentTable is cleared first so the new page replaces the old one instead of
                // being appended below it.
                contentTable.clear();

                menuButton1.setChecked(false);
                menuButton1.setTouchable(Touchable.enabled);

                backButton.setChecked(false);
                backButton.setTouchable(Touchable.enabled);

                menuButton3.setChecked(false);
                menuButton3.setTouchable(Touchable.enabled);

                historyTab.setChecked(false);
                historyTab.setTouchable(Touchable.enabled);

                createButton.setChecked(false);
                createButton.setTouchable(Touchable.enabled);

                // Any value other than 5 stops a pending cursor timer on its next tick.
                state = 100;
                Table t = buildLayout();
                pagesScroll = new ScrollPane(t);
                pagesScroll.setScrollingDisabled(true, false);
                contentTable.add(pagesScroll).expand().fill();

            }
        });
    }

    @Override
    public void hide() {

    }


    public void showLoadingCursor() {

        contentTable.clear();
        createButton.setChecked(true);
        createButton.setTouchable(Touchable.disabled);
        state = 5;

        Image cursor = new Image(game.skin.getDrawable("cursor"));
        // The origin is half of the 60x60 cell, so the image rotates around its centre, one full
        // turn per second.
        cursor.setOrigin(30, 30);
        cursor.addAction(Actions.forever(Actions.rotateBy(360, 1)));
        contentTable.add(cursor).expand().fill().center().width(60).height(60);

        game.missionScreen.session.client.send("4jssyDdOB");

        new HelpWindow(stage, 20, null, game);

        // Only one repeating task may exist. Without this check each rerun from the task would
        // schedule another timer and the timers would multiply.
        if(cursorTask == null) {
            cursorTask = new Timer().scheduleTask(new Timer.Task() {
                @Override
                public void run() {

                    // Every 15 s the task reruns showLoadingCursor while state stays 5 and the
                    // current screen equals battleScreen. Otherwise it cancels itself and clears
                    // cursorTask, so a later call can schedule a fresh one.
                    if(!game.getScreen().equals(game.battleScreen) || state != 5)
                        if(cursorTask != null) {
                            cursorTask.cancel();
                            cursorTask = null;
                            return;
                        }


                   // This rebuilds the spinner and sends the request again on each tick. The null
                   // check above keeps it from stacking another timer.
                   showLoadingCursor();
                }
            }, 0, 15f/*интервал в секундах*/);
        }
    }

    public void buildChatPanel(Table table) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                chatList = new Table();
                chatScroll = new ScrollPane(chatList, game.skin);

                chatScroll.setFadeScrollBars(false);
                chatScroll.setVariableSizeKnobs(false);
                chatScroll.setForceScroll(false, true);
                chatScroll.setScrollingDisabled(true, false);

                chatInput = new TextField("", game.skin);
                chatInput.setTextFieldFilter(new TextField.TextFieldFilter() {
                    @Override
                    public boolean acceptChar(TextField textField, char c) {

                        // The square brackets and '#' are refused at typing time, so chat text
                        // never contains them.
                        if(c == ']' || c == '[' || c == '#' )
                            return false;
                        return true;
                    }
                });

                // These change the skin's shared TextField style, so every field using that style
                // gets the same inner padding.
                chatInput.getStyle().background.setLeftWidth(17);
                chatInput.getStyle().background.setRightWidth(25);

                chatInput.setMessageText("Введите сообщение");

                TextButton enterChat = new TextButton("Отправить", game.skin);
                enterChat.getLabel().setFontScale(0.9f);

                enterChat.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        Gdx.input.setOnscreenKeyboardVisible(false);

                        // An empty message is not sent. The keyboard is still hidden because that
                        // call comes before this check.
                        if(chatInput.getText().equals(""))
                            return;

                        game.missionScreen.session.client.send("JzLmLDWA2P", chatInput.getText());
                        // The field is cleared only after the text has been passed to send.
                        chatInput.setText(null);
                    }
                });

                contentTable2 = new Table();
                contentTable2.add(chatInput).width(300).height(50);
                contentTable2.add(enterChat).width(130).height(50);

                chatPanel = new Table();
                chatPanel.setBackground(game.skin.getDrawable("NewChat"));
                // The scroll pane is 245 tall inside a 275 panel, which leaves 15 on each side for
                // the background frame.
                chatPanel.add(chatScroll).width(420).height(245 ).center();

                table.add(contentTable2);
                table.row();
                table.add(chatPanel).height(275).width(420);

                // layout is called twice here. The first pass sizes the list and the second uses
                // those sizes for the scroll pane.
                chatScroll.layout();
                chatScroll.layout();
            }
        });
    }

}
