package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public class LobbyScreen implements Screen {
    //объект движка
    final MainGame game;
    //интерфейс игры
    public GameStage stage;
    Texture backgroundTexture5;
    public Integer experience;
    Boolean isActive;
    Boolean flag;
    Boolean flagThree;
    Boolean hasGoldHat;
    public Table headerTable;
    Table balanceTable;
    public TextButton actionButton;
    Label levelLabel;
    public Texture backgroundTexture3;
    Window dialogWindow2;
    Boolean fireman6Owned;
    Table contentTable2;
    Label titleLabel2;
    Boolean bonusBought;
    Sound alertSound;


    // окно обмена фишек или покупки товара, выбранного по type
    private void showPurchaseDialog(int type, int price) {
        // Building the dialog is deferred to the render thread through postRunnable, so all scene
        // graph changes happen there on the next frame, whichever thread calls this method.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Only one purchase dialog is kept open: an earlier one is taken off the stage
                // before the new one is built into the same field.
                if (dialogWindow2!=null) dialogWindow2.remove();
        // These empty placeholders are replaced in every known case; for an unknown type the
        // window shows an empty label and a blank button.
        Actor declineButton = new TextButton("", game.skin);
        Label supportLabel = new Label("", game.skin, "comicdb20");
        Label chipLabel = new Label("Итого: 0 монет", game.skin, "comicdb20");
        TextField amountField = new TextField("", game.skin);
        amountField.setMessageText("Кол-во");
        // Three characters plus the digit-only filter below keep the text within 0 to 999, so
        // parseInt never sees a sign or a non-digit and cannot overflow.
        amountField.setMaxLength(3);
        amountField.setAlignment(Align.center);
        amountField.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                return (c == '0' || c == '1' || c == '2' || c == '3' || c == '4' || c == '5' || c == '6' || c == '7' || c == '8' || c == '9');
            }
        });
        amountField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // An empty field shows a total of zero, since parseInt would throw on an empty
                // string.
                if (amountField.getText().length() == 0) {
                    chipLabel.setText("Итого: 0 монет");
                } else {
                    // The total is the chip count times the exchange rate. For example, 12 chips
                    // at a rate of 10 shows "Итого: 120 монет".
                    int amt = Integer.parseInt(amountField.getText());
                    if (amt >= 0) chipLabel.setText("Итого: " + amt * ChipRates.coinsPerChip + " монет");
                }
            }
        });
        dialogWindow2 = new Window("", game.skin, "BrownWindow");
        dialogWindow2.center();
        // The window stays exactly where it is placed and is not pulled back inside the stage
        // bounds.
        dialogWindow2.setKeepWithinStage(false);

        Actor closeButton = new TextButton("X", game.skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.clickSound.play();
                dialogWindow2.remove();
            }
        });

        // The window height starts at 290. Chip packs and exchange reduce it to 160, and exchange
        // later adds 50 for a total of 210. VIP offers keep 290 for their longer text.
        int offsetY = 290;
        int winWidth = 450;
        switch (type) {
            case 0: // обмен фишек на монеты
                supportLabel = new Label("Курс: 1 фишка = " + ChipRates.coinsPerChip + " монет", game.skin, "comicdb20");
                declineButton = new TextButton("Обменять", game.skin);
                declineButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // Pressing the button with an empty field gives the same range hint as an
                        // out-of-range amount, instead of a parse error.
                        if (amountField.getText().length() == 0) {
                            showBigMessage("От 1 до 999");
                            return;
                        }
                        int amount = Integer.parseInt(amountField.getText());
                        // The chip balance is checked before the range, so an amount of 0 passes
                        // this check and then falls through to the range message.
                        if (game.battleScreen.chips < amount) {
                            showBigMessage("Недостаточно фишек");
                        } else if (amount >= 1 && amount <= 999) {
                            game.battleScreen.coinSound.play();
                            // Only the request is sent here. The local chip balance is not reduced
                            // in this handler, and the dialog stays open for further exchanges.
                            game.missionScreen.network.client.send("convertChips", amount);
                        } else {
                            showBigMessage("От 1 до 999");
                        }
                    }
                });
                winWidth = 450;
                offsetY = 290;
                offsetY -= 130;
                break;
            case 1: // 30 фишек
                supportLabel = new Label("30 фишек за " + price + " рублей", game.skin, "comicdb20");
                declineButton = new TextButton("Купить", game.skin);
                declineButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // Chip packs and VIP offers are bought outside the game: the button only
                        // opens the shop page for that item in the system browser.
                        Gdx.net.openURI("https://shop.example/item/9231078");
                    }
                });
                winWidth = 450;
                offsetY = 290;
                offsetY -= 130;
                break;
            case 2: // 150 фишек
                supportLabel = new Label("150 фишек за " + price + " рублей", game.skin, "comicdb20");
                declineButton = new TextButton("Купить", game.skin);
                declineButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        Gdx.net.openURI("https://shop.example/item/9231084");
                    }
                });
                winWidth = 450;
                offsetY = 290;
                offsetY -= 130;
                break;
            case 3: // 225 фишек
                supportLabel = new Label("225 фишек за " + price + " рублей", game.skin, "comicdb20");
                declineButton = new TextButton("Купить", game.skin);
                declineButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        Gdx.net.openURI("https://shop.example/item/9231091");
                    }
                });
                winWidth = 450;
                offsetY = 290;
                offsetY -= 130;
                break;
            case 4: // 300 фишек
                supportLabel = new Label("300 фишек за " + price + " рублей", game.skin, "comicdb20");
                declineButton = new TextButton("Купить", game.skin);
                declineButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        Gdx.net.openURI("https://shop.example/item/9231093");
                    }
                });
                winWidth = 450;
                offsetY = 290;
                offsetY -= 130;
                break;
            case 5: // VIP на 1 месяц
                String vipInfo = "VIP-статус на 1 месяц за " + price + " рублей";
                vipInfo += "\nДает следующее:";
                vipInfo += "\n- Уникальную золотую рубашку, золотую корону,";
                vipInfo += "\nа также окрас текста в золотой";
                vipInfo += "\n- Удваивает заработанные монеты в играх и при выполнении заданий";
                vipInfo += "\n- Удваивает заработанные фишки при выполнении заданий";
                vipInfo += "\n- Позволяет выдать 20 похвал в неделю";
                vipInfo += "\n- Позволяет видеть ранги игроков в конце игры";
                supportLabel = new Label(vipInfo, game.skin, "comicdb20");
                // The VIP description is eight lines long, so it is drawn at 70% scale and
                // centred, which is why these cases also use the wider 550 window.
                supportLabel.setFontScale(0.7f);
                supportLabel.setAlignment(Align.center);
                declineButton = new TextButton("Купить", game.skin);
                declineButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        Gdx.net.openURI("https://shop.example/item/9253116");
                    }
                });
                winWidth = 550;
                break;
            case 6: // VIP на 3 месяца
                String vipInfo6 = "VIP-статус на 3 месяца за " + price + " рублей";
                vipInfo6 += "\nДает следующее:";
                vipInfo6 += "\n- Уникальную золотую рубашку, золотую корону,";
                vipInfo6 += "\nа также окрас текста в золотой";
                vipInfo6 += "\n- Удваивает заработанные монеты в играх и при выполнении заданий";
                vipInfo6 += "\n- Удваивает заработанные фишки при выполнении заданий";
                vipInfo6 += "\n- Позволяет выдать 20 похвал в неделю";
                vipInfo6 += "\n- Позволяет видеть ранги игроков в конце игры";
                supportLabel = new Label(vipInfo6, game.skin, "comicdb20");
                supportLabel.setFontScale(0.7f);
                supportLabel.setAlignment(Align.center);
                declineButton = new TextButton("Купить", game.skin);
                declineButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        Gdx.net.openURI("https://shop.example/item/9275545");
                    }
                });
                winWidth = 550;
                break;
            case 7: // VIP на 6 месяцев
                String vipInfo7 = "VIP-статус на 6 месяцев за " + price + " рублей";
                vipInfo7 += "\nДает следующее:";
                vipInfo7 += "\n- Уникальную золотую рубашку, золотую корону,";
                vipInfo7 += "\nа также окрас текста в золотой";
                vipInfo7 += "\n- Удваивает заработанные монеты в играх и при выполнении заданий";
                vipInfo7 += "\n- Удваивает заработанные фишки при выполнении заданий";
                vipInfo7 += "\n- Позволяет выдать 20 похвал в неделю";
                vipInfo7 += "\n- Позволяет видеть ранги игроков в конце игры";
                supportLabel = new Label(vipInfo7, game.skin, "comicdb20");
                supportLabel.setFontScale(0.7f);
                supportLabel.setAlignment(Align.center);
                declineButton = new TextButton("Купить", game.skin);
                declineButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        Gdx.net.openURI("https://shop.example/item/9275565");
                    }
                });
                winWidth = 550;
                break;
            case 8: // 600 фишек
                supportLabel = new Label("600 фишек за " + price + " рублей", game.skin, "comicdb20");
                declineButton = new TextButton("Купить", game.skin);
                declineButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        Gdx.net.openURI("https://shop.example/item/9495920");
                    }
                });
                winWidth = 450;
                offsetY = 290;
                offsetY -= 130;
                break;
            case 9: // 1000 фишек
                supportLabel = new Label("1000 фишек за " + price + " рублей", game.skin, "comicdb20");
                declineButton = new TextButton("Купить", game.skin);
                declineButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        Gdx.net.openURI("https://shop.example/item/9495921");
                    }
                });
                winWidth = 450;
                offsetY = 290;
                offsetY -= 130;
                break;
            default:
                winWidth = 450;
                offsetY = 160;
                break;
        }

        // The close button spans three columns so it can sit in the top-right corner above the
        // single-column rows that follow.
        dialogWindow2.add(closeButton).right().top().width(30).height(30).colspan(3).expand();
        dialogWindow2.row();
        dialogWindow2.add(supportLabel).center().expand().colspan(3);
        dialogWindow2.row();
        // Only the exchange dialog has the live total and the amount field, so only it gets the
        // extra 50 pixels of height.
        if (type == 0) {
            offsetY += 50;
            dialogWindow2.add(chipLabel).center().expand().colspan(3);
            dialogWindow2.row();
            dialogWindow2.add(amountField).center().expand().colspan(3).width(150).height(35);
            dialogWindow2.row();
        }
        dialogWindow2.add(declineButton).width(150).height(50).center().expand();
        // The size is set after all rows are added, and the position is computed from this size,
        // so the window ends up centred on the stage.
        dialogWindow2.setSize(winWidth, offsetY);
        dialogWindow2.setPosition(stage.getWidth() / 2 - dialogWindow2.getWidth() / 2, stage.getHeight() / 2 - dialogWindow2.getHeight() / 2);

        // This is a pop-in effect. The window snaps to 10% scale, grows to full size in 0.2 s,
        // dips to 95%, then settles back to 100% over another 0.2 s.
        dialogWindow2.addAction(Actions.sequence(
                Actions.scaleTo(0.1f, 0.1f),
                Actions.sequence(
                        Actions.scaleTo(1f, 1f, 0.20f),
                        Actions.scaleTo(0.95f, 0.95f, 0.1f),
                        Actions.scaleTo(1f, 1f, 0.1f)
                )
        ));
        // Acting once before the window is added applies the instant shrink to 10%, so the window
        // is not drawn at full size for one frame before the animation starts.
        dialogWindow2.act(1);
        stage.addActor(dialogWindow2);
    }});
    }

    Integer chipCount;
    Integer selectedAmount;

}
