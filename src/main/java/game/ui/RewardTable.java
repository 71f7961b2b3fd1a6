/*
 * Shows end-of-game role cards sliding into view on the play screen's stage, built from static
 * role counters in AssetLoader. Three "setting" windows make up the display: a top window, a side
 * window and a lower window, each filled with image cells. Removed-and-defeated players whose hats
 * belong to the two skin sets are counted first. Those counts are subtracted from the mafia and
 * civilian totals, so that counting must run before those cards are built. Clicking any card
 * removes this table and its windows and opens a RoleInfoWindow for that role number. Each window
 * runs a timed slide-in, hold and slide-out.
 */
package game.ui;

import app.screens.AssetLoader;
import app.screens.MainGame;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class RewardTable extends Table {

    /**
     * Players counted must be both removed and defeated. matchedFirstSet counts such players whose
     * hat is in the mirnSkinTextures list, and matchedSecondSet counts those whose hat is in the
     * mafiaSkinTextures list.
     */
    int ownedItemCount=0, matchedFirstSet = 0,matchedSecondSet=0;
    /**
     * mainWindow holds the top row of cards, sideWindow holds at most one card from the else-if
     * branch below, and lowerWindow holds the second row.
     */
    Window mainWindow,lowerWindow,sideWindow;

    //отображение полученных наград за игру
    public RewardTable(String title, MainGame game) {
        // подсчёт выбывших игроков и тех из них, чьи шапки входят в наборы
        for (int i=0;i<AssetLoader.players.size();i++){
            // A player whose hat is in both lists raises both matched counters.
            if (AssetLoader.players.get(i).isRemoved() && AssetLoader.players.get(i).isDefeated()) {
                ownedItemCount++;
                if (game.battleScreen.mirnSkinTextures.contains(AssetLoader.players.get(i).getHat())) {
                    matchedFirstSet++;
                }
                if (game.battleScreen.mafiaSkinTextures.contains(AssetLoader.players.get(i).getHat())) {
                    matchedSecondSet++;
                }
            }
        }

        // Заполнение главной таблицы
        mainWindow = new Window(title, game.skin, "setting");
        lowerWindow = new Window("", game.skin, "setting");
        sideWindow = new Window("", game.skin, "setting");
        sideWindow.setSize(120,150);
        mainWindow.setSize(500,200);
        lowerWindow.setSize(500,200);
        mainWindow.setKeepWithinStage(false);
        lowerWindow.setKeepWithinStage(false);
        sideWindow.setKeepWithinStage(false);

        // All three start hidden and become visible only inside their animation, after the first
        // instant move has placed them off-screen.
        sideWindow.setVisible(false);
        lowerWindow.setVisible(false);
        mainWindow.setVisible(false);

// связываем шапки с профилем по нажатию на них
        Table table1 = new Table();
        // Each card block follows the same rule. A count of 1 shows only the image. A larger count
        // adds an "xN" label beside it and 12 extra right padding to leave room for that label.
        if (AssetLoader.countRole6>0) {
            Actor img = new Image(game.battleScreen.donAvatarSlot1);
            // Clicking a card removes this whole table, with all three windows, and stores a new
            // RoleInfoWindow for role 6 as the play screen's status window.
            img.addListener (new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    RewardTable.this.remove();
                    game.playScreen.statusWindow= new RoleInfoWindow(game,game.playScreen.gameStage,780, 460,6);
                }
            });


            Table table = new Table();
            table.add(img).center().width(70).height(100);
            if (AssetLoader.countRole6==1) {
                table1.add(table).center().pad(3);
            } else{
            table.add(new Label("x"+ AssetLoader.countRole6,game.skin,"comicdb20")).bottom().left();
            table1.add(table).center().pad(3).padRight(12);}
        }
        // Same card layout as above, with the blocked icon and role 14.
        if (AssetLoader.countRole14>0) {
            Actor img = new Image(game.battleScreen.blockedIcon);
            img.addListener (new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    RewardTable.this.remove();
                    game.playScreen.statusWindow= new RoleInfoWindow(game,game.playScreen.gameStage,780, 460,14);
                }
            });


            Table table = new Table();
            table.add(img).center().width(70).height(100);
            if (AssetLoader.countRole14==1) {
                table1.add(table).center().pad(3);
            } else{
            table.add(new Label("x"+ AssetLoader.countRole14,game.skin,"comicdb20")).bottom().left();
            table1.add(table).center().pad(3).padRight(12);}
        }
        // Same card layout, with the berserk avatar and role 15.
        if (AssetLoader.countRole15>0) {
            Actor img = new Image(game.battleScreen.berserkAvatarSlot1);
            img.addListener (new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    RewardTable.this.remove();
                    game.playScreen.statusWindow= new RoleInfoWindow(game,game.playScreen.gameStage,780, 460,15);
                }
            });


            Table table = new Table();
            table.add(img).center().width(70).height(100);
            if (AssetLoader.countRole15==1) {
                table1.add(table).center().pad(3);
            } else{
            table.add(new Label("x"+ AssetLoader.countRole15,game.skin,"comicdb20")).bottom().left();
            table1.add(table).center().pad(3).padRight(12);}
        }
        // Same card layout, with the executed icon and role 10.
        if (AssetLoader.countRole10>0) {
            Actor img = new Image(game.battleScreen.executedIcon);
            img.addListener (new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    RewardTable.this.remove();
                    game.playScreen.statusWindow= new RoleInfoWindow(game,game.playScreen.gameStage,780, 460,10);
                }
            });

            Table table = new Table();
            table.add(img).center().width(70).height(100);
            if (AssetLoader.countRole10==1) {
                table1.add(table).center().pad(3);
            } else{
            table.add(new Label("x"+ AssetLoader.countRole10,game.skin,"comicdb20")).bottom().left();
            table1.add(table).center().pad(3).padRight(12);}
        }
        // Same card layout, with the burned icon and role 9.
        if (AssetLoader.countRole9>0) {
            Actor img = new Image(game.battleScreen.burnedIcon);
            img.addListener (new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    RewardTable.this.remove();
                    game.playScreen.statusWindow= new RoleInfoWindow(game,game.playScreen.gameStage,780, 460,9);

                }
            });

            Table table = new Table();
            table.add(img).center().width(70).height(100);
            if (AssetLoader.countRole9==1) {
                table1.add(table).center().pad(3);
            } else{
            table.add(new Label("x"+ AssetLoader.countRole9,game.skin,"comicdb20")).bottom().left();
            table1.add(table).center().pad(3).padRight(12);}
        }
        // Mafia cards exclude defeated players whose hat is in the mafia skin set. A countMafia of
        // 3 with one such player shows one image labelled "x2".
        if (AssetLoader.countMafia-matchedSecondSet>0) {
            Actor img = new Image(game.battleScreen.mafiaIcon);
            img.addListener (new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    RewardTable.this.remove();
                    game.playScreen.statusWindow= new RoleInfoWindow(game,game.playScreen.gameStage,780, 460,1);

                }
            });

                Table t = new Table();
                t.add(img).center().width(70).height(100);
                // Unlike the other blocks, this label carries a trailing space and the cell gets
                // no extra right padding.
                if (AssetLoader.countMafia - matchedSecondSet > 1) {
                    t.add(new Label("x" + (AssetLoader.countMafia - matchedSecondSet) + " ", game.skin, "comicdb20")).bottom().left();
                }
                table1.add(t).center().pad(3);
        }
        // заполняем боковую таблицу
        mainWindow.add(table1).center().expand().pad(3);
        // The side window gets the role-5 card when its count is positive. Otherwise it may get
        // the role-11 card, so it never holds both.
        if (AssetLoader.countRole5>0) {
            Actor img = new Image(game.battleScreen.killedIcon);
            img.addListener (new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    RewardTable.this.remove();
                    game.playScreen.statusWindow= new RoleInfoWindow(game,game.playScreen.gameStage,780, 460,5);

                }
            });


            Table table = new Table();
            table.add(img).center().width(70).height(100);
            if (AssetLoader.countRole5==1) {
                sideWindow.add(table).center().pad(3);
            } else{
            table.add(new Label("x"+ AssetLoader.countRole5,game.skin,"comicdb20")).bottom().left();
            sideWindow.add(table).center().pad(3).padRight(12);}
        } else if (AssetLoader.countRole11>0) {
            Actor img = new Image(game.battleScreen.shutCard);
            img.addListener (new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    RewardTable.this.remove();
                    game.playScreen.statusWindow= new RoleInfoWindow(game,game.playScreen.gameStage,780, 460,11);

                }
            });


            Table table = new Table();
            table.add(img).center().width(70).height(100);
            if (AssetLoader.countRole11==1) {
                sideWindow.add(table).center().pad(3);
            } else{
            table.add(new Label("x"+ AssetLoader.countRole11,game.skin,"comicdb20")).bottom().left();
            sideWindow.add(table).center().pad(3).padRight(12);}
        }
            // table2 collects the second row of cards for lowerWindow.
            Table table2 = new Table();
        // Same card layout, with the doctor avatar and role 3.
        if (AssetLoader.countRole3>0) {
            Actor img = new Image(game.battleScreen.doctorAvatarSlot1);
            img.addListener (new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    RewardTable.this.remove();
                    game.playScreen.statusWindow= new RoleInfoWindow(game,game.playScreen.gameStage,780, 460,3);


                }
            });


            Table table = new Table();
            table.add(img).center().width(70).height(100);
            if (AssetLoader.countRole3==1) {
                table2.add(table).center().pad(3);
            } else{
            table.add(new Label("x"+ AssetLoader.countRole3,game.skin,"comicdb20")).bottom().left();
            table2.add(table).center().pad(3).padRight(12);}
        }
        // Same card layout, with the detective icon and role 4.
        if (AssetLoader.countRole4>0) {
            Actor img = new Image(game.battleScreen.detectiveIcon);
            img.addListener (new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    RewardTable.this.remove();
                    game.playScreen.statusWindow= new RoleInfoWindow(game,game.playScreen.gameStage,780, 460,4);


                }
            });


            Table table = new Table();
            table.add(img).center().width(70).height(100);
            if (AssetLoader.countRole4==1) {
                table2.add(table).center().pad(3);
            } else{
            table.add(new Label("x"+ AssetLoader.countRole4,game.skin,"comicdb20")).bottom().left();
            table2.add(table).center().pad(3).padRight(12);}
        }
        // Same card layout, with the detected icon and role 12.
        if (AssetLoader.countRole12>0) {
            Actor img = new Image(game.battleScreen.detectedIcon);
            img.addListener (new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    RewardTable.this.remove();
                    game.playScreen.statusWindow= new RoleInfoWindow(game,game.playScreen.gameStage,780, 460,12);


                }
            });


            Table table = new Table();
            table.add(img).center().width(70).height(100);
            if (AssetLoader.countRole12==1) {
                table2.add(table).center().pad(3);
            } else{
            table.add(new Label("x"+ AssetLoader.countRole12,game.skin,"comicdb20")).bottom().left();
            table2.add(table).center().pad(3).padRight(12);}
        }
        // Same card layout, with the informer avatar and role 13.
        if (AssetLoader.countRole13>0) {
            Actor img = new Image(game.battleScreen.donoschikAvatarSlot1);
            img.addListener (new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    RewardTable.this.remove();
                    game.playScreen.statusWindow= new RoleInfoWindow(game,game.playScreen.gameStage,780, 460,13);


                }
            });

            Table table = new Table();
            table.add(img).center().width(70).height(100);
            if (AssetLoader.countRole13==1) {
                table2.add(table).center().pad(3);
            } else{
            table.add(new Label("x"+AssetLoader.countRole13,game.skin,"comicdb20")).bottom().left();
            table2.add(table).center().pad(3).padRight(12);}
        }
        // Same card layout, with the alibi icon and role 16.
        if (AssetLoader.countRole16>0) {
            Actor img = new Image(game.battleScreen.alibiIcon);
            img.addListener (new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    RewardTable.this.remove();
                    game.playScreen.statusWindow= new RoleInfoWindow(game,game.playScreen.gameStage,780, 460,16);

                }
            });

            Table table = new Table();
            table.add(img).center().width(70).height(100);
            if (AssetLoader.countRole16==1) {
                table2.add(table).center().pad(3);
            } else{
            table.add(new Label("x"+ AssetLoader.countRole16,game.skin,"comicdb20")).bottom().left();
            table2.add(table).center().pad(3).padRight(12);}
        }
        // Same card layout, with the avatar from putanaAvatarSlot1 and role 7.
        if (AssetLoader.countRole7>0) {
            Actor img = new Image(game.battleScreen.putanaAvatarSlot1);
            img.addListener (new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    RewardTable.this.remove();
                    game.playScreen.statusWindow= new RoleInfoWindow(game,game.playScreen.gameStage,780, 460,7);

                }
            });


            Table table = new Table();
            table.add(img).center().width(70).height(100);
            if (AssetLoader.countRole7==1) {
                table2.add(table).center().pad(3);
            } else{
            table.add(new Label("x"+ AssetLoader.countRole7,game.skin,"comicdb20")).bottom().left();
            table2.add(table).center().pad(3).padRight(12);}
        }
        // Same card layout, with the double vote icon and role 8.
        if (AssetLoader.countRole8>0) {
            Actor img = new Image(game.battleScreen.doubleVoteIcon);
            img.addListener (new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    RewardTable.this.remove();
                    game.playScreen.statusWindow= new RoleInfoWindow(game,game.playScreen.gameStage,780, 460,8);

                }
            });


            Table table = new Table();
            table.add(img).center().width(70).height(100);
            if (AssetLoader.countRole8==1) {
                table2.add(table).center().pad(3);
            } else{
            table.add(new Label("x"+ AssetLoader.countRole8,game.skin,"comicdb20")).bottom().left();
            table2.add(table).center().pad(3).padRight(12);}
        }
        // Civilian cards exclude defeated players whose hat is in the first skin set. A countMbr
        // of 5 with two such players gives 3, shown with an "x3" label.
        if (AssetLoader.countMbr-matchedFirstSet>0) {
            Actor img = new Image(game.battleScreen.mirnIcon);
            img.addListener (new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    RewardTable.this.remove();
                    game.playScreen.statusWindow= new RoleInfoWindow(game,game.playScreen.gameStage,780, 460,2);

                }
            });


            Table table = new Table();
            table.add(img).center().width(70).height(100);
            // The single-card test uses the adjusted difference, matching the condition above.
            if (AssetLoader.countMbr-matchedFirstSet==1) {
                table2.add(table).center().pad(3);
            } else{
            table.add(new Label("x"+(AssetLoader.countMbr-matchedFirstSet),game.skin,"comicdb20")).bottom().left();
            table2.add(table).center().pad(3).padRight(12);}
        }
        // заполняем нижнюю таблицу
        lowerWindow.add(table2).center().expand().pad(3);
        add(mainWindow);
        add(sideWindow);
        add(lowerWindow);

        setPosition(0,0);
        // анимация вылета таблиц
        if (lowerWindow.getChildren().size>0)   {lowerWindow.addAction(Actions.sequence(Actions.moveTo(0,-200), Actions.run(new Runnable() {
            @Override
            public void run() {
                lowerWindow.setVisible(true);
            }
        }),Actions.moveTo(0,0,0.5f),Actions.moveTo(0,15,0.1f),Actions.moveTo(0,0,0.1f),Actions.delay(5f),Actions.moveTo(0,-200,0.7f)));}
        // The top window drops from y = 680 to 369 in 0.5 s and dips to 354 and back. It holds for
        // 5 s, then rises back to 680 over 1 s.
        if (mainWindow.getChildren().size>0)   {mainWindow.addAction(Actions.sequence(Actions.moveTo(0,680),Actions.run(new Runnable() {
            @Override
            public void run() {
                mainWindow.setVisible(true);
            }
        }), Actions.moveTo(0,369,0.5f),Actions.moveTo(0,354,0.1f),Actions.moveTo(0,369,0.1f),Actions.delay(5f),Actions.moveTo(0,680,1f)));}
        // The side window's y is 240 minus half its height plus 15, so 180 for its 150 height. It
        // slides in from x = -100 to 0 in 0.5 s. The next two moves target the same point and act
        // as a 0.2 s pause. It holds for 5 s, then leaves to x = -150.
        if (sideWindow.getChildren().size>0)   {sideWindow.addAction(Actions.sequence(Actions.moveTo(-(100),240-(sideWindow.getHeight()/2)+15), Actions.run(new Runnable() {
            @Override
            public void run() {
                sideWindow.setVisible(true);
            }
        }),Actions.moveTo(0,240-(sideWindow.getHeight()/2)+15,.5f),Actions.moveTo(0,240-(sideWindow.getHeight()/2)+15,0.1f),Actions.moveTo(0,240-(sideWindow.getHeight()/2)+15,0.1f),Actions.delay(5f),Actions.moveTo(-(150),240-(sideWindow.getHeight()/2)+15,.5f)));}
        // The table adds itself to the play screen's stage, so constructing it is enough to show
        // the rewards.
        game.playScreen.gameStage.addActor(this);
    }
}
