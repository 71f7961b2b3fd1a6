/*
 * Shows a popup of clan roles the player may switch to, with the set chosen by ClanInfo.fraction:
 * roles 7, 8, 12 and 16 for fraction 0, otherwise 9, 14 and 15. Only roles for which
 * battleScreen.isRoleEnabled is true get an image from getRoleImage; touching one closes the
 * window and emits "setClanRole" with that number. tempCol counts placed roles and h gives the
 * window height.
 */
package app.clan;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;

import app.screens.MainGame;

public class RolePickerWindow extends Window {
    public RolePickerWindow(MainGame _ref, Table othersTable) {
        super("", _ref.skin, "BrownWindow");
        this.center();

        // Stops the window from being clamped to stage bounds, so it keeps the fixed position set
        // below.
        this.setKeepWithinStage(false);

        // Earlier pickers are found and removed on the active stage, while this window is added to
        // the menu screen's stage at the end.
        Stage stage = _ref.getActiveStage();
        Array<Actor> actors = stage.getActors();
        for (int i = 0; i < actors.size; i++) {
            if (actors.get(i).getClass().equals(RolePickerWindow.class)) actors.get(i).remove();
        }

        // The close button only removes the window; no role is sent.
        TextButton dailyQuestsButton = new TextButton("х", _ref.skin);
        dailyQuestsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                remove();
            }
        });

        Label infoLabel = new Label("РОЛЬ МОЖНО МЕНЯТЬ РАЗ В СУТКИ", new Label.LabelStyle(_ref.tasksFont28, new Color(1, 1, 0.6f, 1)));

        Table rolesTable = new Table();

        infoLabel.setWrap(true);
        infoLabel.setAlignment(Align.center);

        this.add(dailyQuestsButton).right().top().width(30).height(30).expandX().padTop(5);
        this.row();
        // infoLabel wraps inside a 460-wide cell; rolesTable below never gets row(), so its role
        // images share one row.
        this.add(infoLabel).top().expand().width(460);
        this.row();
        this.add(rolesTable).top().expand().width(460);


        // h starts at 400 and is lowered to 300 in the second role check of either branch.
        int tempCol = 0;

        int h = 400;

        if(ClanInfo.fraction == 0) {
            if(_ref.battleScreen.isRoleEnabled(7)) {
                Actor roleActor = _ref.battleScreen.getRoleImage(7);

                // Returning true from touchDown makes the choice take effect on press; the window
                // is removed before the role number is sent.
                roleActor.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        remove();
                        _ref.missionScreen.app.socket.emit("setClanRole", 7);
                        return true;
                    }
                });
                rolesTable.add(roleActor).width(70).height(100).padLeft(10);

                tempCol++;
            }
            // tempCol is incremented before this role is placed, so the check includes it: with
            // roles 7 and 8 enabled it is 2, 2 % 6 is not 0, and h becomes 300. A disabled role 8
            // also sets h to 300.
            if(_ref.battleScreen.isRoleEnabled(8)) {
                tempCol++;

                Actor roleActor = _ref.battleScreen.getRoleImage(8);

                roleActor.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        remove();
                        _ref.missionScreen.app.socket.emit("setClanRole", 8);
                        return true;
                    }
                });
                rolesTable.add(roleActor).width(70).height(100).padLeft(10);

                if(tempCol % 6 == 0) this.row();
                else h = 300;
            } else h = 300;
            // tempCol again counts this role before the modulo check that would add a window row
            // and 100 to h.
            if(_ref.battleScreen.isRoleEnabled(12)) {
                tempCol++;

                Actor roleActor = _ref.battleScreen.getRoleImage(12);

                roleActor.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        remove();
                        _ref.missionScreen.app.socket.emit("setClanRole", 12);
                        return true;
                    }
                });
                rolesTable.add(roleActor).width(70).height(100).padLeft(10);

                if(tempCol % 6 == 0) {
                    this.row();
                    h += 100;
                }
            }
            if(_ref.battleScreen.isRoleEnabled(16)) {
                Actor roleActor = _ref.battleScreen.getRoleImage(16);

                roleActor.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        remove();
                        _ref.missionScreen.app.socket.emit("setClanRole", 16);
                        return true;
                    }
                });
                rolesTable.add(roleActor).width(70).height(100).padLeft(10);

                // This branch does not increment tempCol, so tempCol + 1 counts role 16 itself in
                // the check.
                if((tempCol + 1) % 6 == 0) {
                    this.row();
                    h += 100;
                }
            }

        } else {
            // Same pattern for the other fraction: role 9 increments after placing, role 14
            // before, and role 15 counts itself through tempCol + 1.
            if(_ref.battleScreen.isRoleEnabled(9)) {
                Actor roleActor = _ref.battleScreen.getRoleImage(9);

                roleActor.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        remove();
                        _ref.missionScreen.app.socket.emit("setClanRole", 9);
                        return true;
                    }
                });
                rolesTable.add(roleActor).width(70).height(100).padLeft(10);

                tempCol++;
            }
            if(_ref.battleScreen.isRoleEnabled(14)) {
                tempCol++;

                Actor roleActor = _ref.battleScreen.getRoleImage(14);

                roleActor.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        remove();
                        _ref.missionScreen.app.socket.emit("setClanRole", 14);
                        return true;
                    }
                });
                rolesTable.add(roleActor).width(70).height(100).padLeft(10);

                if(tempCol % 6 == 0) this.row();
                else h = 300;
            } else h = 300;
            if(_ref.battleScreen.isRoleEnabled(15)) {
                Actor roleActor = _ref.battleScreen.getRoleImage(15);

                roleActor.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        remove();
                        _ref.missionScreen.app.socket.emit("setClanRole", 15);
                        return true;
                    }
                });
                rolesTable.add(roleActor).width(70).height(100).padLeft(10);

                if((tempCol + 1) % 6 == 0) {
                    this.row();
                    h += 100;
                }
            }

        }

        // Width is fixed at 550 and height is h, 300 after the second role check; the position is
        // a fixed corner at (125, 90).
        this.setSize(550, h);
        this.setPosition(125, 90);

        // There is no fade here: the window snaps to 10% scale and springs to full size over 0.4
        // s, and act(1f) applies the snap before the window is first drawn.
        this.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f),
                Actions.sequence(Actions.scaleTo(1, 1, (0.2f)), Actions.scaleTo(0.95f, 0.95f, (0.1f)), Actions.scaleTo(1, 1, (0.1f)))));

        this.act(1f);

        _ref.menuScreen.stage.addActor(this);
    }
}
