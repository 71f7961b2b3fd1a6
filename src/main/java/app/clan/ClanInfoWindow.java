/*
 * Shows a modal help window that presents fixed clan-rule texts in a single scrolling column,
 * interleaved with section titles and skin icons. The constructor only sets up an invisible
 * touch-catching backdrop and posts a runnable. The runnable later builds every label and icon
 * row, stacks them in one Table inside a vertical-only ScrollPane, lays out the window, and adds
 * the backdrop and then the window to the stage with a scale pop-in. The close button and any
 * external removal go through the overridden remove, which takes the backdrop off the stage and
 * disposes the loaded map texture.
 */
package app.clan;

import app.screens.GameStage;
import app.screens.LobbyScreen;
import app.screens.MainGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

/**
 * A scene2d Window drawn with the skin style "BrownWindow" and an empty title. All content is
 * attached to this same instance from inside the posted runnable.
 */
public class ClanInfoWindow extends Window{

    /**
     * Eight section headings. They do not pair one-to-one with sectionTexts: title 5 heads texts 5
     * to 9, title 6 heads texts 10 to 13, and title 7 heads text 14. The placement order in the
     * runnable's root table is what fixes this mapping.
     */
    String[] sectionTitles = {
            "Кланы",
            "Фракции",
            "Звания",
            "Жетоны",
            "Авторитет",
            "Расширения",
            "Территории",
            "Управление"
    };

    /**
     * Fifteen paragraphs, placed in array order down the scroll column. Entries 5 to 9 each follow
     * their own icon. Entries 11 and 12 end with a colon because a zone marker image is placed
     * directly after each of them. Reordering or inserting an entry requires matching changes to
     * the hard-coded indexes in the runnable.
     */
    String[] sectionTexts = {
            "Кланы позволяют игрокам объединяться в группы до 50 человек. " +
                "У любого клана есть отдельный чат, в котором его участники могут общаться друг с другом.\n" +
                "Каждый игрок может вступить или создать свой клан после того, как сыграет хотя бы 5 игр.\n" +
                "При создании клана необходимо указать его название и выбрать фракцию. " +
                "Создание клана стоит 1000 монет",

            "Каждый клан состоит в одной из двух фракций - Закон или Криминал, " +
                "которые олицетворяют команды - мирных и мафию соответственно." +
                "От выбора фракции зависит список доступных клану территорий (см. Территории) " +
                "и клановых ролей (см. Расширения).",

            "У каждого участника клана есть звание. Всего в игре три типа званий:\n" +
                "1. Глава клана. Руководит кланом, может совершать любые действия - повышение или понижение участников в звании, " +
                "изгнание участников из клана, принятие новых игроков в клан, покупка предметов и расширений в магазине клана, " +
                "выбор клановой роли, изменение баннера клана, удаление клана.\n" +
                "2. Заместитель главы. Имеет ограниченные права: изгнание участника из клана, принятие новых игроков в клан.\n" +
                "3. Обычный участник. Может только общаться в чате и помогать клану развиваться.",

            "Количество жетонов определяет место клана в списке лидеров. " +
                "В конце сезона из каждой фракции выбирается по 3 клана с наибольшим количеством жетонов. " +
                "Участники этих кланов, которые заработали хотя бы 1 жетон, получают кейсы и фишки. В кейсах могут быть: монеты, фишки, шляпы, рубашки, " +
                "уникальные клановые баннеры, уникальные клановые скины, цвета текста.",

            "Зарабатывается тремя путями:\n" +
                "1. Победа в игре за любую роль, +1 очко\n" +
                "2. Победа в игре за фракционную роль во время битвы, +2 очка\n" +
                "3. Владение фракционной территорией, +100 очков в день.\n" +
                "4. Владение нейтральной территорией, +50 очков в день.\n" +
                "Авторитет необходим клану для того, чтобы Глава мог покупать расширения или аксессуары в магазине клана.",

            "Вместимость. При покупке увеличивает максимальное количество участников клана (максимум: 50).",

            "Заместители. При покупке увеличивает максимальное количество Заместителей главы клана (максимум: 2).",

            "Задания. При покупке увеличивает максимальное количество клановых заданий у каждого участника клана (максимум: 3)." +
                "\nКлановое задание - обычное ежедневное задание с двумя отличиями:\n" +
                "1. Всем участникам клана выдаётся одинаковое клановое задание.\n" +
                "2. Клановые задания учитываются отдельно от ежедневных заданий. Например, если у участника клана есть 2 ежедневных задания " +
                "и 2 клановых, то на следующий день этот участник получит 1 ежедневное задание и 1 клановое.",

            "Бонус фракции. При покупке в 2 раза увеличивает количество монет, " +
                "получаемых участниками клана за победу на любой роли из команды фракции.",

            "Клановая роль. После покупки позволяет Главе клана выбрать клановую роль, " +
                "которая будет доступна всем участникам клана, даже если у них она не куплена. " +
                "Клановой ролью может быть только роль, которую можно купить за монеты. " +
                "Кроме того, клановая роль ограничена фракцией - у кланов Закона мирная роль, у кланов Криминала роль мафии.",

            "Один раз в день проводится Битва за три территории - одна от Закона," +
                " одна от Криминала и одна нейтральная. Битва за территорию длится 3 часа, в ней участвуют все кланы той фракции," +
                " к которой относится данная территория. Если территория нейтральная, то в битве за неё участвуют абсолютно" +
                " все кланы. Узнать текущего владельца территории или время следующей Битвы можно на странице данной территории," +
                " которая открывается через карту города.",

            "Территория, Битва за которую начнётся в ближайшие сутки, на карте города отмечается следующим значком:",

            "Территория, Битва за которую уже идёт, на карте города отмечается и мигает следующим значком:",

            "В Битве за фракционную территорию участники кланов должны играть на ролях своей фракции (кроме Мирного)," +
                " каждая победа приносит клану +1 жетон. В Битве за нейтральную территорию можно использовать любые роли.\n" +
                "Территорию захватывает клан, набравший наибольшее количество жетонов за Битву и не владеющий другой фракционной территорией." +
                " Приоритет захвата отдаётся фракционным территориям. Пока клан владеет фракционной/нейтральной территорией, " +
                "раз в день он получает +100/+50 очков авторитета.\n" +
                "После Битвы все кланы получают столько жетонов, сколько накопили в Битве за фракционную территорию. Каждый участник клана," +
                " накопивший хотя бы 1 жетон, получает 1 кейс.",

            "Глава клана может назначить клановую роль в меню клана, заместителя в профиле клана.\n" +
                "Глава клана не может изменить фракцию или название клана, но может изменить логотип и баннер клана:\n" +
                "- Для изменения баннера необходимо нажать на баннер в меню клана\n" +
                "- Логотип меняется через техподдержку игры ВКонтакте (в будущем будет доступно и через наш сайт)\n" +
                "Глава клана и его Заместители могут:\n" +
                "- Изгонять участников из клана, для этого нужно нажать на баннер игрока в профиле клана и выбрать вариант Изгнать\n" +
                "- Принимать заявки игроков на вступление в клан, для этого нужно открыть окно с заявками через кнопку Заявки в меню клана\n" +
                "Чтобы удалить клан, Глава должен сначала изгнать всех участников, после чего нажать соответствующую кнопку в меню клана и подтвердить действие."
    };

    /**
     * Self reference used inside the anonymous Runnable, where a bare this would mean the Runnable
     * and not this window.
     */
    Window window;
    /**
     * Invisible layer added to the stage just below the window. It blocks input to actors
     * underneath for as long as the window is shown.
     */
    Table backdrop;
    /**
     * City map picture loaded from a file when the window is built. Disposed in remove.
     */
    Texture mapTexture;

    /**
     * Returns before any content exists. Labels, images, size and position are only created when
     * the posted runnable runs, so callers cannot rely on the window's layout or stage membership
     * right after construction.
     */
    public ClanInfoWindow(final MainGame game, final GameStage stage){
        super("", game.skin, "BrownWindow");
        window = this;
        backdrop = new Table();
        // An empty Table with touchable enabled still answers hit tests over its own bounds. Taps
        // anywhere in the 800 by 480 area from the stage origin therefore land on it, not on the
        // lobby actors behind it.
        backdrop.setTouchable(Touchable.enabled);
        backdrop.setSize(800, 480);
        backdrop.setPosition(0, 0);

        if (stage.getActors().contains(this, false)) {
            this.remove();
        }

        // postRunnable runs the block on the rendering thread before the next frame. That thread
        // is where the Texture below must be created and where stage actors are safely added.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Stops Window from clamping its position to the stage edges. Its size and
                // position are set explicitly further down.
                setKeepWithinStage(false);

                Label.LabelStyle labelStyle = new Label.LabelStyle(game.tasksFont28, new Color(1, 1, 0.6f,1));
                Label labelHeader = new Label("Информация о кланах", labelStyle);
                labelHeader.setWrap(true);
                labelHeader.setAlignment(Align.center);
                // This call replaces the center alignment set just above. Align.top carries no
                // left or right bit, so the header text still centers horizontally and sits at the
                // top of its cell.
                labelHeader.setAlignment(Align.top);

                Label.LabelStyle textLabelStyle = new Label.LabelStyle(game.whiteFont20, Color.WHITE);
                // Each labelTextN holds sectionTexts[N-1] and each labelTitleN holds
                // sectionTitles[N-1]. Only the root.add order below decides where each one
                // appears.
                Label labelText = new Label(sectionTexts[0], textLabelStyle);
                // Wrapping only breaks lines against the width the label is given, so every
                // wrapped label is later added into a cell with a fixed width of 550.
                labelText.setWrap(true);
                labelText.setAlignment(Align.left);

                Label.LabelStyle titleLabelStyle = new Label.LabelStyle(game.whiteFont24Alt, Color.WHITE);
                Label labelTitle = new Label(sectionTitles[0], titleLabelStyle);
                labelTitle.setWrap(true);
                labelTitle.setAlignment(Align.center);

                Label labelText2 = new Label(sectionTexts[1], textLabelStyle);
                labelText2.setWrap(true);
                labelText2.setAlignment(Align.left);

                Label labelTitle2 = new Label(sectionTitles[1], titleLabelStyle);
                labelTitle2.setWrap(true);
                labelTitle2.setAlignment(Align.center);

                Label labelText3 = new Label(sectionTexts[2], textLabelStyle);
                labelText3.setWrap(true);
                labelText3.setAlignment(Align.left);

                Label labelTitle3 = new Label(sectionTitles[2], titleLabelStyle);
                labelTitle3.setWrap(true);
                labelTitle3.setAlignment(Align.center);

                Label labelText4 = new Label(sectionTexts[3], textLabelStyle);
                labelText4.setWrap(true);
                labelText4.setAlignment(Align.left);

                Label labelTitle4 = new Label(sectionTitles[3], titleLabelStyle);
                labelTitle4.setWrap(true);
                labelTitle4.setAlignment(Align.center);

                Label labelText5 = new Label(sectionTexts[4], textLabelStyle);
                labelText5.setWrap(true);
                labelText5.setAlignment(Align.left);

                Label labelTitle5 = new Label(sectionTitles[4], titleLabelStyle);
                labelTitle5.setWrap(true);
                labelTitle5.setAlignment(Align.center);

                // Created before labelText6, but creation order has no effect on layout.
                Label labelTitle6 = new Label(sectionTitles[5], titleLabelStyle);
                labelTitle6.setWrap(true);
                labelTitle6.setAlignment(Align.center);

                Label labelText6 = new Label(sectionTexts[5], textLabelStyle);
                labelText6.setWrap(true);
                labelText6.setAlignment(Align.left);

                Label labelText7 = new Label(sectionTexts[6], textLabelStyle);
                labelText7.setWrap(true);
                labelText7.setAlignment(Align.left);

                Label labelText8 = new Label(sectionTexts[7], textLabelStyle);
                labelText8.setWrap(true);
                labelText8.setAlignment(Align.left);

                Label labelText9 = new Label(sectionTexts[8], textLabelStyle);
                labelText9.setWrap(true);
                labelText9.setAlignment(Align.left);

                Label labelText10 = new Label(sectionTexts[9], textLabelStyle);
                labelText10.setWrap(true);
                labelText10.setAlignment(Align.left);

                Label labelText11 = new Label(sectionTexts[10], textLabelStyle);
                labelText11.setWrap(true);
                labelText11.setAlignment(Align.left);

                Label labelTitle7 = new Label(sectionTitles[6], titleLabelStyle);
                labelTitle7.setWrap(true);
                labelTitle7.setAlignment(Align.center);

                Label labelText12 = new Label(sectionTexts[11], textLabelStyle);
                labelText12.setWrap(true);
                labelText12.setAlignment(Align.left);

                Label labelText13 = new Label(sectionTexts[12], textLabelStyle);
                labelText13.setWrap(true);
                labelText13.setAlignment(Align.left);

                Label labelText14 = new Label(sectionTexts[13], textLabelStyle);
                labelText14.setWrap(true);
                labelText14.setAlignment(Align.left);

                Label labelTitle8 = new Label(sectionTitles[7], titleLabelStyle);
                labelTitle8.setWrap(true);
                labelTitle8.setAlignment(Align.center);

                Label labelText15 = new Label(sectionTexts[14], textLabelStyle);
                labelText15.setWrap(true);
                labelText15.setAlignment(Align.left);

                // Faction icon row: two 40-pixel images, each in its own 40-wide sub-table. One is
                // aligned right and one left, so the pair meets at the middle of the 550-wide
                // cell.
                Table table1 = new Table();
                Table table2 = new Table();
                Table table3 = new Table();
                table2.add(new Image(game.skin.getDrawable("clanSideMirn"))).width(40).height(40).right();
                table3.add(new Image(game.skin.getDrawable("clanSideMaf"))).width(40).height(40).left();
                table1.add(table2).width(40);
                table1.add(table3).width(40);

                // Rank icon row: three 40-wide sub-tables holding gold, silver and bronze stars,
                // aligned right, center and left so the three sit together in the middle.
                Table table4 = new Table();
                Table table5 = new Table();
                Table table6 = new Table();
                Table table7 = new Table();
                table5.add(new Image(game.skin.getDrawable("starGold"))).width(40).height(40).right();
                table6.add(new Image(game.skin.getDrawable("starSerebro"))).width(40).height(40).center();
                table7.add(new Image(game.skin.getDrawable("starBronze"))).width(40).height(40).left();
                table4.add(table5).width(40);
                table4.add(table6).width(40);
                table4.add(table7).width(40);

                // Authority icon row, built the same way as the faction pair above.
                Table table8 = new Table();
                Table table9 = new Table();
                Table table10 = new Table();
                table9.add(new Image(game.skin.getDrawable("clanAuthorityMirn"))).width(40).height(40).right();
                table10.add(new Image(game.skin.getDrawable("clanAuthorityMaf"))).width(40).height(40).left();
                table8.add(table9).width(40);
                table8.add(table10).width(40);

                // Single-column content table. Each root.row() starts a new line, and padTop(25)
                // separates a section from the previous one and its icon from its title.
                Table root = new Table();
                root.add(labelTitle).width(550).center();
                root.row();
                root.add(new Image(game.skin.getDrawable("clanInfo/clan"))).width(40).height(40).center().padTop(25);
                root.row();
                root.add(labelText).width(550).center();

                root.row();
                root.add(labelTitle2).width(550).center().padTop(25);
                root.row();
                root.add(table1).width(550).height(40).center().padTop(25);
                root.row();
                root.add(labelText2).width(550).center();

                root.row();
                root.add(labelTitle3).width(550).center().padTop(25);
                root.row();
                root.add(table4).width(550).height(40).center().padTop(25);
                root.row();
                root.add(labelText3).width(550).center();

                root.row();
                root.add(labelTitle4).width(550).center().padTop(25);
                root.row();
                root.add(new Image(game.skin.getDrawable("clanTokens"))).width(40).height(40).center().padTop(25);
                root.row();
                root.add(labelText4).width(550).center();
                root.row();
                // Prize picture shown directly under the tokens text, without top padding.
                root.add(new Image(game.skin.getDrawable("clanInfo/prizes"))).width(200).height(100).center();

                root.row();
                root.add(labelTitle5).width(550).center().padTop(25);
                root.row();
                root.add(table8).width(550).height(40).center().padTop(25);
                root.row();
                root.add(labelText5).width(550).center();
                root.row();
                // Extensions heading. It is followed by five icon-and-text pairs for texts 5 to 9,
                // each icon padded 25 above.
                root.add(labelTitle6).width(550).center().padTop(25);

                root.row();
                root.add(new Image(game.skin.getDrawable("clanMembers"))).width(40).height(40).center().padTop(25);
                root.row();
                root.add(labelText6).width(550).center();

                root.row();
                // The silver star reappears here as the icon for the deputies item.
                root.add(new Image(game.skin.getDrawable("starSerebro"))).width(40).height(40).center().padTop(25);
                root.row();
                root.add(labelText7).width(550).center();

                root.row();
                root.add(new Image(game.skin.getDrawable("clanTasks"))).width(40).height(40).center().padTop(25);
                root.row();
                root.add(labelText8).width(550).center();

                root.row();
                root.add(new Image(game.skin.getDrawable("clanBonus"))).width(40).height(40).center().padTop(25);
                root.row();
                root.add(labelText9).width(550).center();

                root.row();
                // Uses a shared card texture held as a static field of LobbyScreen, not a skin
                // drawable. The 40 by 60 size gives the image a card shape.
                root.add(new Image(LobbyScreen.defaultCard)).width(40).height(60).center().padTop(25);
                root.row();
                root.add(labelText10).width(550).center();

                root.row();
                root.add(labelTitle7).width(550).center().padTop(25);

                root.row();
                // The only image loaded from a file rather than the skin. It belongs to this
                // window and is released in remove.
                mapTexture = new Texture("map1.jpg");
                root.add(new Image(mapTexture)).width(400).height(275).center().padTop(25);
                root.row();
                root.add(labelText11).width(550).center();
                root.row();
                // Territory info picture, 250 by 300, placed under the battle description text.
                root.add(new Image(game.skin.getDrawable("clanInfo/zoneInfo"))).width(250).height(300).center().padTop(25);

                root.row();
                // Texts 11 and 12 each sit directly above their zone marker icon, which has no top
                // padding. This keeps each sentence visually attached to the icon it introduces.
                root.add(labelText12).width(550).center().padTop(25);
                root.row();
                root.add(new Image(game.skin.getDrawable("zoneAttack1"))).width(40).height(40).center();
                root.row();
                // Padded 75 above instead of 25, leaving a wider gap after the first zone marker.
                root.add(labelText13).width(550).center().padTop(75);
                root.row();
                root.add(new Image(game.skin.getDrawable("zoneAttack2"))).width(40).height(40).center();
                root.row();
                root.add(labelText14).width(550).center().padTop(25);

                root.row();
                root.add(labelTitle8).width(550).center().padTop(25);

                root.row();
                root.add(labelText15).width(550).center();

                // The content column is 550 wide inside a 675-wide pane, so only vertical
                // scrolling is needed. Horizontal scrolling is switched off to keep touch drags
                // from shifting the text sideways.
                ScrollPane scroll = new ScrollPane(root, game.skin);
                scroll.setScrollingDisabled(true, false);

                TextButton closeButton = new TextButton("x", game.skin);
                closeButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // Calls this class's remove override, so closing also clears the backdrop
                        // and disposes the map texture.
                        remove();
                    }
                });

                // Window layout has three rows: a 30 by 30 close button pinned top-right, the 650
                // by 20 header, and the 675 by 330 scroll pane. The pane's expand takes the
                // remaining space of the 700 by 450 window.
                window.add(closeButton).top().right().width(30).height(30);
                window.row();
                window.add(labelHeader).center().top().width(650).height(20);
                window.row();
                window.add(scroll).width(675).height(330).center().expand();
                window.setSize(700,  450);
                // Centers the window on the stage, for example (800 - 700) / 2 = 50 and (480 -
                // 450) / 2 = 15 on an 800 by 480 stage.
                window.setPosition(stage.getWidth()/2 - window.getWidth()/2, stage.getHeight()/2 - window.getHeight()/2);
                // Scale actions grow around the origin, so putting it at the center makes the
                // pop-in expand from the middle instead of the bottom-left corner.
                window.setOrigin(window.getWidth()/2, window.getHeight()/2);
                // Действие при появлении
                window.addAction(Actions.sequence(Actions.scaleTo(.1f, .1f),
                        Actions.sequence(Actions.scaleTo(1f, 1f,.2f),
                                Actions.scaleTo(.95f, .95f,.1f),
                                Actions.scaleTo(1f, 1f,.1f))));
                // A SequenceAction advances at most one step per act call. Acting with a full
                // second therefore completes only the zero-duration shrink to 0.1, and the window
                // is already small when first drawn. The growth steps then play over the following
                // frames.
                window.act(1f);
                // Added before the window, so the window is drawn on top and receives touches
                // ahead of the backdrop.
                stage.addActor(backdrop);
                stage.addActor(window);
            }
        });
    }

    @Override
    public boolean remove() {
        // Removes the touch-catching layer together with the window, otherwise input to the screen
        // behind would stay blocked.
        backdrop.remove();
        // The null check and reset make a second remove call skip the texture instead of disposing
        // it again. They also cover removal before the runnable has created the texture.
        if (mapTexture != null) {
            mapTexture.dispose();
            mapTexture = null;
        }
        // Returns whether the window actually had a parent to be removed from.
        return super.remove();
    }
}
