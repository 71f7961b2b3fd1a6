package screens;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class LobbyScreen implements Screen {

    // ===== Статистика по ролям =====
    Integer civilianMafiaVotes;     // Голосов за мафию
    Integer doctorGames;
    Integer citizensSaved;          // Спасено жителей
    Integer detectiveGames;
    Integer mafiaFound;             // Найдено мафий
    Integer killerGames;
    Integer citizensKilled;         // Убито жителей
    Integer donGames;
    Integer infoRolesFound;         // Найдено ролей информации
    Integer escortGames;
    Integer civiliansServed;        // Обслужено мирных
    Integer doubleVoteGames;
    Integer doubleVotes;            // Двойных голосов у мирных
    Integer burnerGames;
    Integer citizensBurned;         // Сожжено жителей
    Integer executionerGames;
    Integer executedWithRole;       // Казнено мирных с ролью
    Integer votedGames;
    Integer votesReceived;          // Голосов получено
    Integer detectorGames;
    Integer mafiaDetected;          // Обнаружено мафий
    Integer informerGames;
    Integer mafiaRevealed;          // Раскрытых мафий
    Integer silencerGames;
    Integer infoRolesSilenced;      // Заткнуто ролей информации
    Integer berserkGames;
    Integer defenseRolesKilled;     // Убито ролей защиты
    Integer alibiGames;
    Integer alibiSaved;             // Спасено мирных с алиби
    Integer winCount;
    Integer lossCount;
    Integer mafiaGames;
    ProgressBar levelBar;
    Integer civiliansWithRoleKilled; // Убито мирных с ролью
    Label levelLabel;
    Integer civilianGames;
    Image levelImage;
    public Integer opinionsLeft;
    Integer praiseCount;
    Integer complaintCount;
    Boolean flag;
    public Integer vipLevel;
    public String vipStatus;
    public Integer experience;
    Integer rating;
    Integer levelStep;
    Integer level;
    Integer levelProgress;
    final MainGame context;

    // Иконки ролей
    public AvatarDrawable civilianIcon;
    public AvatarDrawable mafiaIcon;
    public AvatarDrawable doctorIcon;
    public AvatarDrawable detectiveIcon;
    public AvatarDrawable killerIcon;
    public AvatarDrawable donIcon;
    public AvatarDrawable escortIcon;
    public AvatarDrawable doubleVoteIcon;
    public AvatarDrawable burnerIcon;
    public AvatarDrawable silencerIcon;
    public AvatarDrawable berserkIcon;
    public AvatarDrawable executionerIcon;
    public AvatarDrawable votesIcon;
    public AvatarDrawable detectorIcon;
    public AvatarDrawable informerIcon;
    public AvatarDrawable alibiIcon;

    Table listTable;

    Music music;

    public Table buildStatsTable() {
        // 1) Общий заголовок
        Label overallTitle = new Label("Общая статистика",
                new Label.LabelStyle(context.tasksFont28, new Color(1f, 1f, 0.6f, 1f)));


        String statusText = vipLevel > 1 ? vipStatus : "отсутствует";
        Label statusTitle = new Label("VIP-статус: " + statusText,
                new Label.LabelStyle(context.whiteFont20, new Color(1f, 1f, 0.6f, 1f)));

        Label opinionsLeftLabel = new Label("Осталось мнений: " + opinionsLeft,
                new Label.LabelStyle(context.whiteFont20, new Color(1f, 1f, 0.6f, 1f)));
        Label praiseCountLabel = new Label("Всего похвал: " + praiseCount,
                new Label.LabelStyle(context.whiteFont20, new Color(1f, 1f, 0.6f, 1f)));
        Label complaintCountLabel = new Label("Всего жалоб: " + complaintCount,
                new Label.LabelStyle(context.whiteFont20, new Color(1f, 1f, 0.6f, 1f)));

        float wins = winCount;

        float losses = lossCount;


        // Формируем строку из чисел побед и поражений
        String a1 = (int) wins + "/" + (int) losses;

        // Добавляем процент побед (если есть победы)
        if (wins > 0) {
            float winPercentage = (wins / (losses + wins)) * 100;
            String a2 = " (" + (String.valueOf(winPercentage).length() > 5
                    ? String.valueOf(winPercentage).substring(0, 5)
                    : String.valueOf(winPercentage)) + "%)";

            a1 += a2;
        } else {
            a1 += " (0.0%)";
        }

        // Создаем Label
        Label labelWins = new Label("Побед/Поражений: " + a1,
                new Label.LabelStyle(context.whiteFont20, new Color(1f, 1f, 0.6f, 1f)));


        // === Статистика по ролям ===
        // Мафия
        Label mafiaGamesLabel = new Label("Игр: " + mafiaGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label mafiaRoleLabel = new Label(roleSummary(1), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label mafiaStatLabel = new Label("Убито мирных с ролью: " + civiliansWithRoleKilled,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image mafiaImage = new Image(mafiaIcon);

        // Мирные
        Label civilianGamesLabel = new Label("Игр: " + civilianGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label civilianRoleLabel = new Label(roleSummary(2), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label civilianStatLabel = new Label("Голосов за мафию: " + civilianMafiaVotes,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image civilianImage = new Image(civilianIcon);

        // Лечил
        Label doctorGamesLabel = new Label("Игр: " + doctorGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label doctorRoleLabel = new Label(roleSummary(3), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label doctorStatLabel = new Label("Спасено жителей: " + citizensSaved,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image doctorImage = new Image(doctorIcon);

        // Нашел мафию
        Label detectiveGamesLabel = new Label("Игр: " + detectiveGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label detectiveRoleLabel = new Label(roleSummary(4), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label detectiveStatLabel = new Label("Найдено мафий: " + mafiaFound,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image detectiveImage = new Image(detectiveIcon);

        // Убито жителей
        Label killerGamesLabel = new Label("Игр: " + killerGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label killerRoleLabel = new Label(roleSummary(5), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label killerStatLabel = new Label("Убито жителей: " + citizensKilled,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image killerImage = new Image(killerIcon);

        // Нашел роли
        Label donGamesLabel = new Label("Игр: " + donGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label donRoleLabel = new Label(roleSummary(6), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label donStatLabel = new Label("Найдено ролей информации: " + infoRolesFound,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image donImage = new Image(donIcon);

        // Обслужил
        Label escortGamesLabel = new Label("Игр: " + escortGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label escortRoleLabel = new Label(roleSummary(7), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label escortStatLabel = new Label("Обслужено мирных: " + civiliansServed,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image escortImage = new Image(escortIcon);

        // Двойной голос
        Label doubleVoteGamesLabel = new Label("Игр: " + doubleVoteGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label doubleVoteRoleLabel = new Label(roleSummary(8), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label doubleVoteStatLabel = new Label("Двойных голосов у мирных: " + doubleVotes,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image doubleVoteImage = new Image(doubleVoteIcon);

        // Сжег
        Label burnerGamesLabel = new Label("Игр: " + burnerGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label burnerRoleLabel = new Label(roleSummary(9), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label burnerStatLabel = new Label("Сожжено жителей: " + citizensBurned,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image burnerImage = new Image(burnerIcon);

        // Казнил
        Label executionerGamesLabel = new Label("Игр: " + executionerGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label executionerRoleLabel = new Label(roleSummary(10), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label executionerStatLabel = new Label("Казнено мирных с ролью: " + executedWithRole,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image executionerImage = new Image(executionerIcon);

        // Получил голоса
        Label votesGamesLabel = new Label("Игр: " + votedGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label votesRoleLabel = new Label(roleSummary(11), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label votesStatLabel = new Label("Голосов получено: " + votesReceived,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image votesImage = new Image(votesIcon);

        // Обнаружил
        Label detectorGamesLabel = new Label("Игр: " + detectorGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label detectorRoleLabel = new Label(roleSummary(12), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label detectorStatLabel = new Label("Обнаружено мафий: " + mafiaDetected,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image detectorImage = new Image(detectorIcon);

        // Раскрыл
        Label informerGamesLabel = new Label("Игр: " + informerGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label informerRoleLabel = new Label(roleSummary(13), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label informerStatLabel = new Label("Раскрытых мафий: " + mafiaRevealed,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image informerImage = new Image(informerIcon);

        // Заткнул
        Label silencerGamesLabel = new Label("Игр: " + silencerGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label silencerRoleLabel = new Label(roleSummary(14), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label silencerStatLabel = new Label("Заткнуто ролей информации: " + infoRolesSilenced,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image silencerImage = new Image(silencerIcon);

        // Убил роли защиты
        Label berserkGamesLabel = new Label("Игр: " + berserkGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label berserkRoleLabel = new Label(roleSummary(15), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label berserkStatLabel = new Label("Убито ролей защиты: " + defenseRolesKilled,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image berserkImage = new Image(berserkIcon);

        // Спас мирных с алиби
        Label alibiGamesLabel = new Label("Игр: " + alibiGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label alibiRoleLabel = new Label(roleSummary(16), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label alibiStatLabel = new Label("Спасено мирных с алиби: " + alibiSaved,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image alibiImage = new Image(alibiIcon);

        // Блок уровня и рейтинга; главная таблица
        Table levelTable = new Table();
        Table mainTable = new Table();


        // Иконка уровня
        levelImage = new Image();

        // Уровень: шаг опыта на уровень растёт с каждым диапазоном
        levelLabel = new Label("", context.skin, "comicdb20");
        if (experience < 180) {
            levelStep =  30;
            level = experience / levelStep;
            levelImage.setDrawable(context.skin, "lvl" + level);
            levelProgress = (experience - (levelStep * level));
        }
        if (experience >= 180 && experience < 380) {
            levelStep =  40;
            level = 6 + (experience - 180) / levelStep;
            levelImage.setDrawable(context.skin, "lvl" + level);
            levelProgress = (experience - (180 + (levelStep * (level - 6))));
        }
        if (experience >= 380 && experience < 630) {
            levelStep = 50;
            level = 11 + (experience - 380) / levelStep;
            levelImage.setDrawable(context.skin, "lvl" + level);
            levelProgress = (experience - (380 + (levelStep * (level - 11))));
        }
        if (experience >= 630 && experience < 1230) {
            levelStep =  60;
            level = 16 + (experience - 630) / levelStep;
            levelImage.setDrawable(context.skin, "lvl" + level);
            levelProgress = (experience - (630 + (levelStep * (level - 16))));
        }
        if (experience >= 1230 && experience < 1730) {
            levelStep =  100;
            level = 26 + (experience - 1230) / levelStep;
            levelImage.setDrawable(context.skin, "lvl" + level);
            levelProgress = (experience - (1230 + (levelStep * (level - 26))));
        }

        if (experience >= 1730 && experience < 5230) {
            levelStep = 700;
            level = 31 + (experience - 1730) / levelStep;
            levelImage.setDrawable(context.skin, "lvl" + level);
            levelProgress = (experience - (1730 + (levelStep * (level - 31))));
        }

        if (experience >= 5230) {
            levelStep =  700;
            level = 35;
            levelProgress = levelStep;
            levelImage.setDrawable(context.skin, "lvl" + level);
        }
        levelBar = new ProgressBar(0, levelStep, 1, false, context.skin);
        if (experience < 180) {
            levelBar.setRange(0, 30);
        }
        if (experience >= 180 && experience < 380) {
            levelBar.setRange(0, 40);
        }
        if (experience >= 380 && experience < 630) {
            levelBar.setRange(0, 50);
        }
        if (experience >= 630 && experience < 1230) {
            levelBar.setRange(0, 60);
        }
        if (experience >= 1230 && experience < 1730) {
            levelBar.setRange(0, 100);
        }
        if (experience >= 1730 && experience < 5230) {
            levelBar.setRange(0, 700);
        }
        if (experience >= 5230) {
            levelBar.setRange(0, 700);
        }




        levelLabel.setText(levelProgress + "/" + Math.round(levelBar.getMaxValue()));
        levelBar.setValue(levelProgress);

        Table levelBarGroup = new Table();
        levelBarGroup.add(levelImage).width(100).height(100);
        levelBarGroup.row();
        levelBarGroup.add(levelBar);
        levelBarGroup.row();
        levelBarGroup.add(levelLabel);


        Table otherStats = new Table();

        // Рейтинг
        TextButton ratingButton = new TextButton(Integer.toString(rating), context.skin, "topClassic");
        otherStats.add(ratingButton).width(110).height(100);

        levelTable.add(levelBarGroup).left().expand();
        levelTable.add(otherStats).right().expand().padLeft(50);

        // Верхний блок общей статистики

        Table statsLeftTable = new Table();
        statsLeftTable.add(overallTitle).center().expand().padTop(10);
        statsLeftTable.row();
        statsLeftTable.add(labelWins).center().expand().padTop(25);
        statsLeftTable.row();
        statsLeftTable.add(statusTitle).center().expand().padTop(5);
        statsLeftTable.row();
        statsLeftTable.add(opinionsLeftLabel).center().expand().padTop(5);
        statsLeftTable.row();
        statsLeftTable.add(praiseCountLabel).center().expand().padTop(5);
        statsLeftTable.row();
        statsLeftTable.add(complaintCountLabel).center().expand().padTop(5);

        // Мирные
        Table civiliansGroup = new Table();
        civiliansGroup.add(civilianImage).width(60).height(90).center().expand();
        civiliansGroup.row();
        civiliansGroup.add(civilianGamesLabel).center().expand();
        civiliansGroup.row();
        civiliansGroup.add(civilianRoleLabel).center().expand();
        civiliansGroup.row();
        civiliansGroup.add(civilianStatLabel).center().expand();

        // Мафия
        Table mafiaGroup = new Table();
        mafiaGroup.add(mafiaImage).width(60).height(90).center().expand();
        mafiaGroup.row();
        mafiaGroup.add(mafiaGamesLabel).center().expand();
        mafiaGroup.row();
        mafiaGroup.add(mafiaRoleLabel).center().expand();
        mafiaGroup.row();
        mafiaGroup.add(mafiaStatLabel).center().expand();

        // Лечил
        Table healGroup = new Table();
        healGroup.add(doctorImage).width(60).height(90).center().expand();
        healGroup.row();
        healGroup.add(doctorGamesLabel).center().expand();
        healGroup.row();
        healGroup.add(doctorRoleLabel).center().expand();
        healGroup.row();
        healGroup.add(doctorStatLabel).center().expand();

        // Нашел мафию
        Table mafiaFoundGroup = new Table();
        mafiaFoundGroup.add(detectiveImage).width(60).height(90).center().expand();
        mafiaFoundGroup.row();
        mafiaFoundGroup.add(detectiveGamesLabel).center().expand();
        mafiaFoundGroup.row();
        mafiaFoundGroup.add(detectiveRoleLabel).center().expand();
        mafiaFoundGroup.row();
        mafiaFoundGroup.add(detectiveStatLabel).center().expand();

        // Убито жителей
        Table killedGroup = new Table();
        killedGroup.add(killerImage).width(60).height(90).center().expand();
        killedGroup.row();
        killedGroup.add(killerGamesLabel).center().expand();
        killedGroup.row();
        killedGroup.add(killerRoleLabel).center().expand();
        killedGroup.row();
        killedGroup.add(killerStatLabel).center().expand();


        // Нашел роли
        Table roleFoundGroup = new Table();
        roleFoundGroup.add(donImage).width(60).height(90).center().expand();
        roleFoundGroup.row();
        roleFoundGroup.add(donGamesLabel).center().expand();
        roleFoundGroup.row();
        roleFoundGroup.add(donRoleLabel).center().expand();
        roleFoundGroup.row();
        roleFoundGroup.add(donStatLabel).center().expand();

        // Обслужил
        Table serviceGroup = new Table();
        serviceGroup.add(escortImage).width(60).height(90).center().expand();
        serviceGroup.row();
        serviceGroup.add(escortGamesLabel).center().expand();
        serviceGroup.row();
        serviceGroup.add(escortRoleLabel).center().expand();
        serviceGroup.row();
        serviceGroup.add(escortStatLabel).center().expand();

        // Двойной голос
        Table doubleVoteGroup = new Table();
        doubleVoteGroup.add(doubleVoteImage).width(60).height(90).center().expand();
        doubleVoteGroup.row();
        doubleVoteGroup.add(doubleVoteGamesLabel).center().expand();
        doubleVoteGroup.row();
        doubleVoteGroup.add(doubleVoteRoleLabel).center().expand();
        doubleVoteGroup.row();
        doubleVoteGroup.add(doubleVoteStatLabel).center().expand();

        // Сжег
        Table burnGroup = new Table();
        burnGroup.add(burnerImage).width(60).height(90).center().expand();
        burnGroup.row();
        burnGroup.add(burnerGamesLabel).center().expand();
        burnGroup.row();
        burnGroup.add(burnerRoleLabel).center().expand();
        burnGroup.row();
        burnGroup.add(burnerStatLabel).center().expand();

        // Казнил
        Table executedGroup = new Table();
        executedGroup.add(executionerImage).width(60).height(90).center().expand();
        executedGroup.row();
        executedGroup.add(executionerGamesLabel).center().expand();
        executedGroup.row();
        executedGroup.add(executionerRoleLabel).center().expand();
        executedGroup.row();
        executedGroup.add(executionerStatLabel).center().expand();

        // Получил голоса
        Table votesGroup = new Table();
        votesGroup.add(votesImage).width(60).height(90).center().expand();
        votesGroup.row();
        votesGroup.add(votesGamesLabel).center().expand();
        votesGroup.row();
        votesGroup.add(votesRoleLabel).center().expand();
        votesGroup.row();
        votesGroup.add(votesStatLabel).center().expand();

        // Обнаружил
        Table detectedGroup = new Table();
        detectedGroup.add(detectorImage).width(60).height(90).center().expand();
        detectedGroup.row();
        detectedGroup.add(detectorGamesLabel).center().expand();
        detectedGroup.row();
        detectedGroup.add(detectorRoleLabel).center().expand();
        detectedGroup.row();
        detectedGroup.add(detectorStatLabel).center().expand();

        // Раскрыл
        Table revealedGroup = new Table();
        revealedGroup.add(informerImage).width(60).height(90).center().expand();
        revealedGroup.row();
        revealedGroup.add(informerGamesLabel).center().expand();
        revealedGroup.row();
        revealedGroup.add(informerRoleLabel).center().expand();
        revealedGroup.row();
        revealedGroup.add(informerStatLabel).center().expand();

        // Заткнул
        Table shutGroup = new Table();
        shutGroup.add(silencerImage).width(60).height(90).center().expand();
        shutGroup.row();
        shutGroup.add(silencerGamesLabel).center().expand();
        shutGroup.row();
        shutGroup.add(silencerRoleLabel).center().expand();
        shutGroup.row();
        shutGroup.add(silencerStatLabel).center().expand();

        // Убил роли защиты
        Table berserkedGroup = new Table();
        berserkedGroup.add(berserkImage).width(60).height(90).center().expand();
        berserkedGroup.row();
        berserkedGroup.add(berserkGamesLabel).center().expand();
        berserkedGroup.row();
        berserkedGroup.add(berserkRoleLabel).center().expand();
        berserkedGroup.row();
        berserkedGroup.add(berserkStatLabel).center().expand();

        // Спас мирных с алиби
        Table alibiedGroup = new Table();
        alibiedGroup.add(alibiImage).width(60).height(90).center().expand();
        alibiedGroup.row();
        alibiedGroup.add(alibiGamesLabel).center().expand();
        alibiedGroup.row();
        alibiedGroup.add(alibiRoleLabel).center().expand();
        alibiedGroup.row();
        alibiedGroup.add(alibiStatLabel).center().expand();

        // "Статистика по ролям:"
        Label rolesStatsTitle = new Label("Статистика по ролям:",
                new Label.LabelStyle(context.tasksFont28, new Color(1f, 1f, 0.6f, 1f)));

        // Создаем горизонтальный блок (строку)
        Table statsRow = new Table();

        // Добавляем все группы (колонны) в строку
        statsRow.add(civiliansGroup).expand().pad(10);
        statsRow.add(healGroup).expand().pad(10).padLeft(50);
        statsRow.add(mafiaFoundGroup).expand().pad(10).padLeft(50);
        statsRow.add(serviceGroup).expand().pad(10).padLeft(50);
        statsRow.add(doubleVoteGroup).expand().pad(10).padLeft(50);
        statsRow.add(detectedGroup).expand().pad(10).padLeft(50);
        statsRow.add(revealedGroup).expand().pad(10).padLeft(50);
        statsRow.add(alibiedGroup).expand().pad(10).padLeft(50);
        statsRow.add(mafiaGroup).expand().pad(10).padLeft(50);
        statsRow.add(roleFoundGroup).expand().pad(10).padLeft(50);
        statsRow.add(burnGroup).expand().pad(10).padLeft(50);
        statsRow.add(executedGroup).expand().pad(10).padLeft(50);
        statsRow.add(shutGroup).expand().pad(10).padLeft(50);
        statsRow.add(berserkedGroup).expand().pad(10).padLeft(50);
        statsRow.add(killedGroup).expand().pad(10).padLeft(50);
        statsRow.add(votesGroup).expand().pad(10).padLeft(50);

        // Создаем ScrollPane для горизонтальной прокрутки
        ScrollPane scrollPane = new ScrollPane(statsRow);
        scrollPane.setScrollingDisabled(false, true); // Только горизонтальная прокрутка

        // Основной блок общей статистики
        mainTable.add(statsLeftTable).center().expand().pad(10);
        mainTable.row();
        mainTable.add(levelTable).center().expand();
        mainTable.row();
        mainTable.add(rolesStatsTitle).expand().pad(10).padTop(50);
        mainTable.row();
        mainTable.add(scrollPane).expand().pad(10);





        return mainTable;
    }

}
